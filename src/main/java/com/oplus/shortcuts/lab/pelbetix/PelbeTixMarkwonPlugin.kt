/*
 * Markwon plugin that styles rendered markdown: it hides the heading underline, sets a
 * medium-weight heading typeface and a hint-colored link color, and adds text appearances to
 * paragraphs and headings. Headings get two factories, one choosing the text style by level and
 * one trimming the space after the heading's last line. appendFactory adds these on top of
 * factories already registered instead of replacing them.
 */
package com.oplus.shortcuts.lab.pelbetix

import android.graphics.Typeface
import android.text.style.TextAppearanceSpan

import androidx.core.content.res.ResourcesCompat

import app.AppContext
import app.resource.StyleIds
import com.coloros.shortcuts.R

import com.coloros.shortcuts.baseui.BaseUiDimenResources

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.core.spans.LastLineSpacingSpan
import org.commonmark.node.Heading
import org.commonmark.node.Paragraph

class PelbeTixMarkwonPlugin : AbstractMarkwonPlugin() {

    override fun configureTheme(builder: MarkwonTheme.Builder) {
        // Zero height and a transparent color hide the rule drawn under headings.
        builder.headingBreakHeight(0)
        builder.headingBreakColor(0)
        val linkTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        // Weight 500 is a medium weight; false means not italic.
        builder.headingTypeface(Typeface.create(linkTypeface, 500, false))
        builder.linkColor(
            ResourcesCompat.getColor(
                AppContext.instance.context.resources,
                R.color.coui_color_hint_neutral,
                null
            )
        )
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.appendFactory(
            Paragraph::class.java, ContentTextSpanFactory()
        )
        builder.appendFactory(
            Heading::class.java, HeadingSpanFactory()
        )
        builder.appendFactory(Heading::class.java, SpanFactory { _: MarkwonConfiguration?, props: RenderProps? ->
            val level = CoreProps.HEADING_LEVEL.get(props!!)!!
            val paddingTopPx =
                if (level == 1) getDimensionPxOf(BaseUiDimenResources.dp_6) else getDimensionPxOf(
                    BaseUiDimenResources.dp_12
                )
            LastLineSpacingSpan(-paddingTopPx)
        })

    }

    internal class ContentTextSpanFactory : SpanFactory {

        override fun getSpans(
            configuration: MarkwonConfiguration,
            props: RenderProps
        ): Any? {
            return TextAppearanceSpan(AppContext.instance.context, StyleIds.contentText)
        }
    }

    internal class HeadingSpanFactory : SpanFactory {
        override fun getSpans(
            configuration: MarkwonConfiguration,
            props: RenderProps
        ): Any {
            // Heading level comes from the render props; levels above 2 fall back to the body text
            // style.
            val level = CoreProps.HEADING_LEVEL.get(props)!!
            return when (level) {
                1 -> TextAppearanceSpan(AppContext.instance.context, StyleIds.firstTitle)
                2 -> TextAppearanceSpan(
                    AppContext.instance.context,
                    StyleIds.secondTitle
                )

                else -> TextAppearanceSpan(AppContext.instance.context, R.style.couiTextBodyM)
            }
        }
    }

    /**
     * getDimension returns pixels for the device density and toInt drops the fraction, e.g. 12dp
     * at 2.75x gives 33 px.
     */
    private fun getDimensionPxOf(dimenResId: Int): Int =
        AppContext.instance.application.resources.getDimension(dimenResId).toInt()

    companion object
}
