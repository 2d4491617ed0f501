/*
 * Dialog that hosts the main page statement fragment and, through it, the guide pages. Backing out
 * sets a result on the host activity and finishes it, while onGuideFinished closes only the dialog
 * and leaves the activity running.
 */
package com.coloros.shortcuts.ui.guide

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import com.coloros.shortcuts.R
import dialog.DialogStyleHelper
import callback.ActivityCallback

class StatementAndGuideDialogFragment @JvmOverloads constructor(
    private val statement: ActivityCallback? = null
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // An anonymous subclass is needed to hook onBackPressed; super runs first and cancels the
        // dialog if it is cancelable, then the fragment's activity, not the dialog, is given the
        // result and finished.
        val dialog: AppCompatDialog = object : AppCompatDialog(requireContext(), R.style.StatementAndGuideTheme) {
            override fun onBackPressed() {
                super.onBackPressed()
                // Result code reported to the caller when the user backs out
                activity?.setResult(10101010)
                activity?.finish()
            }
        }
        // Applies the shared dialog style before the dialog is handed back to the framework.
        context?.let { DialogStyleHelper.applyDialogStyle(it, dialog) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null root; the DialogFragment places the returned view into the dialog
        // itself.
        return LayoutInflater.from(activity).inflate(R.layout.fragment_statement_and_guide, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the child fragment manager restores the statement fragment on its own, so
        // adding it again here would stack a second copy.
        if (savedInstanceState == null) {
            // The dialog's own arguments are handed on unchanged; statement is null when the
            // no-argument constructor was used.
            val fragment = MainPageStatementFragment(statement)
            fragment.arguments = arguments
            childFragmentManager.beginTransaction()
                .setCustomAnimations(0, R.anim.coui_open_slide_exit)
                .replace(R.id.container, fragment, "StatementFragment")
                .commit()
        }
    }

    /**
     * Called by the guide pages shown inside this dialog when their button is pressed: the
     * statement and guide are done, so the dialog closes.
     */
    fun onGuideFinished() {
        dismiss()
    }
}
