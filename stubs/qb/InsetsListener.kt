// Stand-in for the OEM system-bar library's window-insets listener (package qb).
package qb

import androidx.core.view.WindowInsetsCompat

interface InsetsListener {
    fun onApplyWindowInsets(windowInsets: WindowInsetsCompat)
}
