// Stand-in for the OEM system-bar library's bar style of a fragment, under its obfuscated package
// qb: the fragment whose bars it styles.
package qb

import androidx.fragment.app.Fragment

class BarStyle(val fragment: Fragment)
