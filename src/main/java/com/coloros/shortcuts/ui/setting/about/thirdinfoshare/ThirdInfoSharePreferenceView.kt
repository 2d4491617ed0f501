/*
 * Shows a preference row listing third-party information sharing. On each bind it looks up
 * twenty-two TextViews in the bound layout and fills them from string resources. Most rows go
 * through setLinkText, which formats a resource around a link fragment. buildHighlightedText then
 * gives that fragment a colored clickable span and makes the text before it bold. Four rows carry
 * a ClickCallback that opens one of the four URL fields through openUrl; the other link spans get
 * no callback, so tapping them does nothing. bindTexts fills the URL fields from the same
 * resources that those four rows show as link text, before either group is bound.
 */
package com.coloros.shortcuts.ui.setting.about.thirdinfoshare

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.preference.PreferenceViewHolder
import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.baseui.BaseUiColorResources
import com.garberex.appcompat.clickablespan.COUIClickableSpan
import com.garberex.appcompat.preference.COUIPreference
import app.ui.ContextUtils

class ThirdInfoSharePreferenceView : COUIPreference {

    /**
     * Each shorter constructor forwards null attributes and zero style values until the
     * four-argument one passes everything to COUIPreference.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * These are reassigned on every bind, so they refer to the views of the most recently bound
     * holder; text20 belongs to the first group and text21 to the second, despite their numbering.
     */
    private lateinit var thirdInfoShareText0: TextView
    private lateinit var thirdInfoShareText1: TextView
    private lateinit var thirdInfoShareText2: TextView
    private lateinit var thirdInfoShareText3: TextView
    private lateinit var thirdInfoShareText4: TextView
    private lateinit var thirdInfoShareText5: TextView
    private lateinit var thirdInfoShareText6: TextView
    private lateinit var thirdInfoShareText7: TextView
    private lateinit var thirdInfoShareText8: TextView
    private lateinit var thirdInfoShareText9: TextView
    private lateinit var thirdInfoShareText10: TextView
    private lateinit var thirdInfoShareText11: TextView
    private lateinit var thirdInfoShareText12: TextView
    private lateinit var thirdInfoShareText13: TextView
    private lateinit var thirdInfoShareText14: TextView
    private lateinit var thirdInfoShareText15: TextView
    private lateinit var thirdInfoShareText16: TextView
    private lateinit var thirdInfoShareText17: TextView
    private lateinit var thirdInfoShareText18: TextView
    private lateinit var thirdInfoShareText19: TextView
    private lateinit var thirdInfoShareText20: TextView
    private lateinit var thirdInfoShareText21: TextView

    /**
     * Assigned in bindTexts from the same resources used as link text for the rows with click
     * callbacks, so the address each of those rows opens is exactly the text the user taps.
     */
    private lateinit var baiduUrl: String
    private lateinit var baiduPrivacyUrl: String
    private lateinit var aMapUrl: String
    private lateinit var aMapPrivacyUrl: String

    /**
     * Views are fetched again on every bind rather than cached once, since the holder passed in
     * can differ between binds. The unchecked as casts throw if an id is missing from the layout
     * or is not a TextView. bindTexts runs outside the let, so it relies on the fields having been
     * set by this bind or an earlier one.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        holder?.let {
            thirdInfoShareText0 = holder.findViewById(ViewIds.share_list_text0) as TextView
            thirdInfoShareText1 = holder.findViewById(ViewIds.share_list_text1) as TextView
            thirdInfoShareText2 = holder.findViewById(ViewIds.share_list_text2) as TextView
            thirdInfoShareText3 = holder.findViewById(ViewIds.share_list_text3) as TextView
            thirdInfoShareText4 = holder.findViewById(ViewIds.share_list_text4) as TextView
            thirdInfoShareText5 = holder.findViewById(ViewIds.share_list_text5) as TextView
            thirdInfoShareText6 = holder.findViewById(ViewIds.share_list_text6) as TextView
            thirdInfoShareText7 = holder.findViewById(ViewIds.share_list_text7) as TextView
            thirdInfoShareText8 = holder.findViewById(ViewIds.share_list_text8) as TextView
            thirdInfoShareText9 = holder.findViewById(ViewIds.share_list_text9) as TextView
            thirdInfoShareText10 = holder.findViewById(ViewIds.share_list_text10) as TextView
            thirdInfoShareText11 = holder.findViewById(ViewIds.share_list_text11) as TextView
            thirdInfoShareText12 = holder.findViewById(ViewIds.share_list_text12) as TextView
            thirdInfoShareText13 = holder.findViewById(ViewIds.share_list_text13) as TextView
            thirdInfoShareText14 = holder.findViewById(ViewIds.share_list_text14) as TextView
            thirdInfoShareText15 = holder.findViewById(ViewIds.share_list_text15) as TextView
            thirdInfoShareText16 = holder.findViewById(ViewIds.share_list_text16) as TextView
            thirdInfoShareText17 = holder.findViewById(ViewIds.share_list_text17) as TextView
            thirdInfoShareText18 = holder.findViewById(ViewIds.share_list_text18) as TextView
            thirdInfoShareText19 = holder.findViewById(ViewIds.share_list_text19) as TextView
            thirdInfoShareText20 = holder.findViewById(ViewIds.share_list_text20) as TextView
            thirdInfoShareText21 = holder.findViewById(ViewIds.share_list_text21) as TextView
        }

        bindTexts()
    }

    /**
     * Sets the URL fields first, then the two heading rows, then both groups; every string is read
     * again from context on each bind.
     */
    private fun bindTexts() {
        // 初始化百度Url和百度隐私Url
        baiduUrl = context.getString(StringResources.settings_third_part_share_list_019_shortcut)
        baiduPrivacyUrl = context.getString(StringResources.settings_third_part_share_list_020_shortcut)
        aMapUrl = context.getString(StringResources.settings_third_part_share_list_021_shortcut)
        aMapPrivacyUrl = context.getString(StringResources.settings_third_part_share_list_022_shortcut)

        thirdInfoShareText0.text = context.getString(StringResources.settings_third_part_share_list_000_shortcut)
        thirdInfoShareText1.text = context.getString(StringResources.settings_third_part_share_list_002_shortcut)

        bindFirstGroup()
        bindSecondGroup()
    }

    /**
     * Fills text2 through text10 plus text20. The first link rows use the default color and no
     * callback; the last two use the privacy link color and open the first pair of URL fields.
     */
    private fun bindFirstGroup() {
        thirdInfoShareText2.text =
            context.getString(StringResources.settings_third_part_share_list_003_shortcut)

        setLinkText(
            StringResources.settings_privacy_statement_063_shortcut,
            StringResources.settings_third_part_share_list_004_shortcut,
            thirdInfoShareText3
        )

        setLinkText(
            StringResources.settings_privacy_statement_064_shortcut,
            StringResources.settings_third_part_share_list_006_shortcut,
            thirdInfoShareText4
        )

        setLinkText(
            StringResources.settings_third_part_share_list_009_shortcut,
            StringResources.settings_third_part_share_list_008_shortcut,
            thirdInfoShareText5
        )

        setLinkText(
            StringResources.shortcut_privacy_statement_097,
            StringResources.settings_third_part_share_list_018_shortcut,
            thirdInfoShareText20
        )

        setLinkText(
            StringResources.settings_third_part_share_list_011_shortcut,
            StringResources.settings_third_part_share_list_010_shortcut,
            thirdInfoShareText6
        )

        setLinkText(
            StringResources.settings_third_part_share_list_013_shortcut,
            StringResources.settings_third_part_share_list_012_shortcut,
            thirdInfoShareText7
        )

        setLinkText(
            StringResources.shortcut_privacy_statement_099,
            StringResources.settings_third_part_share_list_014_shortcut,
            thirdInfoShareText8
        )

        // 百度
        setLinkText(
            StringResources.settings_third_part_share_list_019_shortcut,
            StringResources.settings_third_part_share_list_016_shortcut,
            thirdInfoShareText9,
            BaseUiColorResources.privacy_link_text,
            object : ClickCallback {
                override fun onClick() {
                    openBaiduUrl()
                }
            }
        )//百度链接
        setLinkText(
            StringResources.settings_third_part_share_list_020_shortcut,
            StringResources.settings_third_part_share_list_017_shortcut,
            thirdInfoShareText10,
            BaseUiColorResources.privacy_link_text,
            object : ClickCallback {
                override fun onClick() {
                    openBaiduPrivacyUrl()
                }
            }
        )//百度隐私链接
    }

    /**
     * Reads its URL field at click time; bindTexts assigns it before the spans that call this
     * method are created.
     */
    private fun openBaiduUrl() {
        openUrl(baiduUrl)
    }

    private fun openBaiduPrivacyUrl() {
        openUrl(baiduPrivacyUrl)
    }

    /**
     * Mirrors bindFirstGroup for text11 through text19 plus text21 with the same resources. The
     * differences are that text12 takes a different link resource and the two callback rows open
     * the other pair of URL fields.
     */
    private fun bindSecondGroup() {
        thirdInfoShareText11.text =
            context.getString(StringResources.settings_third_part_share_list_003_shortcut)

        setLinkText(
            StringResources.shortcut_privacy_statement_092,
            StringResources.settings_third_part_share_list_004_shortcut,
            thirdInfoShareText12
        )

        setLinkText(
            StringResources.settings_privacy_statement_064_shortcut,
            StringResources.settings_third_part_share_list_006_shortcut,
            thirdInfoShareText13
        )

        setLinkText(
            StringResources.settings_third_part_share_list_009_shortcut,
            StringResources.settings_third_part_share_list_008_shortcut,
            thirdInfoShareText14
        )

        setLinkText(
            StringResources.shortcut_privacy_statement_097,
            StringResources.settings_third_part_share_list_018_shortcut,
            thirdInfoShareText21
        )

        setLinkText(
            StringResources.settings_third_part_share_list_011_shortcut,
            StringResources.settings_third_part_share_list_010_shortcut,
            thirdInfoShareText15
        )

        setLinkText(
            StringResources.settings_third_part_share_list_013_shortcut,
            StringResources.settings_third_part_share_list_012_shortcut,
            thirdInfoShareText16
        )

        setLinkText(
            StringResources.shortcut_privacy_statement_099,
            StringResources.settings_third_part_share_list_014_shortcut,
            thirdInfoShareText17
        )

        // 高德
        setLinkText(
            StringResources.settings_third_part_share_list_021_shortcut,
            StringResources.settings_third_part_share_list_016_shortcut,
            thirdInfoShareText18,
            BaseUiColorResources.privacy_link_text,
            object : ClickCallback {
                override fun onClick() {
                    openAMapUrl()
                }
            }
        )//高德链接
        setLinkText(
            StringResources.settings_third_part_share_list_022_shortcut,
            StringResources.settings_third_part_share_list_017_shortcut,
            thirdInfoShareText19,
            BaseUiColorResources.privacy_link_text,
            object : ClickCallback {
                override fun onClick() {
                    openAMapPrivacyUrl()
                }
            }
        )//高德隐私链接
    }

    private fun openAMapUrl() {
        openUrl(aMapUrl)
    }

    private fun openAMapPrivacyUrl() {
        openUrl(aMapPrivacyUrl)
    }

    /**
     * Builds a view intent from the parsed string and leaves starting it to
     * ContextUtils.startIntentIfResolvable; Uri.parse does no validation, so the resource string
     * reaches the intent as written.
     */
    private fun openUrl(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        ContextUtils.startIntentIfResolvable(context, intent)
    }

    /**
     * linkResId is fetched first and passed as the format argument of formatResId, so the
     * formatted text contains the fragment and buildHighlightedText can locate it. With the
     * default null callback the span still reacts to taps, but its click does nothing. The default
     * color is used both for the span's paint and for the foreground span.
     */
    private fun setLinkText(
        linkResId: Int,
        formatResId: Int,
        targetTv: TextView,
        linkTextColor: Int = ColorResources.third_part_share_list_text,
        clickCallback: ClickCallback? = null
    ) {
        val linkText = context.getString(linkResId)
        val text = context.getString(formatResId, linkText)
        val builder = buildHighlightedText(
            text,
            linkText,
            ClickableLinkSpan(clickCallback, this, linkTextColor, context),
            linkTextColor
        )
        targetTv.text = builder
        // LinkMovementMethod routes touches on the TextView to its ClickableSpan; without it
        // onClick is never called.
        targetTv.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * linkSpan is typed Any because setSpan accepts any span object; callers pass a
     * ClickableLinkSpan.
     */
    private fun buildHighlightedText(
        text: String,
        linkText: String,
        linkSpan: Any,
        linkTextColor: Int
    ): SpannableStringBuilder {
        // Only the first occurrence of linkText is linked. If it is absent, indexOf returns -1 and
        // the negative start makes setSpan throw, so every format resource must contain its
        // argument verbatim. Example: text "Provider: site" with linkText "site" gives start 10
        // and end 14.
        val matchStartIndex = text.indexOf(linkText)
        val matchEndIndex = matchStartIndex + linkText.length
        return SpannableStringBuilder(text).apply {
            setSpan(
                linkSpan,
                matchStartIndex,
                matchEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setSpan(
                ForegroundColorSpan(context.getColor(linkTextColor)),
                matchStartIndex,
                matchEndIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Bolds only the text before the link, for example characters 0 to 10 in "Provider:
            // site". Text after the link stays unstyled.
            setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                matchStartIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Declared as a fun interface, so a lambda would also satisfy it; the object expressions in
     * the two group methods implement it explicitly.
     */
    fun interface ClickCallback {
        fun onClick()
    }

    /**
     * Holds the preference so it can read its context when drawing; the constructor's context is
     * passed only to the superclass.
     */
    private class ClickableLinkSpan(
        private val clickCallback: ClickCallback? = null,
        private val preferenceView: ThirdInfoSharePreferenceView,
        private val linkTextColor: Int,
        context: Context
    ) : COUIClickableSpan(context) {

        override fun onClick(widget: View) {
            clickCallback?.onClick()
        }

        /**
         * Sets the paint directly without calling the superclass, so the link draws in
         * linkTextColor with no underline, matching the ForegroundColorSpan placed on the same
         * range.
         */
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = preferenceView.context.getColor(linkTextColor)
            textPaint.isUnderlineText = false
        }
    }
}
