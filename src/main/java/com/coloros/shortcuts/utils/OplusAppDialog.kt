/*
 * Builds alert dialogs whose content is laid out by a COUI AlertController instead of the one
 * built into AlertDialog. The Builder records every setting in its own AlertParams and copies them
 * onto a fresh dialog's controller in buildDialog. show() records the current night mode. onStart
 * registers a broadcast receiver and onStop unregisters it. While that receiver is registered, it
 * cancels the showing dialog when the screen turns off, when system dialogs are closed, or when a
 * configuration change leaves the night mode different from the recorded one. ThemeResolver swaps
 * a theme id whose top byte is zero for the theme's couiAlertDialogTheme attribute.
 */
package com.coloros.shortcuts.utils

import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface.OnCancelListener
import android.content.DialogInterface.OnClickListener
import android.content.DialogInterface.OnDismissListener
import android.content.DialogInterface.OnKeyListener
import android.content.DialogInterface.OnMultiChoiceClickListener
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ListAdapter
import android.widget.ListView

import androidx.appcompat.app.AlertDialog

import com.garberex.appcompat.dialog.app.AlertController
import com.garberex.appcompat.dialog.app.AlertController.AlertParams
import com.garberex.appcompat.dialog.app.COUIAlertController
import com.coloros.shortcuts.R.attr as ThemeAttrs

/**
 * The theme id is resolved before it reaches the superclass, so passing 0 still gives the window
 * the COUI dialog theme rather than the default one.
 */
open class OplusAppDialog protected constructor(context: Context, themeResId: Int) : AlertDialog(context, ThemeResolver.resolveDialogTheme(context, themeResId)) {

    /**
     * Night mode captured at the end of show(); cancelIfUiModeChanged compares against it. It
     * stays 0 until the first show, and keeps its old value if UiModeManager is unavailable.
     */
    private var nightMode = 0
    /**
     * Assigned once in the init block at the end of the class. Every content setter, key handler
     * and view getter in this class forwards to it.
     */
    private val mAlert: AlertController
    /**
     * Registered in onStart and unregistered in onStop, so it only reacts while the dialog is
     * started. Each matching action cancels rather than dismisses, so any OnCancelListener runs as
     * well as the dismiss listener.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            LogUtils.d(TAG, "action#$action")
            when (action) {
                Intent.ACTION_SCREEN_OFF,
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> {
                    // The isShowing check stops a broadcast that arrives while the dialog is
                    // hidden from cancelling it again.
                    if (isShowing) {
                        LogUtils.d(TAG, "cancel dialog")
                        cancel()
                    }
                }
                // A configuration change does not cancel by itself; only a night-mode difference
                // from the value saved in show() does.
                Intent.ACTION_CONFIGURATION_CHANGED -> cancelIfUiModeChanged()
            }
        }
    }

    /**
     * Protected so the nested Builder can hand this controller to AlertParams.apply; subclasses
     * can also reach it.
     */
    protected fun getAlertController(): AlertController {
        return mAlert
    }

    /**
     * Cancels only when all three hold: the service exists, its night mode differs from the
     * recorded value, and the dialog is showing. For example, recorded 1 and current 2 while
     * showing cancels; recorded 2 and current 2 does nothing.
     */
    private fun cancelIfUiModeChanged() {
        LogUtils.d(TAG, "cancelIfUiModeConfigurationChanged: ")
        val uiModeManager = context.getSystemService(UiModeManager::class.java)
        if (uiModeManager != null && nightMode != uiModeManager.nightMode && isShowing) {
            LogUtils.d(TAG, "config change#night mode, cancel dialog.")
            cancel()
        }
    }

    /**
     * Buttons come from the COUI controller because onCreate installs only that controller's
     * content.
     */
    override fun getButton(whichButton: Int): Button {
        return mAlert.getButton(whichButton)
    }

    override fun getListView(): ListView {
        return mAlert.listView
    }

    /**
     * Unlike the other setters, this one calls super first and then updates the COUI controller,
     * so both hold the same title.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        mAlert.setTitle(title)
    }

    override fun setCustomTitle(customTitleView: View) {
        mAlert.setCustomTitle(customTitleView)
    }

    override fun setMessage(message: CharSequence) {
        mAlert.setMessage(message)
    }

    override fun setView(view: View) {
        mAlert.setView(view)
    }

    override fun setView(view: View, viewSpacingLeft: Int, viewSpacingTop: Int, viewSpacingRight: Int, viewSpacingBottom: Int) {
        mAlert.setView(view, viewSpacingLeft, viewSpacingTop,
                viewSpacingRight, viewSpacingBottom)
    }

    /**
     * Exposes a controller option that the AlertDialog API has no setter for.
     */
    fun setButtonPanelLayoutHint(layoutHint: Int) {
        mAlert.setButtonPanelLayoutHint(layoutHint)
    }

    /**
     * The Message overload passes null for the listener and the icon, so a click on this button is
     * delivered only through the message.
     */
    override fun setButton(whichButton: Int, text: CharSequence, msg: Message) {
        mAlert.setButton(whichButton, text, null, msg, null)
    }

    override fun setButton(whichButton: Int, text: CharSequence, listener: OnClickListener) {
        mAlert.setButton(whichButton, text, listener, null, null)
    }

    /**
     * The icon goes to the controller's last argument; the two other overloads pass null there.
     */
    override fun setButton(whichButton: Int, text: CharSequence, icon: Drawable, listener: OnClickListener) {
        mAlert.setButton(whichButton, text, listener, null, icon)
    }

    override fun setIcon(resId: Int) {
        mAlert.setIcon(resId)
    }

    override fun setIcon(icon: Drawable) {
        mAlert.setIcon(icon)
    }

    /**
     * The attribute is resolved against the dialog's themed context; if it does not resolve,
     * resourceId stays 0 and that value is passed to setIcon.
     */
    override fun setIconAttribute(attrId: Int) {
        val out = TypedValue()
        context.theme.resolveAttribute(attrId, out, true)
        mAlert.setIcon(out.resourceId)
    }

    /**
     * super.onCreate is not called, so the content comes only from the COUI controller. The
     * receiver is registered in onStart, which runs on every show.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.d(TAG, "onCreate: ")
        // Builds the whole layout from the controller's current state, so settings applied by the
        // Builder before show() are present once this runs.
        mAlert.installContent()
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on each show, and onStop runs on each hide, so every registration here has
        // a matching unregistration.
        registerModeReceiver()
    }

    override fun show() {
        LogUtils.d(TAG, "show: ")
        super.show()
        // The snapshot is taken after super.show() returns, so it reflects the mode in effect once
        // the dialog is visible.
        val uiModeManager = context.getSystemService(UiModeManager::class.java)
        if (uiModeManager != null) {
            nightMode = uiModeManager.nightMode
        }
    }

    private fun registerModeReceiver() {
        val filter = IntentFilter()
        // These three actions are exactly the ones that onReceive branches on; any other broadcast
        // would be ignored anyway.
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED)
        context.registerReceiver(mReceiver, filter)
    }

    override fun onStop() {
        super.onStop()
        LogUtils.d(TAG, "unregister receiver")
        // Undoes the registration made in onStart.
        context.unregisterReceiver(mReceiver)
    }

    override fun onBackPressed() {
        // super cancels only a cancelable dialog; the isShowing check then dismisses a
        // non-cancelable one, so Back closes the dialog either way, without a cancel callback in
        // the second case.
        super.onBackPressed()
        if (isShowing) {
            dismiss()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // KEYCODE_MENU is always consumed. Other keys go first to the controller and reach the
        // default handling only if the controller returns false. onKeyUp follows the same order.
        return if (keyCode == KeyEvent.KEYCODE_MENU || mAlert.onKeyDown(keyCode, event)) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_MENU || mAlert.onKeyUp(keyCode, event)) {
            true
        } else super.onKeyUp(keyCode, event)
    }

    /**
     * theme defaults to the resolved COUI dialog theme. A theme id passed by the caller is
     * resolved again in params, which leaves it unchanged unless its top byte is zero.
     */
    open class Builder(context: Context, val theme: Int = ThemeResolver.resolveDialogTheme(context, 0)) : AlertDialog.Builder(context, theme) {
        /**
         * Every setter below writes into this object and not into the parent builder's own params.
         * create() and show() are overridden, so only this object ever reaches a dialog.
         */
        private val params: AlertParams = AlertParams(ContextThemeWrapper(context, ThemeResolver.resolveDialogTheme(context, theme)))

        /**
         * Returns the themed wrapper, so views a caller inflates with this context pick up the
         * dialog theme.
         */
        override fun getContext(): Context {
            return params.mContext
        }

        protected fun getParams(): AlertParams {
            return params
        }

        override fun setTitle(titleId: Int): Builder {
            // Resource ids are turned into text at once, using the themed context; later setters
            // of the same field overwrite the value.
            params.mTitle = params.mContext.getText(titleId)
            return this
        }

        override fun setTitle(title: CharSequence?): Builder {
            params.mTitle = title
            return this
        }

        override fun setCustomTitle(customTitleView: View?): Builder {
            params.mCustomTitleView = customTitleView
            return this
        }

        override fun setMessage(messageId: Int): Builder {
            params.mMessage = params.mContext.getText(messageId)
            return this
        }

        override fun setMessage(message: CharSequence?): Builder {
            params.mMessage = message
            return this
        }

        override fun setIcon(iconId: Int): Builder {
            params.mIconId = iconId
            return this
        }

        override fun setIcon(icon: Drawable?): Builder {
            params.mIcon = icon
            return this
        }

        /**
         * Like the dialog's own setIconAttribute, this resolves the attribute now; an unresolved
         * attribute stores icon id 0.
         */
        override fun setIconAttribute(attrId: Int): Builder {
            val out = TypedValue()
            params.mContext.theme.resolveAttribute(attrId, out, true)
            params.mIconId = out.resourceId
            return this
        }

        override fun setPositiveButton(textId: Int, listener: OnClickListener?): Builder {
            params.mPositiveButtonText = params.mContext.getText(textId)
            params.mPositiveButtonListener = listener
            return this
        }

        override fun setPositiveButton(text: CharSequence?, listener: OnClickListener?): Builder {
            params.mPositiveButtonText = text
            params.mPositiveButtonListener = listener
            return this
        }

        override fun setPositiveButtonIcon(icon: Drawable?): Builder {
            params.mPositiveButtonIcon = icon
            return this
        }

        override fun setNegativeButton(textId: Int, listener: OnClickListener?): Builder {
            params.mNegativeButtonText = params.mContext.getText(textId)
            params.mNegativeButtonListener = listener
            return this
        }

        override fun setNegativeButton(text: CharSequence?, listener: OnClickListener?): Builder {
            params.mNegativeButtonText = text
            params.mNegativeButtonListener = listener
            return this
        }

        override fun setNegativeButtonIcon(icon: Drawable?): Builder {
            params.mNegativeButtonIcon = icon
            return this
        }

        override fun setNeutralButton(textId: Int, listener: OnClickListener?): Builder {
            params.mNeutralButtonText = params.mContext.getText(textId)
            params.mNeutralButtonListener = listener
            return this
        }

        override fun setNeutralButton(text: CharSequence?, listener: OnClickListener?): Builder {
            params.mNeutralButtonText = text
            params.mNeutralButtonListener = listener
            return this
        }

        override fun setNeutralButtonIcon(icon: Drawable?): Builder {
            params.mNeutralButtonIcon = icon
            return this
        }

        override fun setCancelable(cancelable: Boolean): Builder {
            params.mCancelable = cancelable
            return this
        }

        override fun setOnCancelListener(onCancelListener: OnCancelListener?): Builder {
            params.mOnCancelListener = onCancelListener
            return this
        }

        override fun setOnDismissListener(onDismissListener: OnDismissListener?): Builder {
            params.mOnDismissListener = onDismissListener
            return this
        }

        override fun setOnKeyListener(onKeyListener: OnKeyListener?): Builder {
            params.mOnKeyListener = onKeyListener
            return this
        }

        /**
         * Items, adapter and cursor setters share mOnClickListener, so the last one called decides
         * which listener is kept.
         */
        override fun setItems(itemsId: Int, listener: OnClickListener?): Builder {
            params.mItems = params.mContext.resources.getTextArray(itemsId)
            params.mOnClickListener = listener
            return this
        }

        override fun setItems(items: Array<CharSequence>?, listener: OnClickListener?): Builder {
            params.mItems = items
            params.mOnClickListener = listener
            return this
        }

        override fun setAdapter(adapter: ListAdapter?, listener: OnClickListener?): Builder {
            params.mAdapter = adapter
            params.mOnClickListener = listener
            return this
        }

        override fun setCursor(cursor: Cursor?, listener: OnClickListener?,
                      labelColumn: String): Builder {
            params.mCursor = cursor
            params.mLabelColumn = labelColumn
            params.mOnClickListener = listener
            return this
        }

        override fun setMultiChoiceItems(itemsId: Int, checkedItems: BooleanArray?,
                                listener: OnMultiChoiceClickListener?): Builder {
            params.mItems = params.mContext.resources.getTextArray(itemsId)
            params.mOnCheckboxClickListener = listener
            params.mCheckedItems = checkedItems
            // This flag, together with mCheckedItems, marks the list as multi-choice when the
            // params are applied.
            params.mIsMultiChoice = true
            return this
        }

        override fun setMultiChoiceItems(items: Array<CharSequence>?, checkedItems: BooleanArray?,
                                listener: OnMultiChoiceClickListener?): Builder {
            params.mItems = items
            params.mOnCheckboxClickListener = listener
            params.mCheckedItems = checkedItems
            params.mIsMultiChoice = true
            return this
        }

        override fun setMultiChoiceItems(cursor: Cursor?,
                                isCheckedColumn: String, labelColumn: String,
                                listener: OnMultiChoiceClickListener?): Builder {
            params.mCursor = cursor
            params.mOnCheckboxClickListener = listener
            params.mIsCheckedColumn = isCheckedColumn
            params.mLabelColumn = labelColumn
            params.mIsMultiChoice = true
            return this
        }

        override fun setSingleChoiceItems(itemsId: Int, checkedItem: Int,
                                 listener: OnClickListener?): Builder {
            params.mItems = params.mContext.resources.getTextArray(itemsId)
            params.mOnClickListener = listener
            // mCheckedItem is the index of the row that starts selected.
            params.mCheckedItem = checkedItem
            params.mIsSingleChoice = true
            return this
        }

        override fun setSingleChoiceItems(cursor: Cursor?, checkedItem: Int,
                                 labelColumn: String,
                                 listener: OnClickListener?): Builder {
            params.mCursor = cursor
            params.mOnClickListener = listener
            params.mCheckedItem = checkedItem
            params.mLabelColumn = labelColumn
            params.mIsSingleChoice = true
            return this
        }

        override fun setSingleChoiceItems(items: Array<CharSequence>?, checkedItem: Int,
                                 listener: OnClickListener?): Builder {
            params.mItems = items
            params.mOnClickListener = listener
            params.mCheckedItem = checkedItem
            params.mIsSingleChoice = true
            return this
        }

        override fun setSingleChoiceItems(adapter: ListAdapter?, checkedItem: Int,
                                 listener: OnClickListener?): Builder {
            params.mAdapter = adapter
            params.mOnClickListener = listener
            params.mCheckedItem = checkedItem
            params.mIsSingleChoice = true
            return this
        }

        override fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener?): Builder {
            params.mOnItemSelectedListener = listener
            return this
        }

        override fun setView(layoutResId: Int): Builder {
            // Each setView overload clears the fields of the others: a layout id nulls the view,
            // and a view sets the layout id to 0, so the last call wins.
            params.mView = null
            params.mViewLayoutResId = layoutResId
            params.mViewSpacingSpecified = false
            return this
        }

        override fun setView(view: View?): Builder {
            params.mView = view
            params.mViewLayoutResId = 0
            params.mViewSpacingSpecified = false
            return this
        }

        override fun setView(view: View?, viewSpacingLeft: Int, viewSpacingTop: Int,
                    viewSpacingRight: Int,
                    viewSpacingBottom: Int): Builder {
            params.mView = view
            params.mViewLayoutResId = 0
            // Only this overload turns spacing on; the other two reset the flag to false, which
            // discards any earlier spacing values.
            params.mViewSpacingSpecified = true
            params.mViewSpacingLeft = viewSpacingLeft
            params.mViewSpacingTop = viewSpacingTop
            params.mViewSpacingRight = viewSpacingRight
            params.mViewSpacingBottom = viewSpacingBottom
            return this
        }

        override fun setInverseBackgroundForced(forceInverseBackground: Boolean): Builder {
            params.mForceInverseBackground = forceInverseBackground
            return this
        }

        override fun setRecycleOnMeasureEnabled(enabled: Boolean): Builder {
            params.mRecycleOnMeasure = enabled
            return this
        }

        /**
         * A new dialog is built on every call, so calling create twice yields two independent
         * dialogs that share the same params.
         */
        override fun create(): AlertDialog {
            // Context has already been wrapped with the appropriate theme.
            return buildDialog()
        }

        /**
         * Can return null, because showDialog returns null when building or showing throws.
         */
        override fun show(): AlertDialog? {
            return showDialog()
        }

        /**
         * Applies params to the new dialog's COUI controller, then copies the dialog-level
         * settings. A cancelable dialog also cancels on an outside touch; a non-cancelable one
         * keeps the default for touches outside.
         */
        open fun buildDialog(): OplusAppDialog {
            val dialog = OplusAppDialog(params.mContext, theme)
            params.apply(dialog.getAlertController())
            dialog.setCancelable(params.mCancelable)
            if (params.mCancelable) {
                dialog.setCanceledOnTouchOutside(true)
            }
            // The cancel and dismiss listeners are set even when null, but the key listener is set
            // only when one was given.
            dialog.setOnCancelListener(params.mOnCancelListener)
            dialog.setOnDismissListener(params.mOnDismissListener)
            if (params.mOnKeyListener != null) {
                dialog.setOnKeyListener(params.mOnKeyListener)
            }
            return dialog
        }

        open fun showDialog(): OplusAppDialog? {
            val dialog: OplusAppDialog?
            dialog = try {
                val dialogTmp = buildDialog()
                dialogTmp.show()
                dialogTmp
            } catch (e: Exception) {
                LogUtils.w(TAG, "show fail:" + e.message)
                null
            }
            return dialog
        }

    }

    /**
     * Named companion so that both the constructor call and the Builder's default argument can
     * reach resolveDialogTheme before an instance exists.
     */
    companion object ThemeResolver {
        private const val TAG = "OplusAppDialog"

        fun resolveDialogTheme(context: Context, resId: Int): Int {
            // Checks the top byte of the id. For resId 0 the byte is 0, so the theme's
            // couiAlertDialogTheme attribute is used, or 0 if it does not resolve. An id such as
            // 0x7f0f0001 has byte 0x7f and is returned as is.
            return if (resId ushr 24 and 0x000000ff <  0x00000001) {
                val outValue = TypedValue()
                context.theme
                        .resolveAttribute(ThemeAttrs.couiAlertDialogTheme, outValue, true)
                outValue.resourceId
            } else resId
        }
    }

    init {
        // Runs after the property initializers above, so mReceiver already exists. window is the
        // dialog's own window, created by the superclass constructor.
        mAlert = COUIAlertController(context, this, window)
    }
}
