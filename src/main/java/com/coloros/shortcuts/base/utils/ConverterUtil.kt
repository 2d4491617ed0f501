/*
 * Converts UI values for view binding. A Boolean maps to a visibility constant. An HTML string
 * becomes a SpannableStringBuilder whose underlined runs are made clickable.
 */
package com.coloros.shortcuts.base.utils

import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View

/**
 * Converter Util
 *
 */
object ConverterUtil {
    @JvmStatic
    fun toVisibility(visible: Boolean): Int {
        // False maps to GONE rather than INVISIBLE, so the view gives up its layout space.
        return if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 获取可点击的Span
     */
    @JvmStatic
    fun buildClickableSpanString(
        stateContent: String,
        vararg clickableSpans: ClickableSpan?
    ): SpannableStringBuilder {
        val html: Spanned = Html.fromHtml(stateContent, Html.FROM_HTML_MODE_LEGACY)
        val builder = SpannableStringBuilder(html)
        // Underlined runs, for example from u tags, are the slots that receive click handlers,
        // matched in the order getSpans returns them.
        val spans = builder.getSpans(0, builder.length, UnderlineSpan::class.java)
        // On a count mismatch, the parsed text is returned with no click handlers. For example,
        // two underlined runs with one handler gives plain underlined text.
        if (spans == null || spans.size != clickableSpans.size) {
            logDebug(
                "ConverterUtil",
                "getSpanString error: span.size=" + spans?.size + " clicks.size=" + clickableSpans.size
            )
            return builder
        }
        var clickIndex = 0
        for (span in spans) {
            val start = builder.getSpanStart(span)
            val end = builder.getSpanEnd(span)
            val flag = builder.getSpanFlags(span)
            if (start != -1) {
                builder.setSpan(clickableSpans[clickIndex], start, end, flag)
            }
            // Advances even when a span is skipped, so the i-th handler always stays paired with
            // the i-th underlined run.
            clickIndex++
        }
        return builder
    }
}
