/*
 * Dismiss helpers that act only while the dialog fragment is added; otherwise they do nothing.
 */
package com.coloros.shortcuts.ui.component

import androidx.fragment.app.DialogFragment

fun DialogFragment.dismissAllowingStateLossSafely() {
    dismissAllowingStateLossIfAdded()
}

fun DialogFragment.dismissSafely() {
    dismissIfAdded()
}

private fun DialogFragment.dismissAllowingStateLossIfAdded() {
    if (isAdded) {
        dismissAllowingStateLoss()
    }
}

private fun DialogFragment.dismissIfAdded() {
    if (isAdded) {
        dismiss()
    }
}
