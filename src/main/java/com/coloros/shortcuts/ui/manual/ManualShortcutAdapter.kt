/*
 * Displays the manual shortcut list in a RecyclerView, with an optional offline-tip row at adapter
 * position 0 followed by one card per shortcut wrapper. The adapter keeps the bound shortcut
 * holders in viewHolders so that notifyDataUpdate can restyle them in place when edit mode
 * changes. Outside callers push click-lock, load-progress and run-state changes, and these arrive
 * as string payloads that bindPayload handles without a full rebind. clickEnabled, loadProgress,
 * itemWidth and itemHeight are adapter-wide fields shared by every holder, so the last writer wins
 * for all cards.
 */
package com.coloros.shortcuts.ui.manual

import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemDingtalkOfflineTipBinding
import com.coloros.shortcuts.databinding.OneInstructionItemLayoutBinding
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.ui.MainViewModel
import com.coloros.shortcuts.ui.base.BaseShortcutAdapter
import com.coloros.shortcuts.ui.manual.edit.EditManualShortcutActivity
import com.coloros.shortcuts.utils.AnalyticsUtils
import com.coloros.shortcuts.utils.ImageLoader
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ThreadUtils
import com.coloros.shortcuts.utils.ToastUtils
import com.garberex.appcompat.checkbox.COUICheckBox
import running.RunningStateManager

class ManualShortcutAdapter : BaseShortcutAdapter() {

    companion object {
        private const val TAG = "ManualShortcutAdapter"

        private const val PAYLOAD_ANIM_CHANGE = "PAYLOAD_ANIM_CHANGE"
        private const val PAYLOAD_ANIM_UPDATE_LOAD = "PAYLOAD_ANIM_UPDATE_LOAD"

        /**
         * 用于区分两种Item类型
         */
        private const val TYPE_DINGTALK_TIP = 0
        private const val TYPE_ONE_INSTRUCTION = 1

        /**
         * 点击锁
         */
        private const val CLICK_ENABLE = "PAYLOAD_ENABLE_CHANGE"
    }

    /**
     * Size of the most recently clicked or load-updated card; PAYLOAD_ANIM_CHANGE uses it as the
     * loading view's draw size.
     */
    private var itemWidth = 0
    private var itemHeight = 0

    private var clickEnabled = false

    /**
     * A single progress value for the whole adapter; only the card notified with
     * PAYLOAD_ANIM_UPDATE_LOAD copies it into its progress bar.
     */
    private var loadProgress = 0

    fun setClickEnabled(clickable: Boolean) {
        LogUtils.debug(TAG, "notifyClickEnable: enable = $clickable")
        clickEnabled = clickable
        // 如 showDingtalkTip 有值,说明position postion 0 一定会展示Tip布局
        // 所以notifyItemChanged位置需要 + 1, 否则position 0对应的是Tip布局
        val startIndex = if (showDingtalkTip) 1 else 0
        // With the tip shown and 3 wrappers, positions 1 to 3 are refreshed. Without the tip,
        // positions 0 to 2 are refreshed.
        notifyItemRangeChanged(startIndex, wrappers.size, CLICK_ENABLE)
    }


    override fun onBindViewHolder(
            holder: WrapperBaseViewHolder, position: Int
    ) {
        // Only shortcut holders are bound and tracked here; the tip holder gets no per-position
        // data.
        clearStaleViewHolders()
        when (holder) {
            is OneInstructionViewHolder -> {
                getWrapper(position)?.let { holder.bind(it) }
                // Tracked holders are the ones notifyDataUpdate iterates; onViewRecycled removes
                // them again.
                viewHolders.add(holder)
            }
        }
    }


    override fun onBindViewHolder(
            holder: WrapperBaseViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        if (payloads.isNullOrEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        when (holder) {
            is OneInstructionViewHolder -> {
                // Only the first payload is applied. If RecyclerView merged several notifications
                // into one bind, the rest are ignored.
                val type = payloads[0].toString()
                getWrapper(position)?.let { holder.bindPayload(it, type) }
            }
            else -> onBindViewHolder(holder, position)
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int
    ): WrapperBaseViewHolder =
            when (viewType) {
                TYPE_DINGTALK_TIP -> {
                    DingtalkOfflineTipViewHolder(
                            BaseViewHolder.createBinding(
                                    parent, R.layout.item_dingtalk_offline_tip
                            ) as ItemDingtalkOfflineTipBinding
                    )
                }
                else -> {
                    OneInstructionViewHolder(
                            BaseViewHolder.createBinding(
                                    parent, R.layout.one_instruction_item_layout
                            ) as OneInstructionItemLayoutBinding
                    )
                }
            }

    override fun onViewRecycled(holder: WrapperBaseViewHolder) {
        // Stops the loading view. The visibility reset below makes a reused card start in the
        // non-edit look until it is bound again.
        holder.recycle()
        if (holder is OneInstructionViewHolder) {
            viewHolders.remove(holder)
            holder.dataBinding.settingButton.visibility = View.VISIBLE
            holder.dataBinding.checkbox.visibility = View.GONE
        }
    }

    override fun notifyDataUpdate(updateAnimation: Boolean) {
        for (viewHolder in viewHolders) {
            // The cast holds because onBindViewHolder adds only OneInstructionViewHolder instances
            // to viewHolders.
            val holder = viewHolder as OneInstructionViewHolder
            // A holder can still report a position past the end after the list shrank; it is
            // skipped instead of being looked up.
            if (holder.bindingAdapterPosition >= this.itemCount) {
                LogUtils.debug(TAG, "notifyDataUpdate: position ="
                        + holder.bindingAdapterPosition + " getItemCount() = " + this.itemCount )
                continue
            }
            // Edit mode swaps the checkbox and the setting button. With updateAnimation, the
            // appearing and disappearing views fade in opposite directions.
            getWrapper(holder.bindingAdapterPosition)?.let { wrapper ->
                holder.dataBinding.checkbox.apply {
                    visibility = if (isEditMode) View.VISIBLE else View.GONE
                    // SELECT_ALL means checked and SELECT_NONE means unchecked. bind and the click
                    // toggle use the same mapping.
                    state = if (wrapper.checked) COUICheckBox.SELECT_ALL else COUICheckBox.SELECT_NONE
                    if (updateAnimation) {
                        startAnimation(if (isEditMode) buttonFadeIn else buttonFadeOut)
                    }
                }
                holder.dataBinding.settingButton.apply {
                    visibility = if (isEditMode) View.GONE else View.VISIBLE
                    if (updateAnimation) {
                        startAnimation(if (isEditMode) fadeInAnimation else fadeOutAnimation)
                    }
                }
            }
        }
    }

    fun updateLoadProgress(miniProgramId: Int, totalProgress: Int) {
        var updateIndex = -1
        var index = 0
        // If several wrappers share the id, the last match wins. With no match, only the shared
        // loadProgress changes and no card is refreshed.
        for (wrapper in wrappers) {
            if (wrapper.shortcut.id == miniProgramId) {
                updateIndex = index
            }
            index++
        }
        loadProgress = totalProgress
        if (updateIndex != -1) {
            notifyItemChangedSafely(toAdapterPosition(updateIndex), PAYLOAD_ANIM_UPDATE_LOAD)
        }
    }

    /**
     * Rewrites runState on every wrapper but notifies only the matching card. For ids [5,7,9] with
     * runningJobId 7 and isShow true, id 7 gets 2 and ids 5 and 9 get 3. With isShow false, all
     * three get 1.
     */
    fun updateRunState(isShow: Boolean, runningJobId: Int) {
        var updateIndex = -1
        var index = 0
        for (wrapper in wrappers) {
            val shortcut = wrapper.shortcut
            if (shortcut.id == runningJobId) updateIndex = index
            when {
                shortcut.id == runningJobId && isShow -> // running
                    shortcut.runState = 2
                isShow ->
                    shortcut.runState = 3
                else ->
                    shortcut.runState = 1
            }
            index++
        }
        if (updateIndex != -1) {
            notifyItemChangedSafely(toAdapterPosition(updateIndex), PAYLOAD_ANIM_CHANGE)
        }
    }

    /**
     * Position 0 is the tip only while showDingtalkTip is set; every other position maps to a
     * shortcut card.
     */
    override fun getItemViewType(position: Int): Int =
            if (showDingtalkTip && position == 0) {
                TYPE_DINGTALK_TIP
            } else {
                TYPE_ONE_INSTRUCTION
            }

    override fun onEnterSortEdit() {
        super.onEnterSortEdit()
        AnalyticsUtils.trackEvent("event_enter_edit_sort_onekey")
    }

    override fun submitShortcuts(shortcuts: List<Shortcut>, animate: Boolean) {
        // 当没有数据时清空RecyclerView
        when {
            // An empty list clears the tracked holders and wrappers directly and redraws
            // everything, rather than going through the base submit path.
            shortcuts.isEmpty() -> {
                viewHolders.clear()
                this.wrappers.clear()
                this.notifyDataSetChanged()
            }
            else -> super.submitShortcuts(shortcuts, animate)
        }
    }

    /**
     * 更新指定item位置View
     * 当RecyclerView正在布局时延后执行notify操作
     */
    private fun notifyItemChangedSafely(position: Int, payload: String) {
        // RecyclerView throws if notified during a layout pass, so in that case the change is
        // posted to the main thread to run afterwards.
        if (recyclerView != null && recyclerView!!.isComputingLayout) {
            ThreadUtils.postToMainThread(Runnable { notifyItemChanged(position, payload) })
        } else {
            notifyItemChanged(position, payload)
        }
    }


    inner class OneInstructionViewHolder(val dataBinding: OneInstructionItemLayoutBinding
    ) : WrapperBaseViewHolder(dataBinding.root) {
        override val animationEnabled: Boolean = true

        private val viewModel: MainViewModel = obtainViewModel(
                dataBinding.root.context, MainViewModel::class.java
        )

        override fun bind(wrapper: ShortcutWrapper) {
            super.bind(wrapper)
            val context = dataBinding.root.context
            ImageLoader.loadImage(
                    context,
                    shortcut.getRealIcon(),
                    dataBinding.icon,
                    R.drawable.shortcut_default_src,
                    R.drawable.shortcut_default_src
            )
            // The progress is reset on every full bind, because a recycled card may still show
            // another shortcut's load progress.
            dataBinding.progressBar.progress = 0
            dataBinding.cardLayout.setNeedShakeAnimator(shouldShakeAnimation(shortcut))
            dataBinding.name.text = shortcut.getRealName()
            dataBinding.description.text = shortcut.getDescription()

            dataBinding.checkbox.apply {
                visibility = if (isEditMode) View.VISIBLE else View.GONE
                // The old listener is detached before the state is set, so restoring the stored
                // check state does not report a change for the previous wrapper.
                setOnStateChangeListener(null)
                state = if (wrapper.checked) COUICheckBox.SELECT_ALL else COUICheckBox.SELECT_NONE
                contentDescription = shortcut.getRealName()
                // Any state change from a tap or from the root-click toggle in edit mode is
                // written back to the wrapper, and the change listener is notified.
                setOnStateChangeListener { _, state ->
                    wrapper.checked = 2 == state
                    itemChangeListener?.onItemCheckedChanged()
                }
            }
            dataBinding.root.apply {
                // 编辑模式下阻断点击跳转事件
                isClickable = !isEditMode
            }
            dataBinding.settingButton.visibility = if (isEditMode) View.GONE else View.VISIBLE
        }

        override fun bindPayload(wrapper: ShortcutWrapper, type: String?) {
            val shortcut = wrapper.shortcut
            when (type) {
                CLICK_ENABLE -> {
                    // Follows the adapter-wide lock directly and does not look at edit mode.
                    dataBinding.root.isClickable = clickEnabled
                    dataBinding.cardLayout.setNeedShakeAnimator(shouldShakeAnimation(shortcut))
                }
                PAYLOAD_ANIM_UPDATE_LOAD -> {
                    // The bar's height is taken from the card's measured height on the first load
                    // update only; later updates find a positive height and skip this.
                    if (dataBinding.progressBar.layoutParams.height <= 0) {
                        itemHeight = dataBinding.root.height
                        val layoutParams = dataBinding.progressBar.layoutParams
                        layoutParams.height = itemHeight
                        dataBinding.progressBar.layoutParams = layoutParams
                    }
                    dataBinding.progressBar.progress = loadProgress

                    // The setting button is hidden while loading is in progress and shown again
                    // once progress returns to 0.
                    if (loadProgress > 0) {
                        dataBinding.settingButton.visibility = View.GONE
                    } else {
                        dataBinding.settingButton.visibility = View.VISIBLE
                    }
                }
                PAYLOAD_ANIM_CHANGE -> {
                    val isRunning = shortcut.runState == 2
                    LogUtils.debug(
                            TAG, "updateData running = $isRunning shortcut:${shortcut.id} mIsEditMode:$isEditMode"
                    )
                    // Outside edit mode, a running shortcut hides the setting button and starts
                    // the loading view at the last recorded card size. Any other state shows the
                    // button and stops the loading view. In edit mode the button is always hidden.
                    if (!isEditMode) {
                        dataBinding.settingButton.startAnimation(if (isRunning) fadeInAnimation else fadeOutAnimation)
                        dataBinding.settingButton.visibility = if (isRunning) View.GONE else View.VISIBLE
                        if (isRunning) {
                            dataBinding.loadingView.setDrawSize(itemWidth, itemHeight)
                            dataBinding.loadingView.start()
                        } else dataBinding.loadingView.stop()
                    } else {
                        dataBinding.settingButton.startAnimation(fadeOutAnimation)
                        dataBinding.settingButton.visibility = View.GONE
                    }
                }
            }
        }

        override fun recycle() {
            LogUtils.debug(TAG, "recycledData")
            dataBinding.loadingView.stop()
        }

        /**
         * Shaking requires currentState() to return 1, the click lock to be open, edit mode to be
         * off and the shortcut to ask for it.
         */
        private fun shouldShakeAnimation(shortcut: Shortcut?): Boolean =
                if (RunningStateManager.getInstance().currentState() != 1) {
                    false
                } else {
                    clickEnabled && !isEditMode && shortcut != null && shortcut.isOneKeyNeedShakeAnimator()
                }


        init {
            // In edit mode a tap only flips the checkbox; its state listener then updates the
            // wrapper. Otherwise the card's size is recorded first, and the checks run in order:
            // an offline task gives a toast, an unavailable shortcut gives a toast, and only then
            // is the click forwarded. The analytics event is sent even when no clickListener is
            // set.
            dataBinding.root.setOnClickListener { v: View ->
                if (isEditMode) {
                    LogUtils.debug(TAG, "OneInstructionViewHolder mIsEditMode")
                    dataBinding.checkbox.state = if (dataBinding.checkbox.state == COUICheckBox.SELECT_ALL
                    ) COUICheckBox.SELECT_NONE else COUICheckBox.SELECT_ALL
                    return@setOnClickListener
                }
                itemWidth = dataBinding.root.width
                itemHeight = dataBinding.root.height
                if (shortcut.hasDingtalkTask()) {
                    val format = String.format(
                            ResourceUtils.getString(R.string.feature_is_offline), ResourceUtils.getString(R.string.dingtalk_punch)
                    )
                    Toast.makeText(v.context, format, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                if (!shortcut.available) {
                    ToastUtils.showToast(R.string.unsupport_toast)
                    return@setOnClickListener
                }
                if (null != clickListener) {
                    clickListener!!.onItemClick(shortcut)
                }
                AnalyticsUtils.trackEventWithParams(
                        "event_click_every_onekey_shortcut", hashMapOf("from_type" to "2", "tag" to shortcut.tag)
                )
            }

            // The checks run in this order: a RunningStateManager state other than 1 gives a
            // toast, edit mode is ignored silently, and an unavailable shortcut gives a toast.
            // Only after these does the editor open for this shortcut's id.
            dataBinding.settingButton.setOnClickListener { v: View ->
                if (RunningStateManager.getInstance().currentState() != 1) {
                    ToastUtils.showToast(R.string.shortcut_runing)
                    return@setOnClickListener
                }
                if (isEditMode) {
                    return@setOnClickListener
                }
                if (!shortcut.available) {
                    ToastUtils.showToast(R.string.unsupport_toast)
                    return@setOnClickListener
                }
                EditManualShortcutActivity.start(
                        v.context, shortcut.id, viewModel.getLaunchSource()
                )
                AnalyticsUtils.trackEventWithParams(
                        "event_click_every_onekey_shortcut_setting", hashMapOf("tag" to shortcut.tag)
                )
                AnalyticsUtils.trackPageEvent("event_open_pv_shortcuts")
            }
        }
    }
}
