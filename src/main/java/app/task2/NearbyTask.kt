/*
 * Shows a bottom sheet of eight nearby-place categories and, when one is tapped, opens a map app's
 * nearby search for it. executeTask hands control to the main thread, and showDialog builds the
 * sheet with a four-column grid fed by PoiAdapter. A tap flows back through OnPoiSelectedListener
 * to searchPoi, which dismisses the sheet and picks searchByBaidu or searchByAmap from the
 * configured option. The companion flag dialogShown is shared by every NearbyTask instance and,
 * with the _dialog field, is set when the sheet shows and cleared on dismiss or detach, so no
 * second sheet opens while one is on screen.
 */
package app.task2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shortcut.execution.BaseTask
import app.support.ActivityManagerProxy
import com.coloros.shortcuts.base.romupdate.RomUpdateManager
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.R as BaseUiR
import com.coloros.shortcuts.baseui.view.BottomSheetDialogDelegate
import com.coloros.shortcuts.utils.OplusBottomSheetDialog
import com.coloros.shortcuts.framework.R
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.helper.MapOptionHelper
import com.garberex.appcompat.toolbar.COUIToolbar
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class NearbyTask(context: Context, taskId: Int) : BaseTask(context, taskId) {

    /**
     * Kept so searchPoi can dismiss the sheet before launching the map; it is null when no sheet
     * is open.
     */
    private var _dialog: BottomSheetDialogDelegate? = null // 附近页

    override fun executeTask() {
        LogUtils2.logDebug(TAG, "execute")
        // 在主线程展示附近弹窗
        if (configValue != null) {
            // Nothing is shown without a configured value, because searchPoi reads it to choose
            // the map path.
            ThreadUtils.runOnMainThread { showDialog() }
        }
    }

    private fun showDialog() {
        LogUtils2.logDebug(TAG, "showDialog")
        // The flag lives in the companion, so it also stops other NearbyTask instances from
        // opening a second sheet.
        if (dialogShown) {
            LogUtils2.logDebug(TAG, "has already shown the dialog")
            return
        }

        // 初始化
        val dlg = BottomSheetDialogDelegate(context).apply {
            // Dismiss and detach both reset the shared state; if neither did, dialogShown would
            // stay true and later executions would return early without showing anything.
            setOnDismissListener {
                _dialog = null
                dialogShown = false
                LogUtils2.logDebug(TAG, "on nearby dismiss")
            }
            setOnDetachedFromWindowListener(object : OplusBottomSheetDialog.OnDetachedListener {
                override fun onDetachedFromWindow() {
                    _dialog = null
                    dialogShown = false
                    LogUtils2.logDebug(TAG, "on nearby detachedFromWindow")
                }
            })
        }
        val bottomSheet = dlg.showNearByBottomSheetDialog(R.layout.dialog_nearby) {
            dialogShown = true
            LogUtils2.logDebug(TAG, "on nearby show")
        }
        bottomSheet.findViewById<COUIRecyclerView>(R.id.recycler_view)?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
            recyclerView.adapter = PoiAdapter(object : PoiAdapter.OnPoiSelectedListener {
                override fun onPoiSelected(poiName: String) {
                    searchPoi(poiName)
                }
            })
        }
        bottomSheet.findViewById<COUIToolbar>(R.id.normal_bottom_sheet_toolbar)?.let { toolbar ->
            toolbar.inflateMenu(BaseUiR.menu.menu_panel_cancel)
            // Returning true marks the menu click as handled.
            toolbar.menu.findItem(BaseUiR.id.cancel).setOnMenuItemClickListener {
                bottomSheet.dismiss()
                true
            }
        }
        _dialog = dlg
    }

    private fun searchPoi(poiName: String) {
        _dialog?.dismiss()
        // If configValue is another subtype or its value is null, the tap only dismisses the sheet
        // and nothing is launched.
        val option = configValue as? ConfigSettingValue.ListOptionsValue

        option?.value?.let { packageName ->
            val naviAppReadable = MapOptionHelper.getRemoteMapOptionName(packageName)
            val naviAppName = MapOptionHelper.getMapOptionName(packageName)
            // The search continues only when this check returns true; otherwise no intent is built
            // here.
            if (AppUtils.checkAppInstalledOrPrompt(context, naviAppReadable, naviAppName, taskName)) {
                // Only the literal "baidu_map" takes searchByBaidu; every other value, including
                // unknown ones, goes to searchByAmap.
                if ("baidu_map" == packageName) {
                    searchByBaidu(poiName)
                } else {
                    searchByAmap(poiName)
                }
            }
        }
    }

    private fun searchByAmap(poiName: String) {
        try {
            // URLEncoder form-encodes the keyword, so a name such as "gas station" becomes
            // gas+station, and non-ASCII names become UTF-8 percent escapes.
            val amapUri =
                "amapuri://search/nearby?sourceApplication=Quick Actions" +
                        "&keyword=${URLEncoder.encode(poiName, "UTF-8")}" +
                        "&dev=0"
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(amapUri)).apply {
                // Targets the map package from the ROM update config; when that config is null, an
                // empty package name is set.
                setPackage(RomUpdateManager.getShortcutConfigList()?.getMapPackage() ?: "")
                addCategory(Intent.CATEGORY_DEFAULT)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }

            // resolveActivity returns null when no activity matches, and then nothing is started
            // and nothing is logged.
            if (intent.resolveActivity(context.packageManager) != null) {
                ActivityManagerProxy.handleCurrentApp(context)
                startActivitySafely(intent, context)
            }
        } catch (e: UnsupportedEncodingException) {
            LogUtils2.logError(TAG, "nearbyByAmap, e:$e")
        }
    }

    private fun searchByBaidu(poiName: String) {
        // Uri.encode uses percent escapes, so "gas station" becomes gas%20station here, unlike the
        // plus form in searchByAmap.
        val baiduUri =
            "baidumap://map/place/nearby?query=${Uri.encode(poiName)}&src=andr.example.QuickActions"
        // No package or action is set, so resolution depends on the data URI alone.
        val mapIntent = Intent().apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            data = Uri.parse(baiduUri)
        }
        if (mapIntent.resolveActivity(context.packageManager) != null) {
            startActivitySafely(mapIntent, context)
        }
    }

    companion object {
        private const val TAG = "NearbyTask"

        /**
         * nearbyIconRes, nearbyNameRes and nearbyKeywords are parallel arrays indexed by adapter
         * position, so they must keep the same length and order; getItemCount uses
         * nearbyNameRes.size, and a shorter array would throw on bind or click.
         */
        private val nearbyIconRes = intArrayOf(
            R.drawable.nearby_icon_food_selector,
            R.drawable.nearby_icon_hotel_selector,
            R.drawable.nearby_icon_gas_selector,
            R.drawable.nearby_icon_market_selector,
            R.drawable.nearby_icon_park_selector,
            R.drawable.nearby_icon_bank_selector,
            R.drawable.nearby_icon_attractions_selector,
            R.drawable.nearby_icon_toilet_selector
        )

        private val nearbyNameRes = intArrayOf(
            R.string.nearby_food,
            R.string.nearby_hotel,
            R.string.nearby_gas,
            R.string.nearby_market,
            R.string.nearby_park,
            R.string.nearby_bank,
            R.string.nearby_attractions,
            R.string.nearby_toilet
        )

        private val nearbyKeywords = arrayOf(
            "food", "hotel", "gas", "supermarket", "park", "bank", "feature spot", "toilet"
        )

        private var dialogShown = false // 附近页是否已显示在屏幕上(防止重复弹出)
    }

    /**
     * 附近 POI 列表的适配器
     */
    private class PoiAdapter(
        private val listener: OnPoiSelectedListener?
    ) : RecyclerView.Adapter<PoiViewHolder>() {

        interface OnPoiSelectedListener {
            fun onPoiSelected(poiName: String)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PoiViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_nearby_poi,
                parent,
                false
            )
            return PoiViewHolder(view)
        }

        override fun onBindViewHolder(holder: PoiViewHolder, position: Int) {
            holder.bind(position)
            // Capturing position at bind time is enough because the list is fixed and never
            // changes.
            holder.itemView.setOnClickListener {
                listener?.let {
                    // The search uses the localized display name, while trackStation reports the
                    // fixed keyword at the same index; for example, position 3 searches the
                    // nearby_market string and reports "supermarket".
                    val nearbyName = holder.itemView.context.getString(nearbyNameRes[position])
                    it.onPoiSelected(nearbyName)
                    trackStation(nearbyKeywords[position])
                }
            }
        }

        override fun getItemCount(): Int {
            return nearbyNameRes.size
        }

        private fun trackStation(nearbyName: String) {
            val eventParam: MutableMap<String, String> = HashMap()
            eventParam["station"] = nearbyName
            StatisticsUtils.reportCommon("event_click_nearby_station", eventParam)
        }
    }

    private class PoiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val iconView: ImageView = itemView.findViewById(R.id.icon)
            val nameView: TextView = itemView.findViewById(R.id.name)

            // The selector drawable is set as the background, so its view states drive how the
            // icon looks.
            iconView.setBackgroundResource(nearbyIconRes[position])
            nameView.setText(nearbyNameRes[position])
        }
    }
}
