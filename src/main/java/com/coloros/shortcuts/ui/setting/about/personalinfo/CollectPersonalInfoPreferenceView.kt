/*
 * Renders a custom preference row of fourteen text views holding personal-information and sharing
 * statements, most of them with an inline highlighted phrase. On each bind, onBindViewHolder looks
 * up the views by id and bindAllTexts fills them. The first two get plain strings. The other
 * twelve go through setLinkText, which formats a template around a phrase and hands it to
 * buildHighlightedText to colour the phrase, make it clickable and bold the text before it.
 */
package com.coloros.shortcuts.ui.setting.about.personalinfo

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.garberex.appcompat.clickablespan.COUIClickableSpan
import com.garberex.appcompat.preference.COUIPreference

class CollectPersonalInfoPreferenceView : COUIPreference {
    /**
     * These fields are lateinit because the views exist only once onBindViewHolder has found them,
     * and any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var personalInfoText0: TextView
    private lateinit var personalInfoText1: TextView
    private lateinit var personalInfoText2: TextView
    private lateinit var personalInfoText3: TextView
    private lateinit var personalInfoText4: TextView
    private lateinit var personalInfoText5: TextView
    private lateinit var personalInfoText6: TextView
    private lateinit var personalInfoText7: TextView
    private lateinit var personalInfoText8: TextView
    private lateinit var personalInfoText9: TextView
    private lateinit var personalInfoText10: TextView
    private lateinit var personalInfoText11: TextView
    private lateinit var personalInfoText12: TextView
    private lateinit var personalInfoText13: TextView
    /**
     * Each shorter constructor forwards to the next one with null attrs or a zero style, ending in
     * the four-argument superclass constructor.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : this(context, attrs, defStyle, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyle, defStyleRes)


    /**
     * Puts the given span and a colour on the first occurrence of highlightText and bold on
     * everything before it. For "See the Policy here" and "Policy", start is 8 and end is 14, so
     * the span and colour cover indices 8 to 13 and bold covers 0 to 7. highlightText must occur
     * in fullText, otherwise start is -1 and setSpan throws. If the phrase opens the text, the
     * bold span is empty.
     */
    private fun buildHighlightedText(
        fullText: String,
        highlightText: String,
        span: Any,
        colorRes: Int
    ): SpannableStringBuilder {
        val start = fullText.indexOf(highlightText)
        val end = start + highlightText.length
        val spannable = SpannableStringBuilder(fullText)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading over text inserted at either
        // edge.
        spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            ForegroundColorSpan(context.getColor(colorRes)),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Text before the highlighted part is shown in bold
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Call this only after onBindViewHolder has assigned all fourteen fields.
     */
    private fun bindAllTexts() {
        personalInfoText0.text = context.getString(
            StringResources.settings_third_part_share_list_000_shortcut
        )
        personalInfoText1.text = context.getString(
            StringResources.settings_personal_info_list_001_shortcut
        )
        bindGroupTwo()
        bindGroupThree()
        bindGroupFour()
    }

    /**
     * Reads the phrase, passes it as the only format argument of the template, and highlights it
     * where it lands. The template therefore has to place the phrase verbatim, or
     * buildHighlightedText cannot find it.
     */
    private fun setLinkText(
        linkStringRes: Int,
        fullTextRes: Int,
        view: TextView,
        colorRes: Int
    ) {
        // Both strings are read from resources on every bind, so they follow the current
        // configuration.
        val policyText = context.getString(linkStringRes)
        val fullText = context.getString(fullTextRes, policyText)
        view.text = buildHighlightedText(
            fullText,
            policyText,
            object : COUIClickableSpan(context) {
                // Changes only how the link is drawn: it takes colorRes, matching the
                // ForegroundColorSpan, and loses the default underline.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = this@CollectPersonalInfoPreferenceView.context.getColor(colorRes)
                    ds.isUnderlineText = false
                }
            },
            colorRes
        )
        // LinkMovementMethod routes touches on the text view to its clickable spans. Without it,
        // the highlighted phrase would not respond to taps.
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Views 10 to 13 reuse templates 002, 004, 006 and 008 in the same order as the other groups,
     * each with its own phrase. Phrase 012 also appears in group three, on view 8.
     */
    private fun bindGroupFour() {
        setLinkText(
            StringResources.settings_personal_info_list_014_shortcut,
            StringResources.settings_personal_info_list_002_shortcut,
            personalInfoText10,
            ColorResources.third_part_share_list_text
        )
        setLinkText(
            StringResources.settings_personal_info_list_015_shortcut,
            StringResources.settings_personal_info_list_004_shortcut,
            personalInfoText11,
            ColorResources.third_part_share_list_text
        )
        setLinkText(
            StringResources.settings_personal_info_list_012_shortcut,
            StringResources.settings_personal_info_list_006_shortcut,
            personalInfoText12,
            ColorResources.third_part_share_list_text
        )
        setLinkText(
            StringResources.settings_personal_info_list_017_shortcut,
            StringResources.settings_personal_info_list_008_shortcut,
            personalInfoText13,
            ColorResources.third_part_share_list_text
        )
    }

    /**
     * Views 2 to 5 each pair a phrase with one of the four shared templates.
     */
    private fun bindGroupTwo() {
        setLinkText(
            StringResources.settings_personal_info_list_003_shortcut,
            StringResources.settings_personal_info_list_002_shortcut,
            personalInfoText2,
            ColorResources.third_part_share_list_text
        )
        setLinkText(
            StringResources.settings_personal_info_list_005_shortcut,
            StringResources.settings_personal_info_list_004_shortcut,
            personalInfoText3,
            ColorResources.third_part_share_list_text
        )
        setLinkText(
            StringResources.settings_personal_info_list_007_shortcut,
            StringResources.settings_personal_info_list_006_shortcut,
            personalInfoText4,
            ColorResources.third_part_share_list_text
        )
        setLinkText(
            StringResources.settings_personal_info_list_009_shortcut,
            StringResources.settings_personal_info_list_008_shortcut,
            personalInfoText5,
            ColorResources.third_part_share_list_text
        )
    }

    /**
     * Views 6 to 9 use the same four templates with their own phrases.
     */
    private fun bindGroupThree() {
        setLinkText(
            StringResources.settings_personal_info_list_010_shortcut,
            StringResources.settings_personal_info_list_002_shortcut,
            personalInfoText6,
            ColorResources.third_part_share_list_text
        )
        setLinkText(
            StringResources.settings_personal_info_list_011_shortcut,
            StringResources.settings_personal_info_list_004_shortcut,
            personalInfoText7,
            ColorResources.third_part_share_list_text
        )
        setLinkText(
            StringResources.settings_personal_info_list_012_shortcut,
            StringResources.settings_personal_info_list_006_shortcut,
            personalInfoText8,
            ColorResources.third_part_share_list_text
        )
        setLinkText(
            StringResources.settings_personal_info_list_013_shortcut,
            StringResources.settings_personal_info_list_008_shortcut,
            personalInfoText9,
            ColorResources.third_part_share_list_text
        )
    }
    /**
     * If holder is null, the fields stay as they were, and on a first bind bindAllTexts then fails
     * with UninitializedPropertyAccessException. Each id must exist in the row layout as a
     * TextView, or the cast throws.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        holder?.let {
            personalInfoText0 = it.findViewById(ViewIds.personal_info_text0) as TextView
            personalInfoText1 = it.findViewById(ViewIds.personal_info_text1) as TextView
            personalInfoText2 = it.findViewById(ViewIds.personal_info_text2) as TextView
            personalInfoText3 = it.findViewById(ViewIds.personal_info_text3) as TextView
            personalInfoText4 = it.findViewById(ViewIds.personal_info_text4) as TextView
            personalInfoText5 = it.findViewById(ViewIds.personal_info_text5) as TextView
            personalInfoText6 = it.findViewById(ViewIds.personal_info_text6) as TextView
            personalInfoText7 = it.findViewById(ViewIds.personal_info_text7) as TextView
            personalInfoText8 = it.findViewById(ViewIds.personal_info_text8) as TextView
            personalInfoText9 = it.findViewById(ViewIds.personal_info_text9) as TextView
            personalInfoText10 = it.findViewById(ViewIds.personal_info_text10) as TextView
            personalInfoText11 = it.findViewById(ViewIds.personal_info_text11) as TextView
            personalInfoText12 = it.findViewById(ViewIds.personal_info_text12) as TextView
            personalInfoText13 = it.findViewById(ViewIds.personal_info_text13) as TextView
        }
        // Texts and spans are rebuilt on every bind, so a recycled row never keeps spans from
        // another binding.
        bindAllTexts()
    }

}
