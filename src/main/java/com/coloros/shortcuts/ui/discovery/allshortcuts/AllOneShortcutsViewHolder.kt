/*
 * Binds one ShortcutModel into a discovery card with a title, description and icon, and wires two
 * click targets. The add view hands the model to AddShortcutHelper and reacts to its callback, and
 * the card body opens the shortcut detail. Both paths send an analytics event carrying the name
 * plus the from_type and from_title tags that AllOneShortcutsFragment may have set on the model.
 * Listeners are set again on every bind, so a recycled holder acts on its current model.
 */
package com.coloros.shortcuts.ui.discovery.allshortcuts

import android.content.Intent
import android.view.View
import callback.AddShortcutCallback
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemDiscoverySingleOneKeyBinding
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.utils.ActivityLauncher
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.ImageLoader
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ToastUtils
import com.coloros.shortcuts.utils.Util
import com.coloros.shortcuts.widget.CardTouchHelper
import com.garberex.appcompat.snackbar.COUISnackBar
import model.BaseItemModel
import model.ShortcutModel

class AllOneShortcutsViewHolder(
    private val adapter: MultiTypeAdapter,
    private val dataBinding: ItemDiscoverySingleOneKeyBinding
) : BaseViewHolder(dataBinding.root) {

    init {
        // The helper is created only for its effect on itemView
        CardTouchHelper(itemView)
    }

    override fun onBindView(model: BaseItemModel, position: Int) {
        super.onBindView(model, position)
        // Throws ClassCastException for any other model type, so the adapter must route only
        // ShortcutModel items to this holder.
        val shortcutModel = model as ShortcutModel
        // Read once here and captured by the add listener, so the add analytics use the name as it
        // was at bind time.
        val name = shortcutModel.getName()
        dataBinding.title.text = name
        dataBinding.description.text = shortcutModel.getDescription()
        ImageLoader.loadImage(
            adapter.getContext(),
            shortcutModel.getIcon(),
            dataBinding.icon,
            R.drawable.shortcut_default_src,
            R.drawable.shortcut_default_src
        )
        // 一键添加
        dataBinding.shortcutAddView.setOnClickListener { v -> onAddClick(shortcutModel, name, v) }

        // 查看详情
        dataBinding.cardContent.setOnClickListener { v -> onDetailClick(shortcutModel, v) }
    }

    /**
     * On success it tracks event_storeshortcut_add, plays the success animation and, when that
     * ends, offers a snackbar whose action opens MainActivity. On failure it plays the failure
     * animation and then shows a toast; on cancel it only logs.
     */
    private fun onAddClick(shortcutModel: ShortcutModel, name: String?, v: View?) {
        AddShortcutHelper.addShortcut(
            adapter.getContext(),
            shortcutModel,
            object : AddShortcutCallback {
                override fun onSuccess() {
                    val map = HashMap<String, String>()
                    // Null values are skipped, so the map holds between zero and three keys.
                    name?.let { map.put("name", it) }
                    shortcutModel.getFromType()?.let { map.put("from_type", it) }
                    shortcutModel.getFromTitle()?.let { map.put("from_title", it) }
                    AnalyticsUtils.trackEvent("event_storeshortcut_add", map)
                    dataBinding.shortcutAddView.playAddResultAnimation(
                        true
                    ) {
                        // An exception while building or showing the snackbar only produces a log
                        // line; the add has already succeeded.
                        try {
                            val snackBar = COUISnackBar.make(
                                dataBinding.root, adapter.getContext().getString(R.string.had_add_snackbar), 2000
                            )
                            snackBar.setOnAction(R.string.go_view
                            ) { v2: View? ->
                                val intent = Intent(
                                    adapter.getContext(), MainActivity::class.java
                                )
                                Util.putEncryptExtra(intent, 0, 0)
                                ActivityLauncher.startActivitySafely(adapter.getContext(), intent, false)
                            }
                            snackBar.show()
                        } catch (e: Exception) {
                            LogUtils.error(
                                TAG,
                                "onBindView onAnimationEnd error " + e.message
                            )
                        }
                    }
                    LogUtils.debug(TAG, "onSuccess")
                }

                override fun onFailure(isCardException: Boolean) {
                    LogUtils.debug(TAG, "onFailure")
                    dataBinding.shortcutAddView.playAddResultAnimation(
                        false
                    ) {
                        // false shows shortcut_add_failure and true shows add_shortcut_failure.
                        ToastUtils.showToast(if (!isCardException) R.string.shortcut_add_failure else R.string.add_shortcut_failure)
                    }
                }

                override fun onCancel() {
                    LogUtils.debug(TAG, "onCancel")
                }
            })
    }

    /**
     * The adapter's context must be a BasePanelActivity, otherwise the cast throws before the
     * detail opens or the event is sent.
     */
    private fun onDetailClick(shortcutModel: ShortcutModel, v: View?) {
        (adapter.getContext() as BasePanelActivity<*, *>).openShortcutDetail(shortcutModel)
        val map = HashMap<String, String>()
        // Unlike onAddClick, the name is read from the model at click time.
        shortcutModel.getName()?.let { map.put("name", it) }
        shortcutModel.getFromType()?.let { map.put("from_type", it) }
        shortcutModel.getFromTitle()?.let { map.put("from_title", it) }
        AnalyticsUtils.trackEvent("event_storeshortcut_click", map)
    }

    companion object {
        private const val TAG = "AllOneShortcutsViewHolder"
    }
}
