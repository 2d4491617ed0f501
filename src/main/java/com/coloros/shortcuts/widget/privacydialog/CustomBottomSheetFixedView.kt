/*
 * Shows a privacy statement as a bottom sheet body: the constructor inflates a layout into this
 * LinearLayout and caches its title, scrollable content, detail text and two buttons. The host
 * fills the texts and the scroll height through the setters and receives button taps through a
 * ButtonListener. When the configuration changes, the width of the confirm button is reloaded from
 * resources for the new configuration.
 */
package com.coloros.shortcuts.widget.privacydialog

import android.content.Context
import android.content.res.Configuration
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.coloros.shortcuts.R
import com.garberex.appcompat.button.COUIButton
import com.garberex.appcompat.statement.COUIMaxHeightScrollView
import com.garberex.appcompat.textutil.COUIChangeTextUtil
import com.garberex.appcompat.textviewcompatutil.COUITextViewCompatUtil

class CustomBottomSheetFixedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    companion object

    private var titleView: TextView? = null
    private var scrollView: COUIMaxHeightScrollView? = null
    private var contentView: TextView? = null
    private var detailView: TextView? = null
    private var sureButton: COUIButton? = null
    private var exitButton: TextView? = null

    /**
     * Set by setButtonListener; until then, taps on both buttons do nothing.
     */
    private var listener: ButtonListener? = null

    init {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated views as children of this layout, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.dialog_bottom_privacy_custom_view, this).apply {
            titleView = findViewById(R.id.privacy_title)
            scrollView = findViewById(R.id.privacy_scroll_view)
            contentView = findViewById(R.id.privacy_content_desc)
            detailView = findViewById(R.id.privacy_detail_url)
            sureButton = findViewById(R.id.privacy_sure_button)
            exitButton = findViewById(R.id.privacy_exit_button)

            // Implement font adaptation display
            contentView?.let {
                // Font adaptation passes 2 for the two body texts and 4 for the exit button.
                COUIChangeTextUtil.adaptFontSize(it, 2)
            }
            detailView?.let {
                COUIChangeTextUtil.adaptFontSize(it, 2)
            }
            exitButton?.let {
                COUIChangeTextUtil.adaptFontSize(it, 4)
            }

            // Register the click listener
            sureButton?.setOnClickListener {
                listener?.onBottomButtonClick()
            }
            exitButton?.setOnClickListener {
                listener?.onExitButtonClick()
            }

            COUITextViewCompatUtil.setPressRippleDrawable(exitButton)
        }
    }

    fun setTitleText(title: CharSequence?) {
        titleView?.text = title
    }

    fun setContentText(text: CharSequence?) {
        contentView?.let {
            it.text = text
            // LinkMovementMethod makes clickable spans in the text respond to taps, so links in
            // the content can be followed.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun setScrollViewMaxHeight(height: Int) {
        scrollView?.apply {
            // Content taller than this height scrolls inside the scroll view.
            setMaxHeight(height)
        }
    }

    fun setDetailText(text: CharSequence?) {
        detailView?.let {
            it.text = text
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun setButtonText(text: CharSequence?) {
        sureButton?.text = text
    }

    fun setExitButtonText(text: CharSequence?) {
        exitButton?.text = text
    }

    fun setButtonListener(buttonListener: ButtonListener) {
        listener = buttonListener
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        val layoutParams = sureButton?.layoutParams
        layoutParams?.let {
            // Reads the dimension through a context built for newConfig, because this view's own
            // resources may still hold the old configuration; the width is changed before super
            // runs.
            it.width = context.createConfigurationContext(newConfig).resources
                .getDimensionPixelOffset(R.dimen.coui_full_page_statement_button_width)
        }
        super.onConfigurationChanged(newConfig)
    }

    /**
     * onBottomButtonClick fires for the confirm button and onExitButtonClick for the exit text
     * view.
     */
    interface ButtonListener {
        fun onBottomButtonClick()

        fun onExitButtonClick()
    }
}
