/*
 * A LinearLayout that shows a title, scrollable content and detail text, a confirm button and an
 * exit button. The constructor inflates the layout into this view and looks up each child once.
 * The setters then write into those children, and a tap on either button is forwarded to whichever
 * ButtonListener is set at that moment. The confirm button is wrapped in a SingleButtonWrap, which
 * receives configuration changes and is released when the view is detached from the window.
 */
package com.coloros.shortcuts.baseui.privacydialog

import android.content.Context
import android.content.res.Configuration
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.coloros.shortcuts.baseui.BaseUiIdResources
import com.coloros.shortcuts.baseui.BaseUiLayoutResources
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.button.SingleButtonWrap
import com.garberex.appcompat.statement.COUIMaxHeightScrollView
import com.garberex.appcompat.textutil.COUIChangeTextUtil
import com.garberex.appcompat.textviewcompatutil.COUITextViewCompatUtil

class CustomBottomSheetFixedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(
    context, attrs,
    defStyleAttr,
    defStyleRes
) {
    /**
     * Children are nullable because findViewById may return null; every setter uses safe calls, so
     * a setter does nothing when its child is missing.
     */
    private var titleView: TextView? = null
    private var scrollView: COUIMaxHeightScrollView? = null
    private var contentView: TextView? = null
    private var detailView: TextView? = null
    private var sureButton: COUIButton? = null
    private var exitButton: TextView? = null
    private var largeButtonWrap: SingleButtonWrap? = null
    private var buttonListener: ButtonListener? = null

    init {
        initView()
    }

    private fun initView() {
        // With this as root, the layout is attached as this view's children, and inflate returns
        // this.
        val view =
            LayoutInflater.from(context).inflate(BaseUiLayoutResources.dialog_bottom_privacy_custom_view, this)
        titleView = view.findViewById(
            BaseUiIdResources.privacy_title)
        scrollView = view
            .findViewById(BaseUiIdResources.privacy_scroll_view)
        contentView = view
            .findViewById(BaseUiIdResources.privacy_content_desc)
        detailView = view
            .findViewById(BaseUiIdResources.privacy_detail_url)
        sureButton = view
            .findViewById(BaseUiIdResources.privacy_sure_button)
        exitButton = view
            .findViewById(BaseUiIdResources.privacy_exit_button)
        sureButton?.let { largeButtonWrap = SingleButtonWrap(it, 0) }
        // Content and detail pass the same second argument to adaptFontSize, while the exit button
        // passes a different one.
        contentView?.let { COUIChangeTextUtil.adaptFontSize(it, 2) }
        detailView?.let { COUIChangeTextUtil.adaptFontSize(it, 2) }
        exitButton?.let { COUIChangeTextUtil.adaptFontSize(it, 4) }
        // Both click handlers read buttonListener on each tap, so setButtonListener can be called
        // after construction; until it is, taps only reach these handlers.
        sureButton?.setOnClickListener { button: View? ->
            buttonListener?.onBottomButtonClick()
        }
        exitButton?.setOnClickListener { button: View? ->
            buttonListener?.onExitButtonClick()
        }
        COUITextViewCompatUtil.setPressRippleDrawable(exitButton)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The button wrapper receives the new configuration before the superclass handles it.
        largeButtonWrap?.onConfigurationChanged(newConfig)
        super.onConfigurationChanged(newConfig)
    }

    override fun onDetachedFromWindow() {
        largeButtonWrap?.release()
        super.onDetachedFromWindow()
    }

    fun setButtonListener(listener: ButtonListener) {
        buttonListener = listener
    }

    fun setButtonText(text: CharSequence?) {
        sureButton?.text = text
    }

    fun setContentText(text: CharSequence?) {
        contentView?.text = text
        // Set on each call so that link spans in the new text respond to taps.
        contentView?.movementMethod = LinkMovementMethod.getInstance()
    }

    fun setDetailText(text: CharSequence?) {
        detailView?.text = text
        detailView?.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * True hides the detail with GONE, which also removes its space; false shows it.
     */
    fun setDetailVisibility(isDetailGone: Boolean) {
        detailView?.visibility = if (isDetailGone) View.GONE else View.VISIBLE
    }

    fun setExitButtonText(text: CharSequence?) {
        exitButton?.text = text
    }

    fun setScrollViewMaxHeight(maxHeight: Int) {
        scrollView?.setMaxHeight(maxHeight)
    }

    fun setTitleText(text: CharSequence?) {
        titleView?.text = text
    }

    interface ButtonListener {
        fun onBottomButtonClick()
        fun onExitButtonClick()
    }
}
