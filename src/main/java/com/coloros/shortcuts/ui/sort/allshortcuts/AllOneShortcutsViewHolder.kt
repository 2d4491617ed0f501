package com.coloros.shortcuts.ui.sort.allshortcuts

import com.coloros.shortcuts.ui.discovery.base.MultiTypeAdapter
import app.discovery.adapter.DiscoveryViewHolderFactory.ShortcutActionListener
import app.discovery.adapter.DiscoveryViewHolderFactory.ShortcutSelectListener
import app.discovery.adapter.DiscoveryViewHolderFactory.ViewCallback
import android.content.Intent
import android.view.View
import app.binding.ShortcutAddCardBinding as ShortcutCardBinding
import app.shortcut.callback.ActionCallback
import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.EncryptionUtil
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseUiStringResources
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.framework.model.ShortcutModel
import com.coloros.shortcuts.ui.MainActivity
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.ui.discovery.AddShortcutHelper
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.utils.IconLayoutUtils
import com.coloros.shortcuts.widget.ShortcutAddView
import app.content.PressFeedbackHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.ContextUtils
import app.ui.SnackBarUtils

class AllOneShortcutsViewHolder(
    private val adapter: MultiTypeAdapter,
    private val dataBinding: ShortcutCardBinding,
    private val activity: MainActivity?,
    private val cardSize: CardSizeEntity?,
    private val backgroundType: Int
) : BaseViewHolder(dataBinding.root) {
    var helperCallback: ShortcutActionListener? = null
    var shortcutIndex: Int? = null
    var shouldAnimate: Boolean = true
    var selectListener: ShortcutSelectListener? = null
    var addListener: ViewCallback? = null

    init {
        PressFeedbackHelper(itemView)

        if (cardSize != null) {
            val layoutParams = dataBinding.cardView.layoutParams
            layoutParams.width = cardSize.width
            layoutParams.height = cardSize.height
            LogUtils.logDebug(
                TAG,
                "mCardSizeEntity height = ${layoutParams.height}, width = ${layoutParams.width}"
            )
        }
        if (backgroundType == 1) {
            dataBinding.rootLayout.setBackgroundResource(ColorResources.coui_color_card_background2)
        }
    }

    override fun onBindView(item: BaseAdapterViewType, position: Int) {
        super.onBindView(item, position)
        item as ShortcutModel

        val shortcutName = item.name
        dataBinding.descriptionText.setText(shortcutName)
        dataBinding.labelText.setText(item.desc)

        ImageUtils.loadImage(
            adapter.context,
            item.getIconResource(),
            dataBinding.iconImage,
            DrawableResources.shortcut_default_src,
            DrawableResources.shortcut_default_src
        )
        IconLayoutUtils.adjustIconLayout(dataBinding.iconImage)

        bindAddButton(item, shortcutName)
        bindClickListeners(item)
    }

    private fun bindAddButton(item: ShortcutModel, shortcutName: String?) {
        if (selectListener == null) {
            val actionCallback = object : ActionCallback {
                override fun onResult(successful: Boolean) {
                    LogUtils.logDebug(TAG, "onFailure")
                    dataBinding.addView.dispatchAnimation(
                        false,
                        FailureAnimationListener(successful)
                    )
                }

                override fun onProgress(progress: Int) {
                    reportShortcutAddInfos(shortcutName, item)
                    dataBinding.addView.dispatchAnimation(
                        true,
                        SuccessAnimationListener(this@AllOneShortcutsViewHolder, progress)
                    )
                    LogUtils.logDebug(TAG, "onSuccess")
                }

                override fun onCancel() {
                    LogUtils.logDebug(TAG, "onCancel")
                }
            }
            dataBinding.addView.setOnClickListener { v ->
                onAddButtonClick(
                    this@AllOneShortcutsViewHolder,
                    actionCallback,
                    item,
                    v
                )
            }
        } else {
            dataBinding.addView.removeAllViews()
            dataBinding.addView.setBackgroundResource(DrawableResources.ic_icon_execute)
        }
    }

    private fun bindClickListeners(item: ShortcutModel) {
        dataBinding.cardView.setOnClickListener { v ->
            onShortcutClick(
                this@AllOneShortcutsViewHolder,
                item,
                v
            )
        }
        if (cardSize == null) {
            dataBinding.cardView.post { updateCardSize(this@AllOneShortcutsViewHolder) }
        }

        if (position == 0 && shouldAnimate) {
            dataBinding.addView.postDelayed({ showAddGuide(this@AllOneShortcutsViewHolder) }, 100)
        }
    }

    private fun reportShortcutAddInfos(shortcutName: String?, shortcutModel: ShortcutModel) {
        ShortcutsScope.launch(Dispatchers.Default) {
            val params = mutableMapOf<String, String>()
            params["from_type"] = StatisticsUtils.nullToEmpty(shortcutModel.fromType)
            params["from_title"] = StatisticsUtils.nullToEmpty(shortcutModel.fromTitle)
            params["type"] = shortcutModel.type.toString()
            val shortcut = AddShortcutHelper.buildShortcut(shortcutModel)
            params["triggers"] = StatisticsUtils.nullToEmpty(shortcut?.triggersInfoReport())
            params["actions"] = StatisticsUtils.nullToEmpty(shortcut?.tasksInfoReport())
            params["desc"] = ""
            params["preset"] = "1"
            params["operation"] = "0"
            params["id_from_server"] = shortcut?.idFromServer.toString()
            params["add_to"] = ""
            params["add_to_launcher_result"] = ""
            params["name"] = StatisticsUtils.nullToEmpty(shortcutName)

            val value = HashMap<String, String>()
            value["param"] = StatisticsUtils.joinValues(params, "\$\$")
            StatisticsUtils.reportCommon("event_storeshortcut_add_infos", value)
        }
    }

    companion object {
        private const val TAG = "AllOneShortcutsViewHolder"

        private fun onAddButtonClick(
            holder: AllOneShortcutsViewHolder,
            actionCallback: ActionCallback,
            shortcutModel: ShortcutModel,
            v: View
        ) {
            if (ClickUtils.isFastClick(v)) return
            val helper = AddShortcutHelper
            helper.setStatisticsEnabled(false)

            holder.helperCallback?.let { callback ->
                helper.setShortcutActionListener(callback)
            }

            holder.shortcutIndex?.let { index ->
                helper.showItemOptionView(
                    holder.dataBinding.addView,
                    holder.adapter.context,
                    actionCallback,
                    shortcutModel,
                    index,
                    holder.adapter.viewType
                )
            }
        }

        private fun onShortcutClick(
            holder: AllOneShortcutsViewHolder,
            shortcutModel: ShortcutModel,
            v: View
        ) {
            //防止双击
            if (ClickUtils.isFastClick(v)) return

            holder.selectListener?.onShortcutSelected(shortcutModel) ?: run {
                val basePanelActivity = holder.adapter.context as BasePanelActivity<*, *>
                basePanelActivity.showShortcutDetailPanel(shortcutModel)

                val map = HashMap<String, String>()
                shortcutModel.name?.let { map.put("name", it) }
                shortcutModel.fromType?.let { map.put("from_type", it) }
                shortcutModel.fromTitle?.let { map.put("from_title", it) }
                StatisticsUtils.reportCommon("event_storeshortcut_click", map)
            }
        }

        private fun showAddGuide(holder: AllOneShortcutsViewHolder) {
            holder.addListener?.onView(holder.dataBinding.addView)
        }

        private fun updateCardSize(holder: AllOneShortcutsViewHolder) {
            val height = holder.dataBinding.cardView.height
            val width = holder.dataBinding.cardView.width
            LogUtils.logDebug(TAG, "height = $height width = $width")
            if (height != width && width != 0 && height != 0) {
                holder.dataBinding.cardView.layoutParams = holder.dataBinding.cardView.layoutParams?.also {
                    it.height = width
                    it.width = width
                    LogUtils.logDebug(TAG, "it height = $width it width = $width")
                }
            }
        }

        private class SuccessAnimationListener(
            private val holder: AllOneShortcutsViewHolder,
            private val index: Int
        ) : ShortcutAddView.CallBack {
            private fun openMainActivity(holder: AllOneShortcutsViewHolder, index: Int, view: View) {
                val intent = Intent(holder.adapter.context, MainActivity::class.java)
                EncryptionUtil.putEncryptExtra(intent, tableId = 1, shortcutId = index)
                ContextUtils.startActivityWithModal(holder.adapter.context, intent, false)
            }

            override fun onAnimationEnd() {
                try {
                    // Find the appropriate view to show snackbar on
                    val targetView = holder.activity?.getCoordinatorLayout() ?: holder.dataBinding.root

                    SnackBarUtils.showSnackBar(
                        targetView,
                        StringResources.had_add_manual_shortcut,
                        BaseUiStringResources.check,
                        { v -> openMainActivity(holder, index, v) }
                    )
                } catch (e: Throwable) {
                    LogUtils.logError(TAG, "onBindView onAnimationEnd error ${e.message}")
                }
            }
        }

        private class FailureAnimationListener(private val successful: Boolean) : ShortcutAddView.CallBack {
            override fun onAnimationEnd() {
                ToastUtils.showToastResource(if (!successful) StringResources.no_network else StringResources.add_shortcut_failure)
            }
        }
    }
}
