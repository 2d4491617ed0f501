package com.oplus.shortcuts.lab.pelbetix

import android.graphics.Typeface
import android.text.style.TextAppearanceSpan

import androidx.core.content.res.h_2

import app.AppContext
import app.resource.StyleIds

import com.coloros.shortcuts.baseui.BaseUiDimenResources

import io.noties.markwon.core.CoreProps

import kl.a_2
import kl.g_2
import kl.j_2
import kl.q_2
import kl.t_2

import rj.e_2
import rj.l_2

class PelbeTixMarkwonPlugin : a_2() {

    override fun a(builder: ll.a_2.a_3) {
        builder.D(0)
        builder.C(0)
        val linkTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        // Weight 500 is applied on top of the medium family. This overload needs API 28.
        builder.E(Typeface.create(linkTypeface, 500, false))
        builder.F(
            h_2.d(
                AppContext.instance.context.resources,
                e_2.coui_color_hint_neutral,
                null
            )
        )
    }

    override fun f(builder: j_2.a_2) {
        builder.a(
            rn.t_2::class.java, ContentTextSpanFactory()
        )
        builder.a(
            rn.i_2::class.java, HeadingSpanFactory()
        )
        // A second factory for the same heading class. Its top offset is negated: level 1 uses
        // 6dp, other levels 12dp.
        builder.a(rn.i_2::class.java, t_2{ _: g_2?, props: q_2? ->
            val level = CoreProps.d.c(props!!)!!.toInt()
            val paddingTopPx =
                if (level == 1) getDimensionPxOf(BaseUiDimenResources.dp_6) else getDimensionPxOf(
                    BaseUiDimenResources.dp_12
                )
            nl.g_2(-paddingTopPx)
        })

    }

    internal class ContentTextSpanFactory : t_2 {

        override fun a(
            configuration: g_2,
            props: q_2
        ): Any? {
            return TextAppearanceSpan(AppContext.instance.context, StyleIds.contentText)
        }
    }

    internal class HeadingSpanFactory : t_2 {
        override fun a(
            configuration: g_2,
            props: q_2
        ): Any {
            // Levels 1 and 2 get their own styles. Deeper levels fall back to couiTextBodyM.
            val level = CoreProps.d.c(props)!!.toInt()
            return when (level) {
                1 -> TextAppearanceSpan(AppContext.instance.context, StyleIds.firstTitle)
                2 -> TextAppearanceSpan(
                    AppContext.instance.context,
                    StyleIds.secondTitle
                )

                else -> TextAppearanceSpan(AppContext.instance.context, l_2.couiTextBodyM)
            }
        }
    }

    /**
     * getDimension returns pixels. toInt truncates, e.g. 16.5 becomes 16.
     */
    private fun getDimensionPxOf(i: Int): Int =
        AppContext.instance.application.resources.getDimension(i).toInt()

    companion object
}
