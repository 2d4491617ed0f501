/*
 * Shows a long privacy statement as one preference row and lets the user save it as a text file.
 * onBindViewHolder looks up every TextView and brand layout in the bound row, keeps the references
 * in fields, and then calls updateTexts. updateTexts fills the views from string resources, adds
 * bold and clickable spans, and shows the block that matches the platform type from
 * getPlatformType. Tapping the download view builds plain CRLF-separated text, from the visible
 * views or from getFullContent, and writes it through FileHelper. The document-picker fallback and
 * the file browser both use the fragment passed to setFragment, and the export reads the views
 * kept from the latest bind.
 */
package com.coloros.shortcuts.ui.setting.about.privacypolicy

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceViewHolder
import app.content.RomBrandDetector
import app.ui.SnackBarUtils
import app.ui.ContextUtils
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.baseui.R as BaseUiR
import com.coloros.shortcuts.ui.setting.about.personalinfo.CollectPersonalInfoActivity
import com.coloros.shortcuts.utils.FileHelper
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.privacypolicy.MultiFunctionSpan
import com.garberex.appcompat.privacypolicy.MultiMovementMethod
import com.garberex.appcompat.privacypolicy.PrivacyPolicySpanBuilder

class PrivacyPolicyPreferenceViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : COUIPreference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Set on every bind. Tapping it starts the export in onDownloadClick.
     */
    private var downloadView: TextView? = null
    /**
     * Stays null until setFragment is called. It is passed to FileHelper both for the document
     * picker fallback and for opening the saved file.
     */
    private var fragment: Fragment? = null
    /**
     * Looked up with a safe cast, so it can be null. getDownloadContent then uses the parent of
     * privacyText001 as the container instead.
     */
    private var parentContainer: LinearLayout? = null
    /**
     * Only one of the three brand layouts is made visible by updateBrandLayouts. The others are
     * set to GONE, which also keeps their text out of getDownloadContent.
     */
    private var oppoBrandLayout: LinearLayout? = null
    private var onePlusBrandLayout: LinearLayout? = null
    private var realMeBrandLayout: LinearLayout? = null
    /**
     * Each privacyTextNNN field holds the TextView with the matching privacy_text_NNN id. The same
     * references are read twice: once when updateTexts sets their text, and again when
     * getFullContent assembles the export.
     */
    private var privacyText001: TextView? = null
    private var privacyText002: TextView? = null
    private var privacyText003: TextView? = null
    private var privacyText004: TextView? = null
    private var privacyText005: TextView? = null
    private var privacyText006: TextView? = null
    private var privacyText007: TextView? = null
    private var privacyText008: TextView? = null
    private var privacyText009: TextView? = null
    private var privacyText010: TextView? = null
    private var privacyText011: TextView? = null
    private var privacyText012: TextView? = null
    private var privacyText013: TextView? = null
    private var privacyText014: TextView? = null
    private var privacyText015: TextView? = null
    private var privacyText016: TextView? = null
    private var privacyText017: TextView? = null
    private var privacyText018: TextView? = null
    private var privacyText019: TextView? = null
    private var privacyText020: TextView? = null
    private var privacyText021: TextView? = null
    private var privacyText022: TextView? = null
    private var privacyText023: TextView? = null
    /**
     * Hidden when ShortcutVersionUtils.supportPelbeTix is false. getFullContent never reads it, so
     * it reaches the saved file only through getDownloadContent, and only while it is visible.
     */
    private var privacyText023Sub001: TextView? = null
    private var privacyText024: TextView? = null
    private var privacyText025: TextView? = null
    private var privacyText026: TextView? = null
    private var privacyText027: TextView? = null
    private var privacyText028: TextView? = null
    private var privacyText029: TextView? = null
    private var privacyText030: TextView? = null
    private var privacyText031: TextView? = null
    private var privacyText032: TextView? = null
    private var privacyText033: TextView? = null
    private var privacyText034: TextView? = null
    private var privacyText037: TextView? = null
    private var privacyText038: TextView? = null
    private var privacyText039: TextView? = null
    private var privacyText039Sub001: TextView? = null
    private var privacyText040: TextView? = null
    private var privacyText040Sub001: TextView? = null
    private var privacyText041: TextView? = null
    private var privacyText042: TextView? = null
    private var privacyText044: TextView? = null
    private var privacyText045: TextView? = null
    private var privacyText046: TextView? = null
    private var privacyText047: TextView? = null
    private var privacyText048: TextView? = null
    private var privacyText049: TextView? = null
    private var privacyText050: TextView? = null
    private var privacyText051: TextView? = null
    private var privacyText053: TextView? = null
    private var privacyText054: TextView? = null
    private var privacyText055: TextView? = null
    private var privacyText056: TextView? = null
    private var privacyText057: TextView? = null
    private var privacyText058: TextView? = null
    private var privacyText059: TextView? = null
    private var privacyText060: TextView? = null
    private var privacyText061: TextView? = null
    private var privacyText062: TextView? = null
    private var privacyText063: TextView? = null
    private var privacyText064: TextView? = null
    /**
     * Bound after privacyText064 and filled by setupUpdateLinks. In the export it is emitted in
     * appendUpdateTail, ahead of privacyText058.
     */
    private var privacyText081: TextView? = null

    /**
     * A single click filter shared by every link handler in this view. Each handler runs its
     * action only when needFilter() returns false, so taps on different links go through one
     * common filter.
     */
    private val logger = QuickClickFilter("PrivacyPolicyPreferenceViewNew")

    /**
     * 更新文本内容
     */
    private fun updateTexts() {
        // 1. 根据Metis支持情况设置文本
        setupAIFeatureTexts()

        // 2. 设置基础文本内容
        setupBasicTexts()

        // 3. 设置下载按钮
        setupDownloadButton()

        // 4. 设置品牌相关布局
        updateBrandLayouts()

        // 5. 设置隐私协议相关链接
        setupPrivacyLinks()
        // Runs after setupPrivacyLinks and before setupPolicyContentTexts. Each of these steps
        // writes to its own views, so swapping their order changes no output.
        setupUpdateLinks()

        // 6. 设置政策内容文本
        setupPolicyContentTexts()
    }

    /**
     * 根据Metis支持情况设置文本
     */
    private fun setupAIFeatureTexts() {
        // Picks between two variants of the resource for each of privacyText017, 018 and 040. The
        // _001/_002 variants are used when AppUtils.isMetisSupported() is true; otherwise the
        // plain ones are used.
        if (AppUtils.isMetisSupported()) {
            privacyText017?.setText(getString(R.string.shortcut_privacy_new_des_020_001))
            privacyText040?.setText(getString(R.string.shortcut_privacy_new_des_041_002))
            privacyText018?.setText(getString(R.string.shortcut_privacy_new_des_021_001))
        } else {
            privacyText040?.setText(getString(R.string.shortcut_privacy_new_des_041))
            privacyText017?.setText(getString(R.string.shortcut_privacy_new_des_020))
            privacyText018?.setText(getString(R.string.shortcut_privacy_new_des_021))
        }
    }

    /**
     * 设置基础文本内容
     */
    private fun setupBasicTexts() {
        // privacyText004 gets its text here even when onBindViewHolder has hidden it.
        // getFullContent still copies it into the export regardless of its visibility.
        privacyText001?.setText(getString(R.string.shortcut_privacy_new_des_update_0020))
        privacyText002?.setText(getString(R.string.shortcut_privacy_new_des_update_0021))
        privacyText004?.setText(getString(R.string.shortcut_privacy_new_des_update_0022))
    }

    /**
     * 设置政策内容文本
     */
    private fun setupPolicyContentTexts() {
        // Each call bolds the first occurrence of the second resource inside the first. If the
        // second string is not found, the text is still set, just without bold.
        setTextWithSpan(
            privacyText055,
            R.string.shortcut_privacy_new_des_094,
            R.string.shortcut_privacy_new_des_094_001,
        )
        setTextWithSpan(
            privacyText057,
            R.string.shortcut_privacy_new_des_096_002,
            R.string.shortcut_privacy_new_des_096_001,
        )
        setTextWithSpan(
            privacyText059,
            R.string.shortcut_privacy_new_des_104,
            R.string.shortcut_privacy_new_des_104_001,
        )
        // Turns one phrase of des_109 into a link that opens PrivacyPolicyActivity on the
        // "about_privacy_policy" page.
        setupPrivacyPolicyLink(privacyText064)

        // Bolds des_114 inside des_084. There is no click handling on this view.
        privacyText046?.let {
            setSpannedText(
                it,
                it.context.getString(R.string.shortcut_privacy_new_des_084),
                it.context.getString(R.string.shortcut_privacy_new_des_114),
            )
        }
    }

    /**
     * 设置下载按钮
     */
    private fun setupDownloadButton() {
        // Skipped entirely if the download view was not bound yet.
        downloadView?.let { view ->
            view.setOnClickListener { onDownloadClick(view) }
            view.setHighlightColor(Color.TRANSPARENT)
            // LinkMovementMethod routes touches on the text to any link spans. A transparent
            // highlight stops the pressed text from being tinted.
            view.movementMethod = LinkMovementMethod.getInstance()
            view.text = context.getString(R.string.shortcut_privacy_new_des_1)
        }
    }

    /**
     * 更新品牌相关布局
     */
    private fun updateBrandLayouts() {
        LogUtils.logDebug(TAG, "getPlatformType()=" + getPlatformType())
        // Each branch shows exactly one of privacyText005/006/007, one brand layout and one of
        // privacyText061/062/063, and sets the rest to GONE. For the -1 case only a log line is
        // written, and every view keeps the visibility it had when the layout was inflated.
        when (getPlatformType()) {
            PLATFORM_TYPE_OPPO -> {
                privacyText005?.visibility = View.VISIBLE
                privacyText006?.visibility = View.GONE
                privacyText007?.visibility = View.GONE
                oppoBrandLayout?.visibility = View.VISIBLE
                onePlusBrandLayout?.visibility = View.GONE
                realMeBrandLayout?.visibility = View.GONE
                privacyText061?.visibility = View.VISIBLE
                privacyText062?.visibility = View.GONE
                privacyText063?.visibility = View.GONE
                // The URL text inside the des_update_007 string becomes a link that opens that
                // same URL. See setupUrlLinkedText.
                privacyText061?.let { textView ->
                    setupUrlLinkedText(
                        textView,
                        textView.context.getString(R.string.shortcut_privacy_new_des_update_007),
                        textView.context.getString(R.string.shortcut_privacy_new_des_115),
                        "text061 OnClick",
                    )
                }
            }

            PLATFORM_TYPE_REALME -> {
                privacyText005?.visibility = View.GONE
                privacyText006?.visibility = View.GONE
                privacyText007?.visibility = View.VISIBLE
                oppoBrandLayout?.visibility = View.GONE
                onePlusBrandLayout?.visibility = View.GONE
                realMeBrandLayout?.visibility = View.VISIBLE
                privacyText061?.visibility = View.GONE
                privacyText062?.visibility = View.GONE
                privacyText063?.visibility = View.VISIBLE
                privacyText063?.let { textView ->
                    setupUrlLinkedText(
                        textView,
                        textView.context.getString(R.string.shortcut_privacy_new_des_108),
                        textView.context.getString(R.string.shortcut_privacy_new_des_116),
                        "text063 OnClick",
                    )
                }
            }

            // This branch sets visibility only. privacyText062 keeps whatever text the layout
            // gives it and gets no link span.
            PLATFORM_TYPE_ONEPLUS -> {
                privacyText005?.visibility = View.GONE
                privacyText006?.visibility = View.VISIBLE
                privacyText007?.visibility = View.GONE
                oppoBrandLayout?.visibility = View.GONE
                onePlusBrandLayout?.visibility = View.VISIBLE
                realMeBrandLayout?.visibility = View.GONE
                privacyText061?.visibility = View.GONE
                privacyText062?.visibility = View.VISIBLE
                privacyText063?.visibility = View.GONE
            }

            else -> LogUtils.logDebug(TAG, "Invalid brand")
        }
    }

    /**
     * 设置隐私协议相关链接
     */
    private fun setupPrivacyLinks() {
        // 设置隐私协议相关链接的专用方法，包含点击事件处理
        privacyText008?.let { textView ->
            setSpannedText(
                textView,
                textView.context.getString(R.string.shortcut_privacy_new_des_012),
                textView.context.getString(R.string.shortcut_privacy_new_des_011),
            )
        }
        // forceWebview is false, so tapping the des_008_001 phrase opens
        // CollectPersonalInfoActivity, while des_013 is only bolded.
        privacyText011?.let { textView ->
            setupLinkedText(
                textView,
                textView.context.getString(R.string.shortcut_privacy_new_des_008),
                textView.context.getString(R.string.shortcut_privacy_new_des_013),
                textView.context.getString(R.string.shortcut_privacy_new_des_008_001),
                false,
            )
        }
        privacyText013?.let { textView ->
            setSpannedText(
                textView,
                textView.context.getString(R.string.shortcut_privacy_new_des_015),
                textView.context.getString(R.string.shortcut_privacy_new_des_016),
            )
        }
        // forceWebview is true, so tapping the des_034_001 phrase calls openSceneServiceStatement
        // instead of opening CollectPersonalInfoActivity.
        privacyText031?.let { textView ->
            setupLinkedText(
                textView,
                textView.context.getString(R.string.shortcut_privacy_new_des_034),
                textView.context.getString(R.string.shortcut_privacy_new_des_update_009),
                textView.context.getString(R.string.shortcut_privacy_new_des_034_001),
                true,
            )
        }
    }

    /**
     * 设置更新相关链接
     */
    private fun setupUpdateLinks() {
        // 设置第三方列表链接
        privacyText051?.let { textView ->
            val context = textView.context
            // The link phrase is located by searching for des_091 inside this string. If the
            // translation does not contain it, the view shows plain text with no link.
            val fullString = context.getString(R.string.shortcut_privacy_new_des_update_008)
            val thirdPartlistString = context.getString(R.string.shortcut_privacy_new_des_091)
            val builder = PrivacyPolicySpanBuilder(textView, fullString)
            // Installed before the span is added so that touches on the text are dispatched to the
            // ListenerSpan created by appendClickSpan. The transparent highlight removes the press
            // tint.
            textView.movementMethod = MultiMovementMethod()
            textView.highlightColor = Color.TRANSPARENT
            // Adds the click handler and the PrivacyBlueStyle appearance over the same range.
            appendClickSpan(
                builder,
                thirdPartlistString,
                fullString,
                View.OnClickListener {
                    LogUtils.logDebug(TAG, "text052 OnClick")
                    // When the filter reports that this tap should be dropped, the click is logged
                    // and nothing else happens.
                    if (!logger.needFilter()) {
                        PrivacyPolicyActivity.launchPage(context, "about_third_part_list_new")
                    }
                },
            )
            // The builder is assigned only after all spans are set, so the view receives the fully
            // styled text in a single assignment.
            textView.text = builder
        }
        privacyText054?.let {
            setSpannedText(
                it,
                it.context.getString(R.string.shortcut_privacy_new_des_093),
                it.context.getString(R.string.shortcut_privacy_new_des_093_001),
            )
        }
        privacyText081?.let {
            setSpannedText(
                it,
                it.context.getString(R.string.shortcut_privacy_new_des_update_002),
                it.context.getString(R.string.shortcut_privacy_new_des_update_003),
            )
        }
    }

    /**
     * 通用方法：设置带Span的文本
     */
    private fun setTextWithSpan(targetTextView: TextView?, textResId: Int, spanResId: Int) {
        // A null view, for example before a bind, makes this a no-op.
        targetTextView?.let { textView ->
            setSpannedText(
                targetTextView = textView,
                fullString = textView.context.getString(textResId),
                boldString = textView.context.getString(spanResId),
            )
        }
    }

    /**
     * 设置隐私政策链接
     */
    private fun setupPrivacyPolicyLink(textView: TextView?) {
        // Same pattern as the third-party link in setupUpdateLinks, but it opens the
        // "about_privacy_policy" page using the TextView's own context.
        textView?.let { tv ->
            val fullString = tv.context.getString(R.string.shortcut_privacy_new_des_109)
            val targetString = tv.context.getString(R.string.shortcut_privacy_new_des_109_001)

            val builder = PrivacyPolicySpanBuilder(tv, fullString)
            tv.movementMethod = MultiMovementMethod()
            tv.highlightColor = Color.TRANSPARENT

            // The styled range is the first occurrence of des_109_001 inside des_109.
            appendClickSpan(
                builder,
                targetString,
                fullString,
                View.OnClickListener {
                    LogUtils.logDebug(TAG, "text64 OnClick")
                    if (!logger.needFilter()) {
                        PrivacyPolicyActivity.launchPage(tv.context, "about_privacy_policy")
                    }
                },
            )
            tv.text = builder
        }
    }

    /**
     * 设置点击后打开链接的文本，链接文本同时作为地址
     */
    private fun setupUrlLinkedText(
        targetTextView: TextView,
        fullString: String,
        url: String,
        clickLog: String,
    ) {
        // The url argument does two jobs: it is the substring searched for in fullString and also
        // the address that is opened. No link appears unless fullString contains the URL verbatim.
        val builder = PrivacyPolicySpanBuilder(targetTextView, fullString)
        targetTextView.movementMethod = MultiMovementMethod()
        targetTextView.highlightColor = Color.TRANSPARENT
        // The click span is the only styling here; nothing is bolded.
        appendClickSpan(
            builder,
            url,
            fullString,
            View.OnClickListener {
                LogUtils.logDebug(TAG, clickLog)
                if (!logger.needFilter()) {
                    // ContextUtils.startIntentIfResolvable is given an ACTION_VIEW intent for the
                    // parsed URL.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    ContextUtils.startIntentIfResolvable(targetTextView.context, intent)
                }
            },
        )
        targetTextView.text = builder
    }

    /**
     * 设置带加粗文本和可点击文本的内容
     */
    private fun setupLinkedText(
        targetTextView: TextView,
        fullString: String,
        boldString: String,
        linkString: String,
        forceWebview: Boolean = false,
    ) {
        // Applies both a bold span and a click span to one builder, so the text is only assigned
        // after both spans are in place.
        val builder = PrivacyPolicySpanBuilder(targetTextView, fullString)
        // Bolding happens before the movement method is set; the order does not matter because the
        // text is only assigned at the end.
        appendBoldSpan(builder, boldString, fullString)
        targetTextView.movementMethod = MultiMovementMethod()
        targetTextView.highlightColor = Color.TRANSPARENT
        // The link phrase is searched for on its own, so it may overlap the bold phrase or be
        // missing; if missing, only the bold span applies.
        appendClickSpan(
            builder,
            linkString,
            fullString,
            View.OnClickListener {
                LogUtils.logDebug(TAG, "text008 OnClick")
                if (!logger.needFilter()) {
                    // forceWebview is captured when the text is set up and decides the target for
                    // every later tap on this view.
                    if (forceWebview) {
                        openSceneServiceStatement()
                    } else {
                        CollectPersonalInfoActivity.start(context)
                    }
                }
            },
        )
        targetTextView.text = builder
    }

    /**
     * 设置带加粗文本的内容
     */
    private fun setSpannedText(
        targetTextView: TextView,
        fullString: String,
        boldString: String,
    ) {
        // Bold-only variant that sets no movement method, so the view gets no click handling from
        // this method.
        val builder = PrivacyPolicySpanBuilder(targetTextView, fullString)
        appendBoldSpan(builder, boldString, fullString)
        targetTextView.text = builder
    }

    /**
     * 添加加粗的文本
     */
    private fun appendBoldSpan(
        builder: PrivacyPolicySpanBuilder,
        action: String = toString(),
        text: String,
        start: Int = -1,
    ): PrivacyPolicySpanBuilder {
        // A start value of 0 counts as unset, because the check is start > 0, so the text is
        // searched instead. For example, text "Read the full policy" with action "policy" gives s
        // = 14 and a span over [14, 20). Only the first match is styled.
        val s = if (start > 0) start else text.indexOf(action)
        // When the phrase is not found, the builder is returned untouched and no span is added.
        if (s < 0) {
            return builder
        }
        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted at either edge of the range does not pick
        // up the bold style.
        builder.setSpan(
            TextAppearanceSpan(context, R.style.boldAppearanceButton),
            s,
            s + action.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return builder
    }

    /**
     * 添加可点击的文本
     */
    private fun appendClickSpan(
        builder: PrivacyPolicySpanBuilder,
        action: String = toString(),
        text: String,
        onClick: View.OnClickListener? = null,
        start: Int = -1,
    ): PrivacyPolicySpanBuilder {
        // Uses the same position rule as appendBoldSpan: an explicit start only when it is above
        // 0, otherwise the first occurrence of action in text.
        val s = if (start > 0) start else text.indexOf(action)
        if (s < 0) {
            return builder
        }
        // Without a listener the phrase is still colored by PrivacyBlueStyle, but it does not
        // react to taps.
        if (onClick != null) {
            builder.setSpan(ListenerSpan(onClick, context), s, s + action.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The color span covers exactly the same range as ListenerSpan, so the styled text and the
        // tappable area match.
        builder.setSpan(
            TextAppearanceSpan(context, R.style.PrivacyBlueStyle),
            s,
            s + action.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        return builder
    }

    /**
     * Ignores the view it receives; each tap triggers a fresh export.
     */
    private fun onDownloadClick(view: View) {
        LogUtils.logDebug(TAG, "download OnClick")
        saveToExternalStorage()
    }

    private fun saveToExternalStorage() {
        LogUtils.logDebug(TAG, "writeExtStorage")
        // Any exception thrown while building or writing the file sends control to onFailure.
        runCatching {
            // Because runCatching is inline, this return leaves saveToExternalStorage itself when
            // the content is null, without showing the hint and without reaching onFailure.
            val content = getDownloadContent() ?: return
            // The name is the localized statement title followed by "v3.txt". The fallback picker
            // below builds the same name.
            val fileName = context.getString(R.string.settings_privacy_statement_076_shortcut) + "v3.txt"
            FileHelper.saveTextToDownloads(context, fileName, content)
            // Runs only after saveTextToDownloads returns without throwing. A null uri is passed,
            // so the snackbar's action calls openFileBrowser with no file uri.
            showSavedHint(null)
        }.onFailure { e ->
            LogUtils.logError(TAG, "writeExtStorage Exception:${e.message}")
            // Passes the field fragment, which is still null unless setFragment was called before
            // the tap.
            FileHelper.createDocumentPicker(fragment, context.getString(R.string.settings_privacy_statement_076_shortcut) + "v3.txt")
        }
    }

    /**
     * Called from the snackbar action; it forwards to FileHelper with the current fragment.
     */
    private fun openFile(uri: Uri?) {
        FileHelper.openFileBrowser(fragment, uri)
    }

    /**
     * Public, so a caller can pass the uri of a saved file. The snackbar is anchored on
     * privacyText009, so nothing is shown before a bind.
     */
    fun showSavedHint(uri: Uri?) {
        privacyText009?.let { view ->
            SnackBarUtils.showSnackBar(
                view,
                R.string.short_cut_already_save_to_file,
                BaseUiR.string.check,
                View.OnClickListener { openFile(uri) },
            )
        }
    }

    /**
     * Must be called before a download tap for the picker fallback and openFile to receive a
     * fragment.
     */
    fun setFragment(fragment: Fragment?) {
        this.fragment = fragment
    }

    /**
     * 打开场景服务的隐私声明
     */
    private fun openSceneServiceStatement() {
        LogUtils.logDebug(TAG, "openSceneServicePrivacyStatement")
        runCatching {
            // The action string depends on AppUtils.isSceneServiceSupported. Only the fallback
            // action also gets FLAG_ACTIVITY_NEW_TASK.
            val intent: Intent = if (AppUtils.isSceneServiceSupported(context)) {
                Intent("coloros.intent.action.sceneservice.SHOW_PRIVACY_STATEMENT")
            } else {
                Intent("coloros.intent.action.SCENE_SERVICE_STATEMENT").apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }
            // CLEAR_TOP is added to both intents, after the branch has chosen one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Any exception thrown by the start call is caught and logged below, so a failed
            // launch leaves the screen as it is.
            ContextUtils.startExplicitActivity(context, intent)
        }.onFailure {
            LogUtils.logError(TAG, "openSceneServiceStatement e: $it")
        }
    }

    /**
     * Bridges a plain View.OnClickListener to the span's onClick. The widget passed on is the
     * TextView that was tapped.
     */
    private class ListenerSpan(
        private val listener: View.OnClickListener,
        context: Context,
    ) : MultiFunctionSpan(context) {
        override fun onClick(widget: View) {
            listener.onClick(widget)
        }
    }

    /**
     * Builds the export text straight from the bound views and string resources, ignoring view
     * visibility. Each piece is followed by CRLF.
     */
    fun getFullContent(): String {
        val header = "${privacyText001?.text}\r\n${privacyText002?.text}\r\n" +
                "${privacyText003?.text}\r\n${privacyText004?.text}\r\n"

        // Brand text follows the four header lines: privacyText005, 007 or 006 for platform types
        // 1, 2 and 3. For -1 only the header is used.
        val platformContent = when (getPlatformType()) {
            PLATFORM_TYPE_OPPO -> header + privacyText005?.text.toString() + "\r\n"
            PLATFORM_TYPE_REALME -> header + privacyText007?.text.toString() + "\r\n"
            PLATFORM_TYPE_ONEPLUS -> header + privacyText006?.text.toString() + "\r\n"
            else -> header
        }

        val text008 = privacyText008?.text
        val text009 = privacyText009?.text
        val text010 = privacyText010?.text
        val text011 = privacyText011?.text
        val text012 = privacyText012?.text
        val text013 = privacyText013?.text
        val text014 = privacyText014?.text
        val text015 = privacyText015?.text
        val text016 = privacyText016?.text
        val text017 = privacyText017?.text
        val text018 = privacyText018?.text
        val text019 = privacyText019?.text
        val text020 = privacyText020?.text
        val text021 = privacyText021?.text
        val text022 = privacyText022?.text
        val text023 = privacyText023?.text
        val text024 = privacyText024?.text

        // Section one runs from the brand line through privacyText008 to privacyText024.
        // privacyText023Sub001 is not included.
        val sectionOne = platformContent + text008 + "\r\n" + text009 + "\r\n" + text010 + "\r\n" +
                text011 + "\r\n" + text012 + "\r\n" + text013 + "\r\n" + text014 + "\r\n" + text015 + "\r\n" +
                text016 + "\r\n" + text017 + "\r\n" + text018 + "\r\n" + text019 + "\r\n" + text020 + "\r\n" +
                text021 + "\r\n" + text022 + "\r\n" + text023 + "\r\n" + text024 + "\r\n"

        // The calls nest, so the output order is section one, section two, section four, section
        // three, then the update tail.
        return appendUpdateTail(appendSectionThree(appendSectionFour(appendSectionTwo(sectionOne))))
    }

    /**
     * Adds views 025 to 042, skipping 035 and 036, which have no fields. It then adds resources
     * des_044 to des_050, with a blank line after des_049.
     */
    private fun appendSectionTwo(precedingText: String): String {
        val text025 = privacyText025?.text
        val text026 = privacyText026?.text
        val text027 = privacyText027?.text
        val text028 = privacyText028?.text
        val text029 = privacyText029?.text
        val text030 = privacyText030?.text
        val text031 = privacyText031?.text
        val text032 = privacyText032?.text
        val text033 = privacyText033?.text
        val text034 = privacyText034?.text
        val text037 = privacyText037?.text
        val text038 = privacyText038?.text
        val text039 = privacyText039?.text
        val text040 = privacyText040?.text
        val text041 = privacyText041?.text
        val text042 = privacyText042?.text

        val section044 = getString(R.string.shortcut_privacy_new_des_044)
        val section045 = getString(R.string.shortcut_privacy_new_des_045)
        val section046 = getString(R.string.shortcut_privacy_new_des_046)
        val section047 = getString(R.string.shortcut_privacy_new_des_047)
        val section048 = getString(R.string.shortcut_privacy_new_des_048)
        val section049 = getString(R.string.shortcut_privacy_new_des_049)
        val section050 = getString(R.string.shortcut_privacy_new_des_050)
        // des_045 and des_046 are read again, so both strings appear twice in this section: once
        // before and once after des_050.
        val section045Again = getString(R.string.shortcut_privacy_new_des_045)
        val section046Again = getString(R.string.shortcut_privacy_new_des_046)

        return precedingText + text025 + "\r\n" + text026 + "\r\n" + text027 + "\r\n" + text028 + "\r\n" +
                text029 + "\r\n" + text030 + "\r\n" + text031 + "\r\n" + text032 + "\r\n" + text033 + "\r\n" +
                text034 + "\r\n" + text037 + "\r\n" + text038 + "\r\n" + text039 + "\r\n" + text040 + "\r\n" +
                text041 + "\r\n" + text042 + "\r\n" +
                section044 + "\r\n" + section045 + "\r\n" + section046 + "\r\n" + section047 + "\r\n" +
                section048 + "\r\n" + section049 + "\r\n\r\n" +
                section050 + "\r\n" + section045Again + "\r\n" + section046Again + "\r\n"
    }

    /**
     * Resources des_073 to des_081 come first, with blank lines after des_075 and des_081. Views
     * 044 to 057 follow, skipping 052, and des_097_02 ends the section.
     */
    private fun appendSectionThree(precedingText: String): String {
        val section51 = getString(R.string.shortcut_privacy_new_des_073)
        val section52 = getString(R.string.shortcut_privacy_new_des_074)
        val section53 = getString(R.string.shortcut_privacy_new_des_075)
        val section54 = getString(R.string.shortcut_privacy_new_des_076)
        val section55 = getString(R.string.shortcut_privacy_new_des_077)
        val section56 = getString(R.string.shortcut_privacy_new_des_078)
        val section57 = getString(R.string.shortcut_privacy_new_des_079)
        val section58 = getString(R.string.shortcut_privacy_new_des_080)
        val section59 = getString(R.string.shortcut_privacy_new_des_081)

        val text044 = privacyText044?.text
        val text045 = privacyText045?.text
        val text046 = privacyText046?.text
        val text047 = privacyText047?.text
        val text048 = privacyText048?.text
        val text049 = privacyText049?.text
        val text050 = privacyText050?.text
        val text051 = privacyText051?.text
        val text053 = privacyText053?.text
        val text054 = privacyText054?.text
        val text055 = privacyText055?.text
        val text056 = privacyText056?.text
        val text057 = privacyText057?.text

        // This resource is the last line of section three and is appended after privacyText057.
        val section510 = getString(R.string.shortcut_privacy_new_des_097_02)

        return precedingText + section51 + "\r\n" + section52 + "\r\n" + section53 + "\r\n\r\n" +
                section54 + "\r\n" + section55 + "\r\n" + section56 + "\r\n" + section57 + "\r\n" + section58 + "\r\n" + section59 + "\r\n\r\n" +
                text044 + "\r\n" + text045 + "\r\n" + text046 + "\r\n" + text047 + "\r\n" + text048 + "\r\n" +
                text049 + "\r\n" + text050 + "\r\n" + text051 + "\r\n" + text053 + "\r\n" + text054 + "\r\n" +
                text055 + "\r\n" + text056 + "\r\n" + text057 + "\r\n" + section510 + "\r\n"
    }

    /**
     * Uses string resources only and reads no views. A blank line follows des_051, des_057,
     * des_063 and des_069 to separate the four groups.
     */
    private fun appendSectionFour(precedingText: String): String {
        val section61 = getString(R.string.shortcut_privacy_new_des_047)
        val section62 = getString(R.string.shortcut_privacy_new_des_048)
        val section63 = getString(R.string.shortcut_privacy_new_des_051)

        val section63001 = getString(R.string.shortcut_privacy_new_des_052)
        val section63002 = getString(R.string.shortcut_privacy_new_des_053)
        val section63003 = getString(R.string.shortcut_privacy_new_des_054)
        val section63004 = getString(R.string.shortcut_privacy_new_des_055)
        val section63005 = getString(R.string.shortcut_privacy_new_des_056)
        val section63006 = getString(R.string.shortcut_privacy_new_des_057)

        val section64 = getString(R.string.shortcut_privacy_new_des_058)
        val section64001 = getString(R.string.shortcut_privacy_new_des_059)
        val section64002 = getString(R.string.shortcut_privacy_new_des_060)
        val section64003 = getString(R.string.shortcut_privacy_new_des_061)
        val section64004 = getString(R.string.shortcut_privacy_new_des_062)
        val section64005 = getString(R.string.shortcut_privacy_new_des_063)

        val section65 = getString(R.string.shortcut_privacy_new_des_064)
        val section65001 = getString(R.string.shortcut_privacy_new_des_065)
        val section65002 = getString(R.string.shortcut_privacy_new_des_066)
        val section65003 = getString(R.string.shortcut_privacy_new_des_067)
        val section65004 = getString(R.string.shortcut_privacy_new_des_068)
        val section65005 = getString(R.string.shortcut_privacy_new_des_069)

        val section66 = getString(R.string.shortcut_privacy_new_des_070)
        val section66001 = getString(R.string.shortcut_privacy_new_des_071)
        val section66002 = getString(R.string.shortcut_privacy_new_des_072)

        return precedingText + section61 + "\r\n" + section62 + "\r\n" + section63 + "\r\n\r\n" +
                section63001 + "\r\n" + section63002 + "\r\n" + section63003 + "\r\n" + section63004 + "\r\n" + section63005 +"\r\n" + section63006 + "\r\n\r\n" +
                section64 + "\r\n" + section64001 + "\r\n" + section64002 + "\r\n" + section64003 + "\r\n" + section64004 + "\r\n" + section64005 + "\r\n\r\n" +
                section65 + "\r\n" + section65001 + "\r\n" + section65002 + "\r\n" + section65003 + "\r\n" + section65004 +"\r\n" + section65005 + "\r\n\r\n" +
                section66 + "\r\n" + section66001 + "\r\n" + section66002 + "\r\n"
    }

    /**
     * Fixed resource lines come first, then views 081, 058, 059 and 060, then des_update_005.
     * After that come the brand parts and finally privacyText064.
     */
    private fun appendUpdateTail(precedingText: String): String {
        val update007 = getString(R.string.shortcut_privacy_new_des_098_02)
        val update008 = getString(R.string.shortcut_privacy_new_des_099_02)
        val update009 = getString(R.string.shortcut_privacy_new_des_100_02)
        val update010 = getString(R.string.shortcut_privacy_new_des_101_02)
        val update011 = getString(R.string.shortcut_privacy_new_des_102_02)
        val update012 = getString(R.string.shortcut_privacy_new_des_update_0010)
        val text081 = privacyText081?.text
        val text058 = privacyText058?.text
        val text059 = privacyText059?.text
        val text060 = privacyText060?.text
        val update013 = getString(R.string.shortcut_privacy_new_des_update_005)
        val result = precedingText + update007 + "\r\n" + update008 + "\r\n" + update009 + "\r\n" +
                update010 + "\r\n" + update011 + "\r\n" + update012 + "\r\n" +
                text081 + "\r\n" + text058 + "\r\n" + text059 + "\r\n" + text060 + "\r\n" +
                update013 + "\r\n"

        // Adds the brand link line: privacyText061 for type 1, 063 for type 2 and 062 for type 3.
        // For -1 nothing is added.
        val result2 =  when (getPlatformType()) {
            PLATFORM_TYPE_OPPO -> {
                var res = result + privacyText061?.text.toString() + "\r\n"
                res
            }

            PLATFORM_TYPE_REALME -> {
                var res = result + privacyText063?.text.toString() + "\r\n"
                res
            }
            PLATFORM_TYPE_ONEPLUS -> {
                var res = result + privacyText062?.text.toString() + "\r\n"
                res
            }
            else -> {
                result
            }
        }

        // Calls getPlatformType again and adds three brand-specific resources: 110 for type 1, 112
        // for type 2 and 111 for type 3.
        val result3 =  when (getPlatformType()) {
            PLATFORM_TYPE_OPPO -> {
                var res = result2 + getString(R.string.shortcut_privacy_new_des_110_001)+"\r\n"+getString(R.string.shortcut_privacy_new_des_110_002)+"\r\n"+getString(R.string.shortcut_privacy_new_des_110_003)+"\r\n"
                res
            }

            PLATFORM_TYPE_REALME -> {
                var res = result2 + getString(R.string.shortcut_privacy_new_des_112_001)+"\r\n"+getString(R.string.shortcut_privacy_new_des_112_002)+"\r\n"+getString(R.string.shortcut_privacy_new_des_112_003)+"\r\n"
                res
            }
            PLATFORM_TYPE_ONEPLUS -> {
                var res = result2 + getString(R.string.shortcut_privacy_new_des_111_001)+"\r\n"+getString(R.string.shortcut_privacy_new_des_111_002)+"\r\n"+getString(R.string.shortcut_privacy_new_des_111_003)+"\r\n"
                res
            }
            else -> {
                result2
            }
        }

        // The privacy policy link text from privacyText064 is always the last line of the export.
        return result3 + privacyText064?.text + "\r\n"
    }

    private fun getDownloadContent(): String? {
        // getOrDefault evaluates its argument before the call, so getFullContent runs every time.
        // Its result is used only when the block throws.
        return runCatching {
            val stringBuilder = StringBuilder()

            // 优先使用绑定的容器，否则取第一段文本的父布局
            val container = parentContainer ?: (privacyText001?.parent as? LinearLayout)

            // A container with one child or fewer is treated as wrong and falls back to
            // getFullContent.
            if (container != null && container.childCount > 1) {
                // Index 0 is never read, so the first child of the container is left out of the
                // export.
                for (index in 1 until container.childCount) {
                    val view = container.getChildAt(index)

                    when {
                        // A visible LinearLayout contributes its direct TextView children even if
                        // a child is hidden itself. Deeper nested views and non-TextView children
                        // are skipped. For example, a visible layout holding two TextViews adds
                        // two CRLF-ended lines.
                        view is LinearLayout && view.visibility == View.VISIBLE -> {
                            view.children.forEach { item ->
                                if (item is TextView) {
                                    stringBuilder.append(item.text).append("\r\n")
                                }
                            }
                        }

                        // Hidden TextViews and views of any other type are skipped, which is how
                        // GONE brand texts and supportPelbeTix-hidden lines stay out of the file.
                        view is TextView && view.visibility == View.VISIBLE -> {
                            stringBuilder.append(view.text).append("\r\n")
                        }
                    }
                }
                stringBuilder.toString()
            } else {
                LogUtils.logWarning(TAG, "getDownloadContent, wrong container:$container")
                // Falls back to the fixed order built by getFullContent, which ignores visibility.
                getFullContent()
            }
        }.onFailure {
            LogUtils.logException(TAG, "getDownloadContent", it)
        }.getOrDefault(getFullContent())
    }

    /**
     * The brand checks run in order. If isOppo is true the result is 1; otherwise isRealme gives
     * 2. For a OnePlus ROM, the result is 1 when isCompanyNameSupported is true and 3 otherwise.
     * Anything else gives -1. For example, a OnePlus ROM with company-name support gets the
     * PLATFORM_TYPE_OPPO layout and the privacyText061 link.
     */
    private fun getPlatformType(): Int {
        var platformType: Int
        if (RomBrandDetector.isOppo()) {
            platformType = PLATFORM_TYPE_OPPO
        } else if (RomBrandDetector.isRealme()) {
            platformType = PLATFORM_TYPE_REALME
        } else if (RomBrandDetector.isOnePlus()) {
            // Because of this branch, the type-1 layout is not tied to a single isOppo result.
            if (RomBrandDetector.isCompanyNameSupported()) {
                platformType = PLATFORM_TYPE_OPPO
            } else {
                platformType = PLATFORM_TYPE_ONEPLUS
            }
        } else {
            LogUtils.logDebug(TAG, "getPlatformType fail")
            // Every when over the platform type has an else branch for -1, which shows no brand
            // text and adds no brand lines to the export.
            platformType = -1
        }
        return platformType
    }

    /**
     * Resolves resources with the preference's context, not a TextView's. This matters because
     * some handlers use the view context instead.
     */
    private fun getString(id: Int): String {
        return context.getString(id)
    }


    /**
     * Refreshes all view references on each bind before calling updateTexts, so spans and
     * visibility are rebuilt for the current row views.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder?) {
        super.onBindViewHolder(holder)
        holder?.run {
            // This is the only lookup with a safe cast. A missing parent_container just leaves the
            // field null.
            parentContainer = findViewById(R.id.parent_container) as? LinearLayout
            // The other lookups use a plain cast, so each id must exist in the row layout as the
            // stated view type.
            downloadView = findViewById(R.id.download) as TextView

            privacyText001 = findViewById(R.id.privacy_text_001) as TextView
            privacyText002 = findViewById(R.id.privacy_text_002) as TextView
            privacyText003 = findViewById(R.id.privacy_text_003) as TextView
            privacyText004 = findViewById(R.id.privacy_text_004) as TextView
            // When supportPelbeTix is false, the view is hidden right after lookup. updateTexts
            // sets its text later, but never touches its visibility again.
            if (!ShortcutVersionUtils.supportPelbeTix) {
                privacyText004?.visibility = View.GONE
            }
            privacyText005 = findViewById(R.id.privacy_text_005) as TextView
            privacyText006 = findViewById(R.id.privacy_text_006) as TextView
            privacyText007 = findViewById(R.id.privacy_text_007) as TextView
            privacyText008 = findViewById(R.id.privacy_text_008) as TextView
            privacyText009 = findViewById(R.id.privacy_text_009) as TextView
            privacyText010 = findViewById(R.id.privacy_text_010) as TextView
            privacyText011 = findViewById(R.id.privacy_text_011) as TextView
            privacyText012 = findViewById(R.id.privacy_text_012) as TextView
            privacyText013 = findViewById(R.id.privacy_text_013) as TextView
            privacyText014 = findViewById(R.id.privacy_text_014) as TextView
            privacyText015 = findViewById(R.id.privacy_text_015) as TextView
            privacyText016 = findViewById(R.id.privacy_text_016) as TextView
            privacyText017 = findViewById(R.id.privacy_text_017) as TextView
            privacyText018 = findViewById(R.id.privacy_text_018) as TextView
            privacyText019 = findViewById(R.id.privacy_text_019) as TextView
            privacyText020 = findViewById(R.id.privacy_text_020) as TextView
            privacyText021 = findViewById(R.id.privacy_text_021) as TextView
            privacyText022 = findViewById(R.id.privacy_text_022) as TextView
            privacyText023 = findViewById(R.id.privacy_text_023) as TextView
            privacyText023Sub001 = findViewById(R.id.privacy_text_023_001) as TextView
            // Hiding this view keeps it out of getDownloadContent; getFullContent never reads it
            // in any case.
            if (!ShortcutVersionUtils.supportPelbeTix) {
                privacyText023Sub001?.visibility = View.GONE
            }
            privacyText024 = findViewById(R.id.privacy_text_024) as TextView
            privacyText025 = findViewById(R.id.privacy_text_025) as TextView
            privacyText026 = findViewById(R.id.privacy_text_026) as TextView
            privacyText027 = findViewById(R.id.privacy_text_027) as TextView
            privacyText028 = findViewById(R.id.privacy_text_028) as TextView
            privacyText029 = findViewById(R.id.privacy_text_029) as TextView
            privacyText030 = findViewById(R.id.privacy_text_030) as TextView
            privacyText031 = findViewById(R.id.privacy_text_031) as TextView
            privacyText032 = findViewById(R.id.privacy_text_032) as TextView
            privacyText033 = findViewById(R.id.privacy_text_033) as TextView
            privacyText034 = findViewById(R.id.privacy_text_034) as TextView

            privacyText037 = findViewById(R.id.privacy_text_037) as TextView
            privacyText038 = findViewById(R.id.privacy_text_038) as TextView
            privacyText039 = findViewById(R.id.privacy_text_039) as TextView
            privacyText039Sub001 = findViewById(R.id.privacy_text_039_001) as TextView
            privacyText040Sub001 = findViewById(R.id.privacy_text_040_001) as TextView
            // The two sub-lines are hidden together and stay hidden for the life of this bind.
            if (!ShortcutVersionUtils.supportPelbeTix) {
                privacyText039Sub001?.visibility = View.GONE
                privacyText040Sub001?.visibility = View.GONE
            }
            privacyText040 = findViewById(R.id.privacy_text_040) as TextView
            privacyText041 = findViewById(R.id.privacy_text_041) as TextView
            privacyText042 = findViewById(R.id.privacy_text_042) as TextView

            privacyText044 = findViewById(R.id.privacy_text_044) as TextView
            privacyText045 = findViewById(R.id.privacy_text_045) as TextView
            privacyText046 = findViewById(R.id.privacy_text_046) as TextView
            privacyText047 = findViewById(R.id.privacy_text_047) as TextView
            privacyText048 = findViewById(R.id.privacy_text_048) as TextView
            privacyText049 = findViewById(R.id.privacy_text_049) as TextView
            privacyText050 = findViewById(R.id.privacy_text_050) as TextView
            privacyText051 = findViewById(R.id.privacy_text_051) as TextView
            privacyText053 = findViewById(R.id.privacy_text_053) as TextView
            privacyText054 = findViewById(R.id.privacy_text_054) as TextView
            privacyText055 = findViewById(R.id.privacy_text_055) as TextView
            privacyText056 = findViewById(R.id.privacy_text_056) as TextView
            privacyText057 = findViewById(R.id.privacy_text_057) as TextView
            privacyText058 = findViewById(R.id.privacy_text_058) as TextView
            privacyText059 = findViewById(R.id.privacy_text_059) as TextView
            privacyText060 = findViewById(R.id.privacy_text_060) as TextView
            privacyText061 = findViewById(R.id.privacy_text_061) as TextView
            privacyText062 = findViewById(R.id.privacy_text_062) as TextView
            privacyText063 = findViewById(R.id.privacy_text_063) as TextView
            privacyText064 = findViewById(R.id.privacy_text_064) as TextView

            privacyText081 = findViewById(R.id.privacy_text_081) as TextView
            oppoBrandLayout = findViewById(R.id.oppoBrand) as LinearLayout
            onePlusBrandLayout = findViewById(R.id.onePlusBrand) as LinearLayout
            realMeBrandLayout = findViewById(R.id.realMeBrand) as LinearLayout
        }
        // Must run after every lookup above, because each setup step reads the fields and skips
        // any that are null.
        updateTexts()
    }

    /**
     * The platform-type values below are compared in several when blocks; -1 is returned when no
     * brand check matches.
     */
    companion object {
        private const val TAG = "PrivacyPolicyPreferenceViewNew"
        /**
         * 1, 2 and 3 select the brand texts, layouts and export lines; any other value selects
         * none of them.
         */
        private const val PLATFORM_TYPE_OPPO: Int = 1
        private const val PLATFORM_TYPE_REALME: Int = 2
        private const val PLATFORM_TYPE_ONEPLUS: Int = 3
    }
}
