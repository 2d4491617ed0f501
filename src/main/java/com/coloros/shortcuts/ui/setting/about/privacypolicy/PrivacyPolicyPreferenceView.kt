/*
 * Renders a privacy statement inside a settings preference and can export the same statement as
 * plain text. Each time the preference is bound, onBindViewHolder looks up every TextView and
 * setupTexts fills them in a fixed order: column widths, URL strings, the download link, titles,
 * plain and HTML paragraphs, and then clickable link paragraphs. Several texts branch on
 * RomBrandDetector results, so one layout can show different wording and can show or hide the
 * data-platform line. Tapping the download link calls getPrivacyText, which stitches the view
 * texts together with tables built from string resources and caches the result.
 * saveStatementToFile then writes that text to Downloads, or falls back to a document picker
 * through the fragment passed to setFragment.
 */
package com.coloros.shortcuts.ui.setting.about.privacypolicy

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.preference.PreferenceViewHolder

import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.ConverterUtil
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiColorResources
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.utils.FileHelper
import com.garberex.appcompat.clickablespan.COUIClickableSpan
import com.garberex.appcompat.preference.COUIPreference

import app.content.RomBrandDetector
import app.ui.SnackBarUtils
import app.ui.ContextUtils

/**
 * The views are looked up again on every bind. The lateinit view fields stay unassigned until the
 * first onBindViewHolder, so getPrivacyText and showSavedSnackbar, which read them, can only run
 * after a bind.
 */
class PrivacyPolicyPreferenceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : COUIPreference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * updatePermissionColumnWidth gives these permission columns one shared width; nothing else in
     * this class writes to them.
     */
    private lateinit var permissionColumn1: TextView
    private lateinit var permissionColumn2: TextView
    private lateinit var permissionColumn3: TextView
    private lateinit var permissionColumn5: TextView
    private lateinit var permissionColumn6: TextView
    private lateinit var permissionColumn7: TextView
    private lateinit var permissionColumn8: TextView
    /**
     * Carries the single clickable span that triggers saveStatementToFile. It also gets a
     * TextTouchListener, which drives its pressed colour.
     */
    private lateinit var download: TextView
    /**
     * Each of these four views shows one URL string as its whole text and opens that URL when
     * tapped. The strings are read in setupTexts.
     */
    private lateinit var baiduPrivacyUrlText: TextView
    private lateinit var gaoDePrivacyUrlText: TextView
    private lateinit var baiduUrlText: TextView
    private lateinit var gaoDeUrlText: TextView
    /**
     * privacyText1 to privacyText27 hold the statement paragraphs. getPrivacyText reads them back
     * in its own order, not in numeric order. Views that setupTexts never fills (privacyText6, 13,
     * 17, 21, 23, 25 and 27) add whatever text they already hold to the export.
     */
    private lateinit var privacyText1: TextView
    private lateinit var privacyText2: TextView
    private lateinit var privacyText3: TextView
    private lateinit var privacyText4: TextView
    private lateinit var privacyText5: TextView
    private lateinit var privacyText6: TextView
    private lateinit var privacyText7: TextView
    private lateinit var privacyText8: TextView
    private lateinit var privacyText9: TextView
    private lateinit var privacyText10: TextView
    private lateinit var privacyText11: TextView
    private lateinit var privacyText12: TextView
    private lateinit var privacyText13: TextView
    private lateinit var privacyText14: TextView
    private lateinit var privacyText15: TextView
    private lateinit var privacyText16: TextView
    private lateinit var privacyText17: TextView
    private lateinit var privacyText18: TextView
    private lateinit var privacyText19: TextView
    /**
     * Shown only when shouldShowDataPlatform() returns true. setupDataPlatformLink gives it linked
     * text only in that case.
     */
    private lateinit var dataPlatFormText: TextView
    private lateinit var privacyText20: TextView
    private lateinit var privacyText21: TextView
    private lateinit var privacyText22: TextView
    private lateinit var privacyText23: TextView
    private lateinit var privacyText24: TextView
    private lateinit var privacyText25: TextView
    private lateinit var privacyText26: TextView
    private lateinit var privacyText27: TextView

    /**
     * Set through setFragment and handed to FileHelper for the document picker and the file
     * browser; it stays null until a caller sets it.
     */
    private var fragment: Fragment? = null
    /**
     * Holds the first non-empty getPrivacyText result. Nothing in this class clears it, so later
     * binds do not change what gets exported.
     */
    private var cachedPrivacyText: String? = null

    /**
     * Consulted on each download-link click; a click saves only when needFilter() returns false.
     */
    private val logger = QuickClickFilter(FRAGMENT_TAG)
    /**
     * Both spans are created once, when the preference is constructed. setupTitleTexts reuses the
     * same instances for every title it styles.
     */
    private val titleSpan = PrivacyTitleSpan(getContext())
    private val titleClickSpan = PrivacyTitleClickSpan(getContext())

    /**
     * These URL strings are read from resources in setupTexts before any link is set up. Because
     * they are lateinit, a link method that ran before setupTexts would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var privacyFeedBackUrl: String
    private lateinit var baiduPrivacyUrl: String
    private lateinit var gaoDePrivacyUrl: String
    private lateinit var baiduUrl: String
    private lateinit var gaoDeUrl: String

    /**
     * Paints its range in privacy_title_text with no underline. It overrides drawing only, so any
     * click behaviour is whatever COUIClickableSpan provides.
     */
    private inner class PrivacyTitleSpan(context: Context) : COUIClickableSpan(context) {
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = getContext().getColor(BaseUiColorResources.privacy_title_text)
            textPaint.isUnderlineText = false
        }
    }

    /**
     * Draws exactly like PrivacyTitleSpan; only privacyText1 uses it, as its second span.
     */
    private inner class PrivacyTitleClickSpan(context: Context) : COUIClickableSpan(context) {
        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = getContext().getColor(BaseUiColorResources.privacy_title_text)
            textPaint.isUnderlineText = false
        }
    }

    /**
     * Stores the host fragment used by the save fallback and by the snackbar's action. Call this
     * before the user can tap download, so that those paths get a fragment instead of null.
     */
    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

    /**
     * Looks up every view from the holder on each bind, replacing references from any earlier
     * bind, and then rebuilds all texts. Each cast throws ClassCastException if a layout id refers
     * to a view that is not a TextView.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)

        // All of these lookups have to finish before setupTexts, because it writes into every one
        // of these fields.
        holder?.apply {
            download = findViewById(ViewIds.download) as TextView
            permissionColumn1 = findViewById(ViewIds.permissionColumn1) as TextView
            permissionColumn2 = findViewById(ViewIds.permissionColumn2) as TextView
            permissionColumn3 = findViewById(ViewIds.permissionColumn3) as TextView
            permissionColumn5 = findViewById(ViewIds.permissionColumn5) as TextView
            permissionColumn6 = findViewById(ViewIds.permissionColumn6) as TextView
            permissionColumn7 = findViewById(ViewIds.permissionColumn7) as TextView
            permissionColumn8 = findViewById(ViewIds.permissionColumn8) as TextView
            baiduPrivacyUrlText = findViewById(ViewIds.baiduPrivacyUrlText) as TextView
            gaoDePrivacyUrlText = findViewById(ViewIds.gaoDePrivacyUrlText) as TextView
            baiduUrlText = findViewById(ViewIds.baiduUrlText) as TextView
            gaoDeUrlText = findViewById(ViewIds.gaoDeUrlText) as TextView
            privacyText1 = findViewById(ViewIds.privacy_text_1) as TextView
            privacyText2 = findViewById(ViewIds.privacy_text_2) as TextView
            privacyText3 = findViewById(ViewIds.privacy_text_3) as TextView
            privacyText4 = findViewById(ViewIds.privacy_text_4) as TextView
            privacyText5 = findViewById(ViewIds.privacy_text_5) as TextView
            privacyText6 = findViewById(ViewIds.privacy_text_6) as TextView
            privacyText7 = findViewById(ViewIds.privacy_text_7) as TextView
            privacyText8 = findViewById(ViewIds.privacy_text_8) as TextView
            privacyText9 = findViewById(ViewIds.privacy_text_9) as TextView
            privacyText10 = findViewById(ViewIds.privacy_text_10) as TextView
            privacyText11 = findViewById(ViewIds.privacy_text_11) as TextView
            privacyText12 = findViewById(ViewIds.privacy_text_12) as TextView
            privacyText13 = findViewById(ViewIds.privacy_text_13) as TextView
            privacyText14 = findViewById(ViewIds.privacy_text_14) as TextView
            privacyText15 = findViewById(ViewIds.privacy_text_15) as TextView
            privacyText16 = findViewById(ViewIds.privacy_text_16) as TextView
            privacyText17 = findViewById(ViewIds.privacy_text_17) as TextView
            privacyText18 = findViewById(ViewIds.privacy_text_18) as TextView
            privacyText19 = findViewById(ViewIds.privacy_text_19) as TextView
            dataPlatFormText = findViewById(ViewIds.data_platform) as TextView
            privacyText20 = findViewById(ViewIds.privacy_text_20) as TextView
            privacyText21 = findViewById(ViewIds.privacy_text_21) as TextView
            privacyText22 = findViewById(ViewIds.privacy_text_22) as TextView
            privacyText23 = findViewById(ViewIds.privacy_text_23) as TextView
            privacyText24 = findViewById(ViewIds.privacy_text_24) as TextView
            privacyText25 = findViewById(ViewIds.privacy_text_25) as TextView
            privacyText26 = findViewById(ViewIds.privacy_text_26) as TextView
            privacyText27 = findViewById(ViewIds.privacy_text_27) as TextView
        }

        // Runs after the lookups, so every text is rewritten on each bind and nothing set by a
        // previous bind carries over.
        setupTexts()
    }

    /**
     * Splits the display width, minus a fixed 84 dp, into two equal columns. With widthPixels 1080
     * and density 3, 84 dp becomes 252 px, so each column is (1080 - 252) / 2 = 414 px. The
     * division is on integers, so any odd pixel is dropped.
     */
    private fun updatePermissionColumnWidth() {
        val layoutParams = permissionColumn1.layoutParams
        // The width comes from the display metrics, not from the parent's measured width, so only
        // the fixed 84 dp is subtracted for padding and margins.
        val displayMetrics = getContext().resources.displayMetrics
        val widthPixels = displayMetrics.widthPixels
        val padding = 84f
        val textColumnWidth = (widthPixels - ResourceUtil.dpToPx(padding)) / 2
        // Writing width here changes column 1 at once, since this is its own params object, before
        // the same object is handed to the other columns.
        layoutParams.width = textColumnWidth

        // All columns share the layout params of the first column
        permissionColumn1.layoutParams = layoutParams
        // Because one instance is shared, a later width change made through any column's params
        // changes all seven columns.
        permissionColumn2.layoutParams = layoutParams
        permissionColumn3.layoutParams = layoutParams
        permissionColumn5.layoutParams = layoutParams
        permissionColumn6.layoutParams = layoutParams
        permissionColumn7.layoutParams = layoutParams
        permissionColumn8.layoutParams = layoutParams
    }

    private fun setupTexts() {
        // Widths go first; they depend on no text.
        updatePermissionColumnWidth()
        // The five URLs must be read before setupLinkTexts, which builds links from them.
        // setupPrivacyTail, called inside it, also reads privacyFeedBackUrl.
        privacyFeedBackUrl = context.getString(StringResources.settings_privacy_statement_079_shortcut)
        baiduPrivacyUrl = context.getString(StringResources.settings_privacy_statement_078_shortcut)
        gaoDePrivacyUrl = context.getString(StringResources.shortcut_privacy_statement_093)
        baiduUrl = context.getString(StringResources.shortcut_privacy_statement_101)
        gaoDeUrl = context.getString(StringResources.shortcut_privacy_statement_102)
        // The download link reads none of the URL fields, so its position among these steps is
        // free.
        setupDownloadLink()
        setupTitleTexts()
        setupStaticContent()
        setupLinkTexts()
    }

    /**
     * Builds the five section titles. privacyText1 gets both title spans; privacyText22, 24, 26
     * and 5 get titleSpan alone.
     */
    private fun setupTitleTexts() {
        // When isOnePlus() and isCompanyNameSupported() both return true, the resource id is used
        // as it is. Otherwise ResourceUtil.getPlatformStringResId maps it to another id first.
        // privacyText19 and privacyText20 are chosen by the same test.
        val shortcutTitle = if (RomBrandDetector.isOnePlus() && RomBrandDetector.isCompanyNameSupported()) {
            context.getString(StringResources.shortcut_privacy_statement_001)
        } else {
            context.getString(
                ResourceUtil.getPlatformStringResId(StringResources.shortcut_privacy_statement_001)
            )
        }
        privacyText1.setText(
            ConverterUtil.buildClickableSpanString(shortcutTitle, titleSpan, titleClickSpan)
        )

        val feedbackTitle = context.getString(StringResources.shortcut_privacy_statement_082)
        privacyText22.setText(
            ConverterUtil.buildClickableSpanString(
                feedbackTitle,
                titleSpan
            )
        )

        val willGetInformationTitle = context.getString(StringResources.shortcut_privacy_statement_085)
        privacyText24.setText(
            ConverterUtil.buildClickableSpanString(
                willGetInformationTitle,
                titleSpan
            )
        )

        val whatIsPermissionTitle = context.getString(StringResources.shortcut_privacy_statement_087_01)
        privacyText26.setText(
            ConverterUtil.buildClickableSpanString(
                whatIsPermissionTitle,
                titleSpan
            )
        )

        val readWriteStorageTitle = context.getString(StringResources.shortcut_privacy_statement_005_01)
        privacyText5.setText(
            ConverterUtil.buildClickableSpanString(
                readWriteStorageTitle,
                titleSpan
            )
        )
    }

    /**
     * Plain paragraphs are set directly; HTML-marked ones go through Html.fromHtml, whose legacy
     * mode separates block-level elements with blank lines.
     */
    private fun setupStaticContent() {
        privacyText2.text = context.getString(StringResources.settings_privacy_statement_002_shortcut_01)
        // The parsed Spanned keeps its styling on screen. getPrivacyText later appends it to a
        // StringBuilder, which keeps only its characters.
        privacyText3.text = Html.fromHtml(
            context.getString(StringResources.shortcut_privacy_statement_003),
            Html.FROM_HTML_MODE_LEGACY
        )
        privacyText7.text = context.getString(StringResources.settings_privacy_statement_049_shortcut_01)
        privacyText8.text = Html.fromHtml(
            context.getString(StringResources.shortcut_privacy_statement_050),
            Html.FROM_HTML_MODE_LEGACY
        )
        privacyText9.text = context.getString(StringResources.settings_privacy_statement_051_shortcut_01)
        privacyText10.text = context.getString(StringResources.shortcut_privacy_statement_052)
        privacyText11.text = Html.fromHtml(
            context.getString(StringResources.shortcut_privacy_statement_066),
            Html.FROM_HTML_MODE_LEGACY
        )
        privacyText12.text = context.getString(StringResources.settings_privacy_statement_067_shortcut_01)
        privacyText14.text = context.getString(StringResources.settings_privacy_statement_069_shortcut_01)
        privacyText15.text = Html.fromHtml(
            context.getString(StringResources.shortcut_privacy_statement_070),
            Html.FROM_HTML_MODE_LEGACY
        )
        privacyText16.text = context.getString(StringResources.settings_privacy_statement_071_shortcut_01)

        // Same brand test as the shortcut title: the id is used directly only when both checks
        // hold.
        privacyText19.text = if (RomBrandDetector.isOnePlus() && RomBrandDetector.isCompanyNameSupported()) {
            context.getString(StringResources.settings_privacy_statement_073_shortcut)
        } else {
            context.getString(
                ResourceUtil.getPlatformStringResId(StringResources.settings_privacy_statement_073_shortcut)
            )
        }

    }

    /**
     * Each step writes a different view, so none of them overwrites another. All of them depend on
     * the URL fields already set by setupTexts.
     */
    private fun setupLinkTexts() {
        setupSceneServiceLink()
        setupBaiduPrivacyLink()
        setupGaoDePrivacyLink()
        setupBaiduLink()
        setupGaoDeLink()
        setupPrivacyPolicyLink()
        setupPrivacyTail()
    }

    /**
     * Sets the data-platform line first and then privacyText20, whose resource is chosen by the
     * same brand test as privacyText1 and privacyText19.
     */
    private fun setupPrivacyTail() {
        setupDataPlatformLink()
        privacyText20.text = if (RomBrandDetector.isOnePlus() && RomBrandDetector.isCompanyNameSupported()) {
            context.getString(StringResources.settings_privacy_statement_075_shortcut)
        } else {
            context.getString(
                ResourceUtil.getPlatformStringResId(StringResources.settings_privacy_statement_075_shortcut)
            )
        }
    }

    /**
     * Fills a sentence with the installed version and the label of SCENE_SERVICE_PACKAGE. The
     * label is both the second format argument and the text that highlightSpan searches for, so
     * its first appearance in the formatted sentence becomes the clickable range.
     */
    private fun setupSceneServiceLink() {
        val sceneServiceVersion = getSceneServiceVersion()
        val sceneServiceName = AppUtils.getAppLabelFromResources(
            SCENE_SERVICE_PACKAGE,
            SCENE_SERVICE_STATEMENT_TITLE_RES_NAME,
            context.getString(StringResources.settings_privacy_statement_077_shortcut)
        )
        val text = context.getString(
            StringResources.shortcut_privacy_statement_004_01, sceneServiceVersion, sceneServiceName
        )
        // A tap on the highlighted name runs openSceneServiceStatement.
        val builder = highlightSpan(text, sceneServiceName, object : COUIClickableSpan(getContext()) {
            override fun onClick(widget: View) {
                openSceneServiceStatement()
            }
        })

        privacyText4.apply {
            setText(builder)
            // LinkMovementMethod routes taps on the TextView to the clickable span under the
            // finger; without it, onClick would never fire.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * The privacy_policy string is inserted into the sentence and then searched for again, so the
     * first place it appears becomes the link that calls openCompanyPrivacyStatement.
     */
    private fun setupPrivacyPolicyLink() {
        val privacyPolicy = context.getString(StringResources.privacy_policy)
        val text = context.getString(StringResources.shortcut_privacy_statement_090, privacyPolicy)
        val spannable = highlightSpan(text, privacyPolicy, object : COUIClickableSpan(getContext()) {
            override fun onClick(widget: View) {
                openCompanyPrivacyStatement()
            }
        })

        privacyText18.apply {
            setText(spannable)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Builds the download link, whose colour follows the pressed state. On each draw,
     * link_text_color is resolved against the paint's drawable state.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setupDownloadLink() {
        val context = context
        val linkColors = context.resources.getColorStateList(ColorResources.link_text_color, null)

        val link = object : COUIClickableSpan(getContext()) {
            override fun onClick(widget: View) {
                // A click that logger filters does nothing.
                if (!logger.needFilter()) {
                    saveStatementToFile()
                }
            }

            override fun updateDrawState(textPaint: TextPaint) {
                // If no state in the list matches, the fallback colour 0 is used.
                val color = linkColors.getColorForState(textPaint.drawableState, 0)
                textPaint.color = color
                textPaint.isUnderlineText = false
            }
        }

        // TextTouchListener sets the pressed flag that updateDrawState reads. The transparent
        // highlight colour hides the selection background that LinkMovementMethod draws behind a
        // touched link.
        download.setOnTouchListener(TextTouchListener(download))
        download.highlightColor = Color.TRANSPARENT
        download.movementMethod = LinkMovementMethod.getInstance()

        // The whole string becomes the link, because buildClickableSpanString receives this one
        // span and no separate search term.
        val text = context.getString(StringResources.shortcut_privacy_statement_080)
        val spannable = ConverterUtil.buildClickableSpanString(text, link)
        download.text = spannable
    }

    /**
     * Visibility is decided first and then read back. When the line is GONE, its text is left as
     * it was and no span is attached.
     */
    private fun setupDataPlatformLink() {
        dataPlatFormText.visibility = if (shouldShowDataPlatform()) View.VISIBLE else View.GONE

        if (dataPlatFormText.visibility == View.VISIBLE) {
            // The feedback URL is formatted into the sentence and then located again, so the
            // clickable range covers exactly the URL. A tap parses that URL into an ACTION_VIEW
            // intent and starts it through ContextUtils.startIntentIfResolvable.
            val text = context.getString(
                StringResources.settings_privacy_statement_074_shortcut,
                privacyFeedBackUrl
            )
            val spannable = highlightSpan(text, privacyFeedBackUrl, object : COUIClickableSpan(getContext()) {
                override fun onClick(widget: View) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(privacyFeedBackUrl))
                    ContextUtils.startIntentIfResolvable(context, intent)
                }

                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.color = getContext().getColor(BaseUiColorResources.privacy_link_text)
                    textPaint.isUnderlineText = false
                }
            })

            dataPlatFormText.apply {
                this.text = spannable
                this.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    /**
     * The URL is both the text and the search term, so indexOf returns 0 and the span covers the
     * whole text; a 25-character URL gets the range 0 to 25.
     */
    private fun setupBaiduPrivacyLink() {
        val spannable = highlightSpan(baiduPrivacyUrl, baiduPrivacyUrl, object : COUIClickableSpan(getContext()) {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(baiduPrivacyUrl))
                ContextUtils.startIntentIfResolvable(context, intent)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = getContext().getColor(BaseUiColorResources.privacy_link_text)
                textPaint.isUnderlineText = false
            }
        })

        baiduPrivacyUrlText.apply {
            setText(spannable)
            movementMethod = LinkMovementMethod.getInstance()
            isClickable = true
        }
    }

    /**
     * Same shape as setupBaiduPrivacyLink, built on gaoDePrivacyUrl.
     */
    private fun setupGaoDePrivacyLink() {
        val spannable = highlightSpan(gaoDePrivacyUrl, gaoDePrivacyUrl, object : COUIClickableSpan(getContext()) {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(gaoDePrivacyUrl))
                ContextUtils.startIntentIfResolvable(context, intent)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = getContext().getColor(BaseUiColorResources.privacy_link_text)
                textPaint.isUnderlineText = false
            }
        })

        gaoDePrivacyUrlText.apply {
            setText(spannable)
            movementMethod = LinkMovementMethod.getInstance()
            isClickable = true
        }
    }

    /**
     * Same shape again, for baiduUrl; the span covers the whole string.
     */
    private fun setupBaiduLink() {
        val spannable = highlightSpan(baiduUrl, baiduUrl, object : COUIClickableSpan(getContext()) {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(baiduUrl))
                ContextUtils.startIntentIfResolvable(context, intent)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = getContext().getColor(BaseUiColorResources.privacy_link_text)
                textPaint.isUnderlineText = false
            }
        })

        baiduUrlText.apply {
            setText(spannable)
            movementMethod = LinkMovementMethod.getInstance()
            isClickable = true
        }
    }

    /**
     * Same shape again, for gaoDeUrl; the span covers the whole string.
     */
    private fun setupGaoDeLink() {
        val spannable = highlightSpan(gaoDeUrl, gaoDeUrl, object : COUIClickableSpan(getContext()) {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(gaoDeUrl))
                ContextUtils.startIntentIfResolvable(context, intent)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = getContext().getColor(BaseUiColorResources.privacy_link_text)
                textPaint.isUnderlineText = false
            }
        })

        gaoDeUrlText.apply {
            setText(spannable)
            movementMethod = LinkMovementMethod.getInstance()
            isClickable = true
        }
    }

    /**
     * Marks the first occurrence of span in text with two spans over the same range: the passed
     * object, which here is always a click span, and a ForegroundColorSpan in privacy_text_color.
     * For text "Read the Privacy Policy" and span "Privacy Policy", start is 9 and end is 23. A
     * second occurrence of the phrase would not be marked.
     */
    private fun highlightSpan(text: String, span: String, what: Any): SpannableStringBuilder {
        val start = text.indexOf(span)
        val end = start + span.length
        val stringBuilder = SpannableStringBuilder(text)
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge outside the range.
        stringBuilder.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        stringBuilder.setSpan(
            ForegroundColorSpan(getContext().getColor(ColorResources.privacy_text_color)),
            start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return stringBuilder
    }

    /**
     * Drives the pressed look of the download text. On ACTION_DOWN it sets pressed only when a
     * non-empty selection exists and the touch falls strictly inside it. It always returns false,
     * so the TextView's own handling and LinkMovementMethod still receive every event.
     */
    private class TextTouchListener(private val textView: TextView) : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            event?.let {
                when (it.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        val selectionStart = textView.selectionStart
                        val selectionEnd = textView.selectionEnd
                        val offset = textView.getOffsetForPosition(it.x, it.y)
                        // With a selection from 4 to 12, a touch at offset 8 sets pressed. Offsets
                        // 4 or 12, or any touch while start equals end, return early and leave
                        // pressed unchanged.
                        val isOffset = (selectionStart == selectionEnd || offset <= selectionStart
                                || offset >= selectionEnd)
                        if (isOffset) {
                            return false
                        }
                        textView.isPressed = true
                        textView.invalidate()
                    }

                    // Release and cancel both clear pressed. The redraw is posted 70 ms later
                    // rather than at once, so the span is repainted in its released colour after
                    // that delay.
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        textView.isPressed = false
                        textView.postInvalidateDelayed(70)
                    }
                }
            }
            return false
        }
    }

    fun getPrivacyText(): String? {
        // takeIf makes an empty cached string count as absent, so only a non-empty export is
        // reused.
        cachedPrivacyText?.takeIf { it.isNotEmpty() }?.let { return it }

        // The export is assembled in three stages, each continuing the text from the previous one.
        // Every view text is followed by \r\n except the final one, privacyText20.
        val shareContent = StringBuilder()
            .append(privacyText21.text).append("\r\n")
            .append(privacyText1.text).append("\r\n")
            .append(privacyText22.text).append("\r\n")
            .append(privacyText23.text).append("\r\n")
            .append(privacyText2.text).append("\r\n")
            .append(privacyText3.text).append("\r\n")
            .append(privacyText24.text).append("\r\n")
            .append(privacyText25.text).append("\r\n")
            .append(privacyText26.text).append("\r\n")
            .append(privacyText4.text).append("\r\n")
            .append(privacyText5.text).append("\r\n")
            .toString()

        // Appends the six tables from buildPrivacyFullText after the lead paragraphs.
        val shareContext = buildPrivacyFullText(shareContent)

        // privacyText27 and privacyText6 to 10 come next, and then buildStatementTextG appends its
        // two tables after them.
        val thirdPartyContext = buildStatementTextG(
            StringBuilder()
                .append(shareContext)
                .append(privacyText27.text).append("\r\n")
                .append(privacyText6.text).append("\r\n")
                .append(privacyText7.text).append("\r\n")
                .append(privacyText8.text).append("\r\n")
                .append(privacyText9.text).append("\r\n")
                .append(privacyText10.text).append("\r\n")
                .toString()
        )

        // The closing paragraphs follow. dataPlatFormText is included whether or not the view is
        // shown, and the finished string is stored in cachedPrivacyText.
        return StringBuilder()
            .append(thirdPartyContext)
            .append(privacyText11.text).append("\r\n")
            .append(privacyText12.text).append("\r\n")
            .append(privacyText13.text).append("\r\n")
            .append(privacyText14.text).append("\r\n")
            .append(privacyText15.text).append("\r\n")
            .append(privacyText16.text).append("\r\n")
            .append(privacyText17.text).append("\r\n")
            .append(privacyText18.text).append("\r\n")
            .append(privacyText19.text).append("\r\n")
            .append(dataPlatFormText.text).append("\r\n")
            .append(privacyText20.text)
            .toString()
            .also { cachedPrivacyText = it }
    }

    /**
     * Chains the six table builders in the order E, D, F, A, C, B. Each one returns its input with
     * one table appended, so this order is the order of the tables in the export.
     */
    private fun buildPrivacyFullText(externalContext: String): String {
        var shareContext = externalContext
        shareContext = buildStatementTextE(shareContext)
        shareContext = buildStatementTextD(shareContext)
        shareContext = buildStatementTextF(shareContext)
        shareContext = buildStatementTextA(shareContext)
        shareContext = buildStatementTextC(shareContext)
        return buildStatementTextB(shareContext)
    }

    /**
     * Appends a table of six lines, each written as label, a colon, value and \r\n, and ends it
     * with a blank line. E, D, F, A, C and B use the same six label resources; only the values
     * differ between tables. Values here are 012 to 017 in order.
     */
    private fun buildStatementTextE(externalContext: String): String {
        var shareContext = externalContext
        shareContext += context.getString(StringResources.settings_privacy_statement_006_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_012_shortcut) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_007) + ":" + context.getString(StringResources.settings_privacy_statement_013_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_008_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_014_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_009_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_015_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_010_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_016_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_011_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_017_shortcut) + "\r\n" +
                "\r\n"
        return shareContext
    }

    /**
     * Same layout as buildStatementTextE with its own values. The fourth line reuses
     * settings_privacy_statement_015_shortcut, as E, F, C and B also do.
     */
    private fun buildStatementTextD(externalContext: String): String {
        var shareContext = externalContext
        shareContext += context.getString(StringResources.settings_privacy_statement_006_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_018_shortcut) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_007) + ":" + context.getString(StringResources.shortcut_privacy_statement_019) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_008_shortcut) + ":" + context.getString(StringResources.shortcut_privacy_statement_020) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_009_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_015_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_010_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_021_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_011_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_022_shortcut) + "\r\n" +
                "\r\n"
        return shareContext
    }

    /**
     * Values 028 to 032 fill every line except the fourth, which again takes
     * settings_privacy_statement_015_shortcut.
     */
    private fun buildStatementTextF(externalContext: String): String {
        var shareContext = externalContext
        shareContext += context.getString(StringResources.settings_privacy_statement_006_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_028_shortcut) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_007) + ":" + context.getString(StringResources.settings_privacy_statement_029_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_008_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_030_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_009_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_015_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_010_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_031_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_011_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_032_shortcut) + "\r\n" +
                "\r\n"
        return shareContext
    }

    /**
     * The only table whose fourth value is not settings_privacy_statement_015_shortcut; its values
     * run from 033 to 038 in order.
     */
    private fun buildStatementTextA(externalContext: String): String {
        var shareContext = externalContext
        shareContext += context.getString(StringResources.settings_privacy_statement_006_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_033_shortcut) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_007) + ":" + context.getString(StringResources.settings_privacy_statement_034_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_008_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_035_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_009_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_036_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_010_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_037_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_011_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_038_shortcut) + "\r\n" +
                "\r\n"
        return shareContext
    }

    /**
     * Values 039 to 043 fill the lines, and the fourth line again takes
     * settings_privacy_statement_015_shortcut.
     */
    private fun buildStatementTextC(externalContext: String): String {
        var shareContext = externalContext
        shareContext += context.getString(StringResources.settings_privacy_statement_006_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_039_shortcut) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_007) + ":" + context.getString(StringResources.settings_privacy_statement_040_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_008_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_041_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_009_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_015_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_010_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_042_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_011_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_043_shortcut) + "\r\n" +
                "\r\n"
        return shareContext
    }

    /**
     * Here the second and third lines both take settings_privacy_statement_045_shortcut as their
     * value.
     */
    private fun buildStatementTextB(externalContext: String): String {
        var shareContext = externalContext
        shareContext += context.getString(StringResources.settings_privacy_statement_006_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_044_shortcut) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_007) + ":" + context.getString(StringResources.settings_privacy_statement_045_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_008_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_045_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_009_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_015_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_010_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_046_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_011_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_047_shortcut) + "\r\n" +
                "\r\n"
        return shareContext
    }

    /**
     * Appends two ten-line tables with the same labels. In the first table, the ninth and tenth
     * values are the resources read into baiduUrl and baiduPrivacyUrl. In the second, they are the
     * resources read into gaoDeUrl and gaoDePrivacyUrl. So the export repeats the URLs that the
     * link views show. The second table also differs in its second and fourth values.
     */
    private fun buildStatementTextG(externalContext: String): String {
        var shareContext = externalContext
        shareContext += context.getString(StringResources.settings_privacy_statement_053_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_060_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_054_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_061_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_055_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_062_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_056_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_063_shortcut) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_104) + ":" + context.getString(StringResources.shortcut_privacy_statement_094) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_095) + ":" + context.getString(StringResources.shortcut_privacy_statement_096) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_058_shortcut) + ":" + context.getString(StringResources.shortcut_privacy_statement_097) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_098) + ":" + context.getString(StringResources.shortcut_privacy_statement_099) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_100) + ":" + context.getString(StringResources.shortcut_privacy_statement_101) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_103) + ":" + context.getString(StringResources.settings_privacy_statement_078_shortcut) + "\r\n" +
                "\r\n" +
                context.getString(StringResources.settings_privacy_statement_053_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_060_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_054_shortcut) + ":" + context.getString(StringResources.shortcut_privacy_statement_091) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_055_shortcut) + ":" + context.getString(StringResources.settings_privacy_statement_062_shortcut) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_056_shortcut) + ":" + context.getString(StringResources.shortcut_privacy_statement_092) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_104) + ":" + context.getString(StringResources.shortcut_privacy_statement_094) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_095) + ":" + context.getString(StringResources.shortcut_privacy_statement_096) + "\r\n" +
                context.getString(StringResources.settings_privacy_statement_058_shortcut) + ":" + context.getString(StringResources.shortcut_privacy_statement_097) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_098) + ":" + context.getString(StringResources.shortcut_privacy_statement_099) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_100) + ":" + context.getString(StringResources.shortcut_privacy_statement_102) + "\r\n" +
                context.getString(StringResources.shortcut_privacy_statement_103) + ":" + context.getString(StringResources.shortcut_privacy_statement_093) + "\r\n" +
                "\r\n"
        return shareContext
    }

    /**
     * Writes the export to Downloads as settings_privacy_statement_076_shortcut plus .txt. Any
     * exception from building the text or writing it is logged, and a document picker with the
     * same file name is opened through the fragment instead. The snackbar appears only after a
     * write that did not throw.
     */
    private fun saveStatementToFile() {
        try {
            // getPrivacyText reads the bound views; this method is reached only from the download
            // click, which exists only after a bind.
            val shareContext = getPrivacyText() ?: return
            FileHelper.saveTextToDownloads(
                context,
                "${context.getString(StringResources.settings_privacy_statement_076_shortcut)}.txt",
                shareContext
            )

            // With a null Uri, the snackbar's action hands null on to FileHelper.openFileBrowser.
            showSavedSnackbar(null)
        } catch (e: Exception) {
            LogUtils.logInfo(FRAGMENT_TAG, "writeExtStorage Exception:" + e.message)
            FileHelper.createDocumentPicker(
                fragment,
                "${context.getString(StringResources.settings_privacy_statement_076_shortcut)}.txt"
            )
        }
    }

    /**
     * Public and takes the saved file's Uri, which the action button passes to openLink. The
     * snackbar is anchored on privacyText4, so the views must already be bound.
     */
    fun showSavedSnackbar(uri: Uri?) {
        SnackBarUtils.showSnackBar(
            privacyText4,
            StringResources.short_cut_already_save_to_file,
            BaseUiStringResources.check,
            { openLink(uri) }
        )
    }

    /**
     * Both fragment and uri may be null when this runs.
     */
    private fun openLink(uri: Uri?) {
        FileHelper.openFileBrowser(fragment, uri)
    }

    /**
     * Returns the installed version name of SCENE_SERVICE_PACKAGE; it fills the first format
     * argument of the scene-service sentence.
     */
    private fun getSceneServiceVersion(): String = AppUtils.getAppVersionName(context, SCENE_SERVICE_PACKAGE)

    /**
     * AppUtils.isSceneServiceSupported selects the screen: ACTION_SHOW_PRIVACY_STATEMENT when it
     * returns true, otherwise ACTION_SCENE_SERVICE_STATEMENT with FLAG_ACTIVITY_NEW_TASK. Both
     * intents get FLAG_ACTIVITY_CLEAR_TOP. Any exception from the check or the start is logged and
     * dropped, so a tap may then do nothing visible.
     */
    private fun openSceneServiceStatement() {
        LogUtils.logDebug(FRAGMENT_TAG, "openSceneServicePrivacyStatement")
        try {
            val intent = if (AppUtils.isSceneServiceSupported(context)) {
                Intent(ACTION_SHOW_PRIVACY_STATEMENT)
            } else {
                Intent(ACTION_SCENE_SERVICE_STATEMENT).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            ContextUtils.startExplicitActivity(context, intent)
        } catch (e: Exception) {
            LogUtils.logInfo(FRAGMENT_TAG, "openSceneServiceStatement e: $e")
        }
    }

    /**
     * Reached from the privacy_policy link in privacyText18. EXTRA_STATEMENT_INTENT_FLAG is set to
     * 2 before ContextUtils.startExplicitActivity runs, and no catch surrounds this start.
     */
    private fun openCompanyPrivacyStatement() {
        LogUtils.logDebug(FRAGMENT_TAG, "openCompanyPrivacyStatement")
        val intent = Intent(ACTION_COMPANY_STATEMENT_PAGE)
        intent.putExtra(EXTRA_STATEMENT_INTENT_FLAG, 2)
        ContextUtils.startExplicitActivity(context, intent)
    }

    /**
     * The checks run in order, so a device for which isOppo() returns true shows the line even if
     * isRealme() would also return true. When neither holds, isCompanyNameSupported() decides.
     */
    private fun shouldShowDataPlatform(): Boolean {
        return when {
            RomBrandDetector.isOppo() -> true
            RomBrandDetector.isRealme() -> false
            else -> RomBrandDetector.isCompanyNameSupported()
        }
    }

    /**
     * FRAGMENT_TAG names the click filter and every log line. The action strings and the extra key
     * build the intents used to open the statement screens.
     */
    companion object {
        private const val FRAGMENT_TAG = "PrivacyPolicyFragment"
        /**
         * The package queried for its version name and its label in setupSceneServiceLink.
         */
        private const val SCENE_SERVICE_PACKAGE = "com.coloros.sceneservice"
        /**
         * The resource name that getAppLabelFromResources looks up for the scene-service label.
         */
        private const val SCENE_SERVICE_STATEMENT_TITLE_RES_NAME = "statement_main_title"
        private const val ACTION_SHOW_PRIVACY_STATEMENT = "coloros.intent.action.sceneservice.SHOW_PRIVACY_STATEMENT"
        private const val ACTION_SCENE_SERVICE_STATEMENT = "coloros.intent.action.SCENE_SERVICE_STATEMENT"
        private const val ACTION_COMPANY_STATEMENT_PAGE = "com.coloros.bootreg.activity.statementpage"
        private const val EXTRA_STATEMENT_INTENT_FLAG = "statement_intent_flag"
    }
}
