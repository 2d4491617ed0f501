/*
 * Thin top-level helpers that forward to android.os.Bundle. asBundle returns its argument
 * unchanged, and putStringList converts the list to an ArrayList before storing it.
 */
package app.savedstate

import android.os.Bundle

fun asBundle(source: Bundle): Bundle {
    return source
}

fun putAll(bundle: Bundle, from: Bundle) {
    bundle.putAll(from)
}

fun putBundle(bundle: Bundle, key: String, value: Bundle) {
    bundle.putBundle(key, value)
}

fun putStringList(bundle: Bundle, key: String, value: List<String>) {
    bundle.putStringArrayList(key, value.toArrayList())
}

fun remove(bundle: Bundle, key: String) {
    bundle.remove(key)
}
