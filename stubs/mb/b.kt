// Stand-in for the OEM system-bar library's bar style, under its obfuscated name mb.b: a() applies the
// style to the window's bars, b() receives the window insets; both do nothing unless overridden.
package mb

import androidx.core.view.WindowInsetsCompat

open class b {

    open fun a() {
    }

    open fun b(windowInsets: WindowInsetsCompat) {
    }
}
