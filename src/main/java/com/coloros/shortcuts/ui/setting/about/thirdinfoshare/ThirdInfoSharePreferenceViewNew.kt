/*
 * Fills a preference row's layout with the third-party information sharing list: three heading
 * lines plus many sentences, each made from a content string formatted around a link phrase. On
 * each bind, onBindViewHolder looks up the TextViews, then applyCommonText loads four address
 * strings and runs two groups, each filling share texts and then a block of SDK or map texts.
 * setClickableText formats the sentence, and buildLinkText applies medium typeface spans and, when
 * the label-theme flag is off, a ClickableLinkSpan and color over the link phrase. Four calls pass
 * listeners, and each opens an address through an ACTION_VIEW intent.
 */
package com.coloros.shortcuts.ui.setting.about.thirdinfoshare

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.garberex.appcompat.clickablespan.COUIClickableSpan
import com.garberex.appcompat.preference.COUIPreference
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import app.ui.ContextUtils

/**
 * The layout must contain every share_list id looked up in onBindViewHolder, because each result
 * is cast with `as TextView` and a missing view makes that cast throw.
 */
class ThirdInfoSharePreferenceViewNew @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : COUIPreference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * These views are reassigned on every onBindViewHolder call and are only read by the bind
     * helpers that applyCommonText starts, so those helpers depend on a prior bind.
     */
    private lateinit var thirdInfoShareCommonText0: TextView
    private lateinit var thirdInfoShareCommonText1: TextView
    private lateinit var thirdInfoShareCommonText2: TextView
    private lateinit var thirdInfoShareText0: TextView
    private lateinit var thirdInfoShareText1: TextView
    private lateinit var thirdInfoShareText2: TextView
    private lateinit var thirdInfoShareText3: TextView
    private lateinit var thirdInfoShareText5: TextView
    private lateinit var thirdInfoShareText6: TextView
    private lateinit var thirdInfoShareText7: TextView
    private lateinit var thirdInfoShareText8: TextView
    private lateinit var thirdInfoShareText9: TextView
    private lateinit var thirdInfoShareText10: TextView
    private lateinit var thirdInfoShareText11: TextView
    private lateinit var thirdInfoShareText12: TextView
    private lateinit var thirdInfoShareText13: TextView
    private lateinit var thirdInfoShareText15: TextView
    private lateinit var thirdInfoShareText16: TextView
    private lateinit var thirdInfoShareText17: TextView
    private lateinit var thirdInfoShareText18: TextView
    private lateinit var thirdInfoShareText19: TextView

    /**
     * Read from the same string resources (019 and 020) that serve as the link phrases for text8
     * and text9, so the phrase shown and the address opened come from one string.
     */
    private lateinit var baiduUrl: String
    private lateinit var baiduPrivacyUrl: String

    /**
     * Same pairing as the Baidu fields: resources 021 and 022 supply both the link phrases of
     * text18 and text19 and the addresses they open.
     */
    private lateinit var aMapUrl: String
    private lateinit var aMapPrivacyUrl: String

    /**
     * The address fields are filled before the group binders run; the click lambdas those binders
     * register read the fields only when tapped.
     */
    private fun applyCommonText() {
        baiduUrl = context.getString(StringResources.settings_third_part_share_list_019_shortcut)
        baiduPrivacyUrl = context.getString(StringResources.settings_third_part_share_list_020_shortcut)
        aMapUrl = context.getString(StringResources.settings_third_part_share_list_021_shortcut)
        aMapPrivacyUrl = context.getString(StringResources.settings_third_part_share_list_022_shortcut)
        thirdInfoShareCommonText0.text = context.getString(StringResources.settings_third_part_share_list_000_shortcut_new)
        thirdInfoShareCommonText1.text = context.getString(StringResources.settings_third_part_share_list_001_shortcut_new)
        thirdInfoShareCommonText2.text = context.getString(StringResources.settings_third_part_share_list_sdk_list_title)
        bindShareTextsGroup1()
        bindShareTextsGroup2()
    }

    /**
     * Texts 2 and 3 pass true for isColorLabelTheme, so they get only the medium typeface span and
     * no clickable span; texts 0 and 1 get a clickable span with no listener, so tapping them does
     * nothing.
     */
    private fun bindShareTextsGroup1() {
        setClickableText(
            StringResources.settings_third_part_share_list_003_shortcut_content,
            StringResources.settings_third_part_share_list_003_shortcut_title,
            thirdInfoShareText0
        )
        setClickableText(
            StringResources.settings_privacy_statement_063_shortcut,
            StringResources.settings_third_part_share_list_004_shortcut_title,
            thirdInfoShareText1
        )
        setClickableText(
            StringResources.settings_third_part_share_list_008,
            StringResources.settings_third_part_share_list_006_shortcut,
            thirdInfoShareText2, true
        )
        setClickableText(
            StringResources.settings_third_part_share_list_009_shortcut,
            StringResources.settings_third_part_share_list_008_shortcut,
            thirdInfoShareText3, true
        )

        bindSdkTexts()
    }

    /**
     * Mirrors group 1 for texts 10 to 13: texts 12 and 13 reuse the same resource pairs as texts 2
     * and 3, and only the content strings of texts 10 and 11 differ.
     */
    private fun bindShareTextsGroup2() {
        setClickableText(
            StringResources.settings_third_part_share_list_007_shortcut_content,
            StringResources.settings_third_part_share_list_003_shortcut_title,
            thirdInfoShareText10
        )
        setClickableText(
            StringResources.shortcut_privacy_statement_092,
            StringResources.settings_third_part_share_list_004_shortcut_title,
            thirdInfoShareText11
        )
        setClickableText(
            StringResources.settings_third_part_share_list_008,
            StringResources.settings_third_part_share_list_006_shortcut,
            thirdInfoShareText12, true
        )
        setClickableText(
            StringResources.settings_third_part_share_list_009_shortcut,
            StringResources.settings_third_part_share_list_008_shortcut,
            thirdInfoShareText13, true
        )

        bindMapTexts()
    }

    /**
     * The string is parsed into a Uri for an ACTION_VIEW intent, and launching is left to
     * ContextUtils.startIntentIfResolvable.
     */
    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        ContextUtils.startIntentIfResolvable(context, intent)
    }

    /**
     * Texts 5 to 7 are plain or typeface-only; text8 and text9 are the only links in this block
     * that act on a tap.
     */
    private fun bindSdkTexts() {
        setClickableText(
            StringResources.settings_third_part_share_list_009,
            StringResources.settings_third_part_share_list_005_shortcut_title,
            thirdInfoShareText5
        )

        setClickableText(
            StringResources.settings_third_part_share_list_010,
            StringResources.settings_third_part_share_list_006_shortcut_title,
            thirdInfoShareText6, true
        )

        setClickableText(
            StringResources.settings_third_part_share_list_015_shortcut,
            StringResources.settings_third_part_share_list_014_shortcut,
            thirdInfoShareText7, true
        )
        // The trailing lambda becomes the OnLinkClickListener, false keeps the clickable span, and
        // couiColorLabelTheme replaces the default couiColorLabelSecondary as the link color
        // attribute.
        setClickableText(
            StringResources.settings_third_part_share_list_019_shortcut,
            StringResources.settings_third_part_share_list_016_shortcut,
            thirdInfoShareText8, false, CouiColorAttrs.couiColorLabelTheme
        ) {
            openUrl(baiduUrl)
        }
        setClickableText(
            StringResources.settings_third_part_share_list_020_shortcut,
            StringResources.settings_third_part_share_list_017_shortcut,
            thirdInfoShareText9, false, CouiColorAttrs.couiColorLabelTheme
        ) {
            openUrl(baiduPrivacyUrl)
        }
    }

    /**
     * Uses the same resource pairs as bindSdkTexts for texts 15 to 17; only texts 18 and 19
     * differ, linking to the map addresses instead of the Baidu ones.
     */
    private fun bindMapTexts() {
        setClickableText(
            StringResources.settings_third_part_share_list_009,
            StringResources.settings_third_part_share_list_005_shortcut_title,
            thirdInfoShareText15
        )
        setClickableText(
            StringResources.settings_third_part_share_list_010,
            StringResources.settings_third_part_share_list_006_shortcut_title,
            thirdInfoShareText16, true
        )
        setClickableText(
            StringResources.settings_third_part_share_list_015_shortcut,
            StringResources.settings_third_part_share_list_014_shortcut,
            thirdInfoShareText17, true
        )
        setClickableText(
            StringResources.settings_third_part_share_list_021_shortcut,
            StringResources.settings_third_part_share_list_016_shortcut,
            thirdInfoShareText18, false, CouiColorAttrs.couiColorLabelTheme
        ) {
            openUrl(aMapUrl)
        }
        setClickableText(
            StringResources.settings_third_part_share_list_022_shortcut,
            StringResources.settings_third_part_share_list_017_shortcut,
            thirdInfoShareText19, false, CouiColorAttrs.couiColorLabelTheme
        ) {
            openUrl(aMapPrivacyUrl)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        // When holder is null, no view is looked up, yet applyCommonText still runs below.
        holder?.let {
            thirdInfoShareCommonText0 = it.findViewById(ViewIds.share_list_common_text0) as TextView
            thirdInfoShareCommonText1 = it.findViewById(ViewIds.share_list_common_text1) as TextView
            thirdInfoShareCommonText2 = it.findViewById(ViewIds.share_list_common_text2) as TextView
            thirdInfoShareText0 = it.findViewById(ViewIds.share_list_text0) as TextView
            thirdInfoShareText1 = it.findViewById(ViewIds.share_list_text1) as TextView
            thirdInfoShareText2 = it.findViewById(ViewIds.share_list_text2) as TextView
            thirdInfoShareText3 = it.findViewById(ViewIds.share_list_text3) as TextView
            thirdInfoShareText5 = it.findViewById(ViewIds.share_list_text5) as TextView
            thirdInfoShareText6 = it.findViewById(ViewIds.share_list_text6) as TextView
            thirdInfoShareText7 = it.findViewById(ViewIds.share_list_text7) as TextView
            thirdInfoShareText8 = it.findViewById(ViewIds.share_list_text8) as TextView
            thirdInfoShareText9 = it.findViewById(ViewIds.share_list_text9) as TextView
            thirdInfoShareText10 = it.findViewById(ViewIds.share_list_text10) as TextView
            thirdInfoShareText11 = it.findViewById(ViewIds.share_list_text11) as TextView
            thirdInfoShareText12 = it.findViewById(ViewIds.share_list_text12) as TextView
            thirdInfoShareText13 = it.findViewById(ViewIds.share_list_text13) as TextView
            thirdInfoShareText15 = it.findViewById(ViewIds.share_list_text15) as TextView
            thirdInfoShareText16 = it.findViewById(ViewIds.share_list_text16) as TextView
            thirdInfoShareText17 = it.findViewById(ViewIds.share_list_text17) as TextView
            thirdInfoShareText18 = it.findViewById(ViewIds.share_list_text18) as TextView
            thirdInfoShareText19 = it.findViewById(ViewIds.share_list_text19) as TextView
        }
        // This runs after the lookups so every setClickableText call writes to the views of the
        // holder just bound; the whole text is rebuilt on each bind.
        applyCommonText()
    }

    // The clickable text is inserted into the content string as its format argument.
    private fun setClickableText(
        clickTextId: Int,
        contentTextId: Int,
        textView: TextView,
        isColorLabelTheme: Boolean = false,
        linkTextColor: Int = CouiColorAttrs.couiColorLabelSecondary,
        onLinkClickListener: OnLinkClickListener? = null
    ) {
        val clickText = context.getString(clickTextId)
        val content = context.getString(contentTextId, clickText)
        // A ClickableLinkSpan is built on every call, but buildLinkText attaches it only when
        // isColorLabelTheme is false.
        textView.text = buildLinkText(
            content, clickText,
            ClickableLinkSpan(onLinkClickListener, this, linkTextColor, context),
            linkTextColor, isColorLabelTheme
        )
        // LinkMovementMethod is what routes touches in the TextView to ClickableSpan.onClick;
        // without it the links would draw but not respond.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Declared as a fun interface so callers can pass a trailing Kotlin lambda, as bindSdkTexts
     * and bindMapTexts do.
     */
    fun interface OnLinkClickListener {
        fun onClick()
    }

    /**
     * color is a theme attribute id, not a color value; it is resolved each time the span draws.
     */
    private class ClickableLinkSpan(
        private val listener: OnLinkClickListener?,
        private val owner: ThirdInfoSharePreferenceViewNew,
        private val color: Int,
        context: Context
    ) : COUIClickableSpan(context) {

        /**
         * With a null listener the tap is consumed and nothing happens.
         */
        override fun onClick(widget: View) {
            listener?.onClick()
        }

        override fun updateDrawState(textPaint: TextPaint) {
            // The attribute is resolved against the owner's context on each draw, and the
            // underline is switched off so the link shows only through color.
            textPaint.color = ResourceUtil.getThemeColor(owner.context, color, 0)
            textPaint.isUnderlineText = false
        }
    }

    /**
     * The first occurrence of linkText in content sets the link range; the span is typed Any
     * because setSpan accepts any span object.
     */
    private fun buildLinkText(
        content: String,
        linkText: String,
        span: Any,
        clickableColor: Int,
        isColorLabelTheme: Boolean
    ): SpannableStringBuilder {
        val linkIndex = content.indexOf(linkText)
        val linkLength = linkText.length
        val contentLength = content.length
        // Example: content "See Policy now" (length 14), link "Policy" at index 4, length 6. With
        // the flag true, one medium span covers 0..10; with it false, medium spans cover 0..4 and
        // 10..14, and the clickable and color spans both cover 4..10.
        return if (isColorLabelTheme) {
            SpannableStringBuilder(content).apply {
                // In this branch the link phrase is bold-styled along with the text before it, and
                // no clickable or color span is added, so the phrase cannot be tapped.
                setSpan(TypefaceSpan("sans-serif-medium"), 0, linkIndex + linkLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            SpannableStringBuilder(content).apply {
                // In this branch the medium typeface covers only the text outside the link, so the
                // link keeps the regular weight.
                setSpan(TypefaceSpan("sans-serif-medium"), 0, linkIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(
                    TypefaceSpan("sans-serif-medium"), linkIndex + linkLength, contentLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setSpan(span, linkIndex, linkIndex + linkLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The color span repeats the color that ClickableLinkSpan sets in updateDrawState,
                // resolving the same attribute through ResourceUtil.getThemeColor.
                setSpan(
                    ForegroundColorSpan(ResourceUtil.getThemeColor(context, clickableColor, 0)),
                    linkIndex,
                    linkIndex + linkLength,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}
