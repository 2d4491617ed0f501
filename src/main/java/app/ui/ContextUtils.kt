/*
 * Holds static helpers that start activities and build policy text with tappable links. The
 * policy-text builders pass ClickableSpan objects to ConverterUtil.buildClickableSpanString. A
 * click on one of these spans goes through a QuickClickFilter and then into
 * startActivityWithModal. That method tags the intent with key_is_modal, starts it, and logs
 * rather than throws when no activity is found. startExplicitActivity resolves an implicit intent
 * through PackageManager, fixes it to the first match and also goes through
 * startActivityWithModal. startIntentIfResolvable only checks that some activity matches before
 * starting the intent as given. The flexible-window helpers hand their work to
 * FlexibleWindowManager.
 */
package app.ui

import android.app.Activity
import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ConverterUtil
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutVersionUtils
import com.coloros.shortcuts.baseui.BaseUiAnimResources
import com.coloros.shortcuts.baseui.BaseUiColorResources
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.oplus.flexiblewindow.FlexibleWindowManager

object ContextUtils {
    private const val LOG_TAG = "ContextUtils"

    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean {
        // Reports whether the app currently holds the permission to draw over other apps, as
        // recorded in system settings.
        return Settings.canDrawOverlays(context)
    }

    /**
     * 判断 Activity 是否适用于流体云
     */
    @JvmStatic
    fun isFlexibleSuitable(configuration: Configuration): Boolean {
        // On builds without flexible window support the answer is false and FlexibleWindowManager
        // is never consulted, so the configuration is only inspected where the feature exists.
        return if (ShortcutVersionUtils.getSupportFlexibleWindow()) {
            FlexibleWindowManager.isFlexibleActivitySuitable(configuration)
        } else {
            false
        }
    }

    @JvmStatic
    fun createPrivacyPolicyText(context: Context): SpannableStringBuilder {
        var string: String =
            context.getString(BaseUiStringResources.details_policy_shortcut_and_share_list)
        // 两个链接共用一个防快速点击过滤器
        val filter: QuickClickFilter = QuickClickFilter(LOG_TAG)

        // 拼接条款和隐私协议和sdk第三方列表超链接
        return ConverterUtil.buildClickableSpanString(string, object :
            ClickableSpan() {
            override fun onClick(view: View) {
                // A click that the filter reports as too quick is dropped; since the filter is
                // shared, a tap on one link also suppresses a fast tap on the other.
                if (filter.needFilter()) {
                    return
                }
                // Both spans send the same action to the same package; only the target_page extra
                // differs between them.
                val intent: Intent = Intent()
                intent.setAction("com.colors.shortcuts.action.PrivacyPolicyActivity")
                intent.setPackage("com.coloros.shortcuts")
                intent.putExtra(
                    "target_page", "about_privacy_policy_new"
                )
                // Started as non-modal, so key_is_modal is false and no push-up transition is
                // applied.
                startActivityWithModal(context, intent, false)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                // Overriding without calling super drops ClickableSpan's default underline and
                // link colour in favour of the dedicated link colour.
                textPaint.color = context.getColor(BaseUiColorResources.privacy_link_text)
                textPaint.setUnderlineText(false)
            }
        }, object : ClickableSpan() {
            // Second link: same filter, action and package as the first, but it asks for the
            // third-party list page.
            override fun onClick(view: View) {
                if (filter.needFilter()) {
                    return
                }
                val intent: Intent = Intent()
                intent.setAction("com.colors.shortcuts.action.PrivacyPolicyActivity")
                intent.setPackage("com.coloros.shortcuts")
                intent.putExtra(
                    "target_page", "about_third_part_list_new"
                )
                startActivityWithModal(context, intent, false)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = context.getColor(BaseUiColorResources.privacy_link_text)
                textPaint.setUnderlineText(false)
            }
        })
    }


    @JvmStatic
    fun createPolicyText(context: Context): SpannableStringBuilder {
        var string: String =
            context.getString(BaseUiStringResources.details_policy_shortcut)
        // This single-link variant creates its own filter, so it does not share throttling with
        // spans built by createPrivacyPolicyText.
        val filter: QuickClickFilter = QuickClickFilter(LOG_TAG)
        // 拼接条款和隐私协议超链接
        return ConverterUtil.buildClickableSpanString(string, object : ClickableSpan() {
            override fun onClick(view: View) {
                if (filter.needFilter()) {
                    return
                }
                val intent: Intent = Intent()
                intent.setAction("com.colors.shortcuts.action.PrivacyPolicyActivity")
                intent.setPackage("com.coloros.shortcuts")
                intent.putExtra(
                    "target_page", "about_privacy_policy_new"
                )
                startActivityWithModal(context, intent, false)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = context.getColor(BaseUiColorResources.privacy_link_text)
                textPaint.setUnderlineText(false)
            }
        })
    }

    @JvmStatic
    fun isNonActivityContext(context: Context?): Boolean {
        // A null context counts as non-activity, so callers treat it like an application or
        // service context.
        if (context == null) {
            return true
        }
        return context !is Activity
    }

    @JvmStatic
    fun startActivityWithModal(context: Context, intent: Intent, isModal: Boolean) {
        // The extra is written into the caller's own intent before starting, so the passed Intent
        // is changed even when the start fails.
        intent.putExtra("key_is_modal", isModal)
        try {
            context.startActivity(intent)
            // 添加窗口动画
            if (isModal) {
                // overridePendingTransition exists only on Activity, so modal starts from any
                // other context get the default transition.
                if (context is Activity) {
                    context.overridePendingTransition(
                        BaseUiAnimResources.push_up_activity_enter_animation,
                        BaseUiAnimResources.not_move_animation
                    )
                }
            }
        } catch (e: ActivityNotFoundException) {
            // Only a missing target is caught and logged here; any other exception from
            // startActivity still reaches the caller.
            LogUtils2.logError(LOG_TAG, "startActivity fail " + e.message)
        }
    }

    @JvmStatic
    fun startIntentIfResolvable(context: Context, intent: Intent?) {
        try {
            if (intent == null) {
                LogUtils2.logWarn(
                    LOG_TAG, "getExplicitActivityIntent, implicitIntent is null, return null"
                )
                return
            }

            val pm = context.getPackageManager()
            // An empty list means no activity can handle the intent, so nothing is started.
            val resolveInfos = pm.queryIntentActivities(intent, 0)
            if (resolveInfos.size == 0) {
                LogUtils2.logWarn(
                    LOG_TAG, "getExplicitActivityIntent, resolveInfo is not compatible, return null"
                )
                return
            }
            // Unlike startExplicitActivity, the intent is started unchanged, with no component set
            // and no key_is_modal extra.
            context.startActivity(intent)
        } catch (throwable: Throwable) {
            // Any throwable from the lookup or the start is logged and swallowed, so the caller
            // gets no signal that nothing opened.
            LogUtils2.logWarn(LOG_TAG, "getExplicitActivityIntent exception, return null")
        }
    }

    @JvmStatic
    fun startExplicitActivity(context: Context, implicitIntent: Intent?) {
        try {
            if (implicitIntent == null) {
                LogUtils2.logWarn(
                    LOG_TAG, "getExplicitActivityIntent, implicitIntent is null, return null"
                )
                return
            }

            val pm = context.getPackageManager()
            val resolveInfos = pm.queryIntentActivities(implicitIntent, 0)
            if (resolveInfos.size == 0) {
                LogUtils2.logWarn(
                    LOG_TAG, "getExplicitActivityIntent, resolveInfo is not compatible, return null"
                )
                return
            }

            // With several matches, the first entry returned by queryIntentActivities is used; for
            // handlers listed as A then B, the intent goes to A.
            val resolveInfo = resolveInfos.get(0)
            val activityInfo = resolveInfo.activityInfo
            val packageName = activityInfo.packageName
            val className = activityInfo.name

            // The copy receives the fixed component and the modal extra, so the caller's implicit
            // intent stays unchanged.
            val explicitIntent = Intent(implicitIntent)
            explicitIntent.component = ComponentName(packageName, className)
            startActivityWithModal(context, explicitIntent, false)
        } catch (e: Exception) {
            // This catches Exception only, so Errors propagate here, unlike in
            // startIntentIfResolvable.
            LogUtils2.logWarn(LOG_TAG, "getExplicitActivityIntent exception, return null")
        }
    }

    /**
     * 以 Flexible Window（流体云）模式启动 Activity。
     *
     * @param context      当前启动 Activity 的上下文
     * @param intent       目标 Activity 的 Intent
     * @param isDescendant 是否是当前页面的子页面。
     */
    @JvmStatic
    fun startFlexibleActivity(
        context: Context,
        intent: Intent,
        isDescendant: Boolean
    ) {
        // setExtraBundle combines these basic options with the bundle built below and returns the
        // options Bundle that is passed to startActivity.
        val activityOptions = ActivityOptions.makeBasic()
        val bundle = Bundle()
        bundle.putBoolean("androidx.activity.StartFlexibleActivity", true)
        bundle.putBoolean("androidx.activity.FlexibleDescendant", isDescendant)
        // The position value is the same on every call; only the descendant flag depends on the
        // argument.
        bundle.putInt("androidx.activity.FlexiblePosition", 2)
        context.startActivity(
            intent,
            FlexibleWindowManager.getInstance().setExtraBundle(activityOptions, bundle)
        )
    }
}
