// Stand-in for the OEM system-bar library's insets helper, under its obfuscated name mb.f: the insets
// of the system bars.
@file:JvmName("InsetsKt")

package mb

import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

fun WindowInsetsCompat.f(): Insets = getInsets(WindowInsetsCompat.Type.systemBars())
