/*
 * Shows the app's icon, name and version in a preference row, and lets the user copy the version
 * through a small popup. Each bind runs onBindViewHolder, which fills the three views and calls
 * showVersionPopup. That method builds a new popup, stores its background padding in mPadding,
 * formats the version text and attaches the listeners. A long press on the version calls
 * showCopyWindow, which reads mPadding to place the popup; a tap on the popup body calls
 * copyVersionToClipboard. showVersionPopup must run before any long press, or mPadding is still
 * all zero.
 */
package com.coloros.shortcuts.widget

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.preference.PreferenceViewHolder
import com.coloros.shortcuts.Dimens
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.DeviceUtils
import com.coloros.shortcuts.base.utils.DimenUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.garberex.appcompat.poplist.COUIPopupWindow
import com.garberex.appcompat.preference.COUIPreference
import java.util.Locale

class AppInfoPreferenceView(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : COUIPreference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Padding of the popup's nine-patch background. showVersionPopup writes it and showCopyWindow
     * reads it later, at long-press time.
     */
    private val mPadding = Rect()

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :
        this(context, attrs, defStyleAttr, 0)

    companion object {
        private fun copyVersionToClipboard(
            content: TextView,
            versionText: TextView,
            popupWindow: COUIPopupWindow,
            view: View
        ) {
            // Returns without copying or toasting when ClickUtils.isFastDoubleClick reports this
            // tap as a fast repeat.
            if (ClickUtils.isFastDoubleClick(view)) {
                return
            }
            val clipboardManager =
                content.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the text as it is displayed, which is the formatted string set in
            // showVersionPopup rather than the bare version name; the clip label is null.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(null, versionText.text.toString()))
            ToastUtils.showToast(content.context.getString(StringResources.had_copy_version))
            popupWindow.dismiss()
        }

        private fun showCopyWindow(
            preference: AppInfoPreferenceView,
            versionText: TextView,
            popupWindow: COUIPopupWindow,
            view: View
        ): Boolean {
            // Example: with left and right padding of 10, a popup width of 200 and a text width of
            // 120, offsetX = (10 + 10 + 200 - 120) / 2 = 50. Shifting left by 50 puts the 220-wide
            // popup's centre at 60, the text's centre.
            val padding = preference.mPadding
            val resources = versionText.context.resources
            // Center the popup horizontally over the version text, taking the background padding into account
            val offsetX = (padding.left + padding.right +
                    resources.getDimensionPixelOffset(Dimens.copy_window_width) -
                    versionText.measuredWidth) / 2
            // Place the popup above the version text
            val offsetY = versionText.measuredHeight +
                    resources.getDimensionPixelOffset(Dimens.copy_window_height) +
                    resources.getDimensionPixelOffset(Dimens.copy_window_margin_bottom) +
                    preference.mPadding.top
            // The direction is taken from the default locale, and in RTL the x offset also
            // subtracts the text width: a width of 120 with offsetX 50 gives -170.
            if (preference.isRtl()) {
                popupWindow.showAsDropDown(versionText, -versionText.measuredWidth - offsetX, -offsetY)
            } else {
                popupWindow.showAsDropDown(versionText, -offsetX, -offsetY)
            }
            // Returning true marks the long click as handled by this listener.
            return true
        }
    }

    /**
     * Uses the default locale's direction, not the view's resolved layout direction.
     */
    private fun isRtl(): Boolean {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) ==
                View.LAYOUT_DIRECTION_RTL
    }

    /**
     * On any Throwable from loading the icon, logs the message and falls back to a bundled
     * drawable, so the icon view always gets a value from here.
     */
    private fun getAppIcon(): Drawable? {
        return try {
            context.applicationInfo.loadIcon(context.packageManager)
        } catch (throwable: Throwable) {
            LogUtils.logDebug(
                "AppInfoPreference",
                "getAppIcon: error:${throwable.message}"
            )
            DimenUtils.getDrawableById(DrawableResources.ic_launcher_vector)
        }
    }

    private fun showVersionPopup(versionText: TextView) {
        val popupWindow = COUIPopupWindow(context)
        // This instance is only measured for its padding; a second instance is loaded as the
        // background, so each popup gets its own drawable.
        val navigationDrawable = ResourcesCompat.getDrawable(context.resources,
            DrawableResources.text_selection_toolbar, null) as NinePatchDrawable

        val contentView = LayoutInflater.from(context).inflate(
            LayoutResources.version_popup_window_layout, null)
        popupWindow.contentView = contentView

        // Fills mPadding, overwriting any earlier value, each time the row is bound.
        navigationDrawable.getPadding(mPadding)
        popupWindow.setBackgroundDrawable(
            ResourcesCompat.getDrawable(context.resources,
                DrawableResources.text_selection_toolbar, null)
        )
        val content = popupWindow.contentView.findViewById<TextView>(ViewIds.popup_window_copy_body)
        // The safe call leaves the popup without a copy action if the layout has no such view.
        content?.setOnClickListener {
            copyVersionToClipboard(content, versionText, popupWindow, it)
        }
        popupWindow.setDismissTouchOutside(true)
        // Overwrites the version text on every bind with the string resource filled with
        // DeviceUtils.appVersionName.
        versionText.text = versionText.context.resources.getString(
            StringResources.shortcuts_about_version_name,
            DeviceUtils.appVersionName
        )
        versionText.setOnLongClickListener {
            showCopyWindow(this, versionText, popupWindow, it)
        }
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // These hard casts throw if a view is missing or has another type, so the row layout must
        // contain all three ids with these types.
        val appIcon = holder.findViewById(ViewIds.about_app_icon) as ImageView
        val appName = holder.findViewById(ViewIds.about_app_name) as TextView
        val appVersion = holder.findViewById(ViewIds.about_app_version) as TextView
        val parentView = appIcon.parent as? ViewGroup
        // Removes the container's click listener and background, so the row itself neither reacts
        // to taps nor draws a background.
        parentView?.setOnClickListener(null)
        parentView?.background = null
        appIcon.setImageDrawable(getAppIcon())
        appName.text = DimenUtils.getAppName()
        showVersionPopup(appVersion)
    }

}
