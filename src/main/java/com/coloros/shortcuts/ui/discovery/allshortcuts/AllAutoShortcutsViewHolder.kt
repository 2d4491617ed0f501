/*
 * Binds one shortcut card in the discovery list and wires its two buttons: one adds the shortcut
 * through AddShortcutHelper, and the other opens the host activity's shortcut panel. The add
 * result drives the button's animation, and the animation-end listeners show the follow-up toast
 * or snackbar. A successful add and a panel open each send an analytics event with name, from type
 * and from title.
 */
package com.coloros.shortcuts.ui.discovery.allshortcuts

import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemDiscoveryAutoShortcutBinding
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.widget.CardTouchHelper
import h3.AddShortcutCallback
import p1.BaseItemModel
import p1.ShortcutModel

class AllAutoShortcutsViewHolder(
    val adapter: MultiTypeAdapter,
    val dataBinding: ItemDiscoveryAutoShortcutBinding,
) : BaseViewHolder(dataBinding.root) {

    /**
     * Runs once per holder, not on each bind.
     */
    init {
        CardTouchHelper(itemView)
    }

    override fun bind(model: BaseItemModel, position: Int) {
        super.bind(model, position)
        // The cast throws ClassCastException if the adapter hands this holder any other model
        // type.
        val shortcutModel = model as ShortcutModel
        val title = shortcutModel.name
        dataBinding.discoveryCardName.text = title
        dataBinding.discoveryCardDescription.text = shortcutModel.description
        dataBinding.discoveryCardIconView.bindIcon(shortcutModel.icon, shortcutModel.iconColor)
        // setOnClickListener replaces the previous listener, so a recycled holder always acts on
        // the model from its latest bind.
        dataBinding.discoverityAddWatchBtn.setOnClickListener {
            AddShortcutHelper.addShortcut(
                adapter.context, shortcutModel,
                object : AddShortcutCallback {
                    override fun onSuccess() {
                        // Only non-null fields go into the event map. Here title was read at bind
                        // time, while the click handler below reads name at click time.
                        val map = HashMap<String, String>()
                        if (title != null) {
                            map["name"] = title
                        }
                        if (shortcutModel.fromType != null) {
                            map["from_type"] = shortcutModel.fromType!!
                        }
                        if (shortcutModel.fromTitle != null) {
                            map["from_title"] = shortcutModel.fromTitle!!
                        }
                        AnalyticsUtils.trackEvent("event_storeshortcut_add", map)
                        dataBinding.discoverityAddWatchBtn.playAnimation(true, ShortcutAddSuccessListener(this@AllAutoShortcutsViewHolder))
                        LogUtils.debug(TAG, "onSuccess")
                    }

                    // fillToFront is passed through so that ShortcutAddFailureListener can choose
                    // which failure toast to show once the animation ends.
                    override fun onFailure(fillToFront: Boolean) {
                        LogUtils.debug(TAG, "onFailure")
                        dataBinding.discoverityAddWatchBtn.playAnimation(false, ShortcutAddFailureListener(fillToFront))
                    }

                    override fun onCancel() {
                        LogUtils.debug(TAG, "onCancel")
                    }
                },
            )
        }

        dataBinding.discoverityLookAndAddTv.setOnClickListener {
            (adapter.context as BasePanelActivity<*, *>).openShortcutPanel(shortcutModel)
            val map = HashMap<String, String>()
            if (shortcutModel.name != null) {
                map["name"] = shortcutModel.name!!
            }
            if (shortcutModel.fromType != null) {
                map["from_type"] = shortcutModel.fromType!!
            }
            if (shortcutModel.fromTitle != null) {
                map["from_title"] = shortcutModel.fromTitle!!
            }
            AnalyticsUtils.trackEvent("event_storeshortcut_click", map)
        }
    }

    companion object {
        private const val TAG = "AllAutoShortcutsViewHolder"
    }

}
