/*
 * Shows single-instruction shortcuts as cards, with header rows mixed in, and keeps each card's
 * check box, run animation and load progress in step with the caller. setData diffs a new wrapper
 * list against the current one and sends the changes. updateRunState, updateLoadProgress and
 * notifyClickEnable change state on the adapter, then notify rows with a string payload. The
 * partial onBindViewHolder routes that payload to OneInstructionViewHolder.applyPayload. Holders
 * read shared adapter fields (clickEnable, loadProgress, cardSize, pageType, isLoading) when they
 * bind, so set those fields before notifying, and set pageType before any holder is created.
 */
package com.coloros.shortcuts.ui.my.manual

import android.animation.Animator
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.coloros.shortcuts.databinding.OneInstructionItemLayoutBinding
import app.binding.TextRootBinding
import com.coloros.shortcuts.ColorResources
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.RawResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutScope
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.management.ShortcutStateManager
import com.coloros.shortcuts.ui.MainViewModel
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.ui.my.auto.AutoShortcutAdapter
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutActivity
import com.coloros.shortcuts.utils.CardTouchHelper
import com.coloros.shortcuts.utils.IconLayoutUtils
import com.garberex.appcompat.checkbox.COUICheckBox
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.anim.EffectiveAnimationView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.pager.ShortcutListAdapter
import app.pager.ShortcutListAdapter.ShortcutViewHolder
import app.pager.ShortcutListAdapter.ShortcutWrapper

/**
 * 单指令快捷指令
 */
class ManualShortcutAdapter : ShortcutListAdapter() {

    /**
     * Set to the card root's width on each execute-button tap.
     */
    private var cardWidth = 0

    /**
     * Set on each execute-button tap, and in updateLoadState whenever the progress bar has no
     * positive height yet.
     */
    private var cardHeight = 0

    /**
     * Starts false, so cards neither shake nor become clickable through PAYLOAD_ENABLE_CHANGE
     * until notifyClickEnable(true) is called.
     */
    private var clickEnable = false

    /**
     * One value shared by every row: updateLoadProgress overwrites it, and whichever row next
     * handles PAYLOAD_ANIM_UPDATE_LOAD draws it.
     */
    private var loadProgress = 0

    /**
     * Target card size, applied on full bind and on the edit-mode payload; while null, card layout
     * params are left untouched.
     */
    var cardSize: CardSizeEntity? = null

    /**
     * Read once in each holder's init: 0 wires the execute button's tap and touch handlers, 1
     * changes the card background and makes an item tap add the shortcut to the launcher. Changing
     * it later does not rewire holders that already exist.
     */
    var pageType = 0

    /**
     * Passed to CardRepo on item taps when pageType is 1; its content also picks which CardRepo
     * add method is used.
     */
    var sourceId: String? = null

    /**
     * Told each time a row's check box changes the selection.
     */
    var selectionChangedListener: (() -> Unit)? = null

    /**
     * Linear scan that returns the first index whose shortcut id matches, or -1. With ids [5, 7,
     * 7], id 7 gives 1.
     */
    fun findPositionById(id: Int): Int {
        wrappers.forEachIndexed { index, wrapper ->
            val shortcut = wrapper.shortcut
            if (shortcut.id == id) {
                return index
            }
        }
        return -1
    }

    /**
     * True only when the shortcut state manager reports SHORTCUT_STATE_FINISHED, clicks are
     * enabled, isLoading is false, the shortcut exists and it asks for the shake animator.
     */
    private fun OneInstructionViewHolder.isShakeEnabled(shortcut: Shortcut?): Boolean {
        if (ShortcutStateManager.getInstance().state != SHORTCUT_STATE_FINISHED) {
            return false
        }
        return clickEnable && !isLoading && shortcut != null &&
                shortcut.isOneKeyNeedShakeAnimator()
    }

    /**
     * Updates the flag, then redraws every row with PAYLOAD_ENABLE_CHANGE, so cards only refresh
     * clickability and shake instead of doing a full bind.
     */
    fun notifyClickEnable(enable: Boolean) {
        LogUtils2.logDebug(TAG, "notifyClickEnable: enable = $enable")
        clickEnable = enable
        // Header rows receive this payload too; the partial bind sends them to the full bind,
        // which does nothing for them apart from removeUnbound.
        notifyItemRangeChanged(0, wrappers.size, PAYLOAD_ENABLE_CHANGE)
    }

    /**
     * Full bind. It calls removeUnbound first, and only card holders are bound and tracked in
     * items.
     */
    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        removeUnbound()
        if (holder is OneInstructionViewHolder) {
            getWrapper(position)?.let { wrapper ->
                holder.bind(wrapper)
            }
            // items is added to here and removed from in onViewRecycled; the two must stay
            // paired.
            items.add(holder)
        }
    }

    /**
     * Partial bind. An EditModeUiPayload in first place toggles edit-mode UI, any other first
     * payload goes to applyPayload as a string, and an empty payload list falls back to the full
     * bind.
     */
    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int, payloads: MutableList<Any>) {
        when {
            payloads.firstOrNull() is AutoShortcutAdapter.EditModeUiPayload && holder is OneInstructionViewHolder -> {
                val editModeUiPayload = payloads.first() as AutoShortcutAdapter.EditModeUiPayload

                val binding = holder.binding
                // Resizes the card the same way applyCardSize does, so a size change made while in
                // edit mode is also applied.
                binding.cardView.apply {
                    cardSize?.let { cardSize ->
                        layoutParams?.let { layoutParams ->
                            if (layoutParams.width != cardSize.width ||
                                layoutParams.height != cardSize.height
                            ) {
                                layoutParams.width = cardSize.width
                                layoutParams.height = cardSize.height
                                this.layoutParams = layoutParams
                            }
                        }
                    }
                }
                getWrapper(position)?.let { wrapper ->
                    binding.checkBox.visibility = if (isLoading) View.VISIBLE else View.GONE
                    binding.execute.visibility = if (isLoading) View.GONE else View.VISIBLE
                    // The listener is cleared before the state is restored from wrapper.selected,
                    // so that restoring the state cannot reach the listener set below.
                    binding.checkBox.setOnStateChangeListener(null)
                    binding.checkBox.state = if (wrapper.selected) STATE_CHECKED else STATE_UNCHECKED

                    binding.checkBox.setOnStateChangeListener { buttonView: COUICheckBox, state: Int ->
                        wrapper.selected = STATE_CHECKED == state
                        selectionChangedListener?.invoke()
                    }

                    // The fade-in plays only when edit mode is switched on and isLoading is
                    // already true; switching off just hides the box.
                    if (editModeUiPayload.editMode && isLoading) {
                        holder.binding.checkBox.startAnimation(fadeIn)
                    }
                }
            }

            // Only the first payload is used; the others are ignored.
            payloads.isNotEmpty() && holder is OneInstructionViewHolder -> {
                val payload = payloads[0].toString()
                getWrapper(position)?.let { wrapper ->
                    holder.applyPayload(wrapper, payload)
                }
            }

            else -> onBindViewHolder(holder, position)
        }
    }

    /**
     * 不同种类卡片的根布局不同，因此需要根据viewType含义进行ViewBinding
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        when (viewType) {
            // Cards and advertisement rows share one layout and holder type.
            FINISHED, ADVERTISEMENT -> {
                OneInstructionViewHolder(
                    BaseViewHolder.inflate(parent, LayoutResources.one_instruction_item_layout)
                        as OneInstructionItemLayoutBinding
                )
            }

            // Header row for the items that still need setting up.
            STAY_SETUP -> {
                TitleViewHolder(
                    BaseViewHolder.inflate(parent, LayoutResources.item_my_to_be_set_head_title)
                        as TextRootBinding
                )
            }

            else -> {
                // Any other view type also gets a header, although getItemViewType only returns
                // the three known types.
                TitleViewHolder(
                    BaseViewHolder.inflate(parent, LayoutResources.item_my_to_be_set_head_title)
                        as TextRootBinding
                )
            }
        }

    /**
     * The item will be recycled. It means the item is not showing on the screen any more.
     * Good time to stop animation.
     *
     * 回收控件
     */
    override fun onViewRecycled(holder: ShortcutViewHolder) {
        // Cancels the running-progress animators so they do not keep running on a card that is off
        // screen.
        holder.recycledData()
        if (holder is OneInstructionViewHolder) {
            items.remove(holder)
            // Resets to the non-edit look, so a reused holder does not briefly show a check box
            // before it is bound.
            holder.binding.execute.visibility = View.VISIBLE
            holder.binding.checkBox.visibility = View.GONE
        }
    }

    /**
     * Maps the wrapper's index to a view type; a missing wrapper or an unknown index becomes
     * FINISHED.
     */
    override fun getItemViewType(position: Int) =
        when (getWrapper(position)?.index) {
            ADVERTISEMENT -> ADVERTISEMENT
            STAY_SETUP -> STAY_SETUP
            else -> FINISHED
        }

    /**
     * Rewrites the layout params only when the width or height differs, which avoids a layout
     * request on every bind.
     */
    private fun applyCardSize(view: View) {
        cardSize?.let { cardSize ->
            view.layoutParams?.let { layoutParams ->
                if (layoutParams.width != cardSize.width ||
                    layoutParams.height != cardSize.height
                ) {
                    layoutParams.width = cardSize.width
                    layoutParams.height = cardSize.height
                    view.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * RecyclerView rejects change notifications while it is computing layout, so in that case the
     * notification is posted to the main thread to run later.
     */
    private fun notifyItemChangedSafely(position: Int, payload: String) {
        if (recyclerView?.isComputingLayout == true) {
            ThreadUtils.postToMainThread {
                notifyItemChanged(position, payload)
            }
        } else {
            notifyItemChanged(position, payload)
        }
    }

    /*
     * 刷新正在加载动画进度
     */
    fun updateLoadProgress(id: Int, progress: Int) {
        // Unlike findPositionById, this keeps the last matching index, because the loop does not
        // stop at the first match.
        var changeIndex = -1
        wrappers.forEachIndexed { i, wrapper ->
            val shortcut = wrapper.shortcut
            if (shortcut.id == id) {
                changeIndex = i
            }
        }
        // Progress is stored even when no row matches, so the next row that gets
        // PAYLOAD_ANIM_UPDATE_LOAD shows it.
        loadProgress = progress
        if (changeIndex != -1) {
            notifyItemChangedSafely(changeIndex, PAYLOAD_ANIM_UPDATE_LOAD)
        }
    }

    /*
     * 刷新动画状态
     */
    fun updateRunState(running: Boolean, id: Int) {
        // Rewrites runState on every shortcut. When running is true, the target becomes RUNNING
        // and all others READY; when false, all become DONE. Example: ids [3, 8] with
        // updateRunState(true, 8) leave 3 READY and 8 RUNNING. Only the target row is notified;
        // the others show their new state at their next bind.
        var changeIndex = -1
        wrappers.forEachIndexed { index, wrapper ->
            wrapper.shortcut.let { shortcut ->
                if (shortcut.id == id) {
                    changeIndex = index
                }
                shortcut.runState = if (running) {
                    if (shortcut.id == id) {
                        RUN_STATE_RUNNING
                    } else {
                        RUN_STATE_READY
                    }
                } else {
                    RUN_STATE_DONE
                }
            }
        }
        if (changeIndex != -1) {
            notifyItemChangedSafely(changeIndex, PAYLOAD_ANIM_CHANGE)
        }
    }

    @Suppress("NestedBlockDepth", "LongMethod")
    fun setData(shortcutWrappers: List<ShortcutWrapper>) {
        // Keeps the current list by reference; wrappers is later replaced with a new list, so this
        // one stays unchanged for the diff callback.
        val oldList = wrappers

        // 新旧列表都为空时，直接返回
        if (oldList.isEmpty() && shortcutWrappers.isEmpty()) {
            return
        }

        // 旧列表不为空，新列表为空时，清空oldList的全部数据
        // 旧列表为空，新列表不为空时，直接增加新列表的全部数据
        if (oldList.isEmpty() || shortcutWrappers.isEmpty()) {
            // A copy is stored, so later changes to the caller's list do not touch the adapter.
            wrappers = shortcutWrappers.toMutableList()
            if (shortcutWrappers.isEmpty()) {
                // The removal count comes from the old list's size, which was captured before
                // wrappers was replaced.
                notifyItemRangeRemoved(0, oldList.size)
            } else {
                notifyItemRangeInserted(0, shortcutWrappers.size)
            }
            return
        }

        // 两个都不为空时，使用DiffUtil计算差异，然后分发更新
        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return oldList.size
            }

            override fun getNewListSize(): Int {
                return shortcutWrappers.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldData = oldList[oldItemPosition]
                val newData = shortcutWrappers[newItemPosition]

                // 标题项始终视为同一项
                if (oldData.index == STAY_SETUP && newData.index == STAY_SETUP) {
                    return true
                }

                return oldData.shortcut.id == newData.shortcut.id
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldData = oldList[oldItemPosition]
                val newData = shortcutWrappers[newItemPosition]

                // runState and load progress are not compared, so run changes reach rows only
                // through updateRunState and updateLoadProgress.
                return oldData.index == newData.index &&
                        oldData.selected == newData.selected &&
                        oldData.shortcut.getRealIcon() == newData.shortcut.getRealIcon() &&
                        oldData.shortcut.realName == newData.shortcut.realName &&
                        oldData.shortcut.getDescription() == newData.shortcut.getDescription()
            }
        })

        // Replaced after the diff is computed but before dispatch, so binds triggered by the
        // dispatch read the new list.
        wrappers = shortcutWrappers.toMutableList()

        // 分发差异更新
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Only header rows refuse dragging; a position without a wrapper counts as draggable.
     */
    override fun isDraggable(position: Int): Boolean {
        val wrapper = getWrapper(position)
        return wrapper?.index != STAY_SETUP
    }

    /**
     * Moves are allowed only between rows of the same type, and never onto or off a header.
     * Example: FINISHED to ADVERTISEMENT gives false, FINISHED to FINISHED gives true.
     */
    override fun canMoveItem(from: Int, to: Int): Boolean {
        val fromWrapper = getWrapper(from) ?: return false
        val toWrapper = getWrapper(to) ?: return false

        val fromViewType = fromWrapper.index
        val toViewType = toWrapper.index

        // 标题项不可移动
        if (fromViewType == STAY_SETUP || toViewType == STAY_SETUP) {
            return false
        }

        // 只允许同类型移动
        return when (fromViewType) {
            ADVERTISEMENT -> toViewType == ADVERTISEMENT
            FINISHED -> toViewType == FINISHED
            else -> super.canMoveItem(from, to)
        }
    }

    /*
     * 单条快捷指令的ViewHolder
     */
    inner class OneInstructionViewHolder(dataBinding: OneInstructionItemLayoutBinding) : ShortcutViewHolder(dataBinding.root) {
        val binding: OneInstructionItemLayoutBinding = dataBinding
        private val clickable = true
        /**
         * View model created from the card's context; it supplies the source tag when the edit
         * screen is opened.
         */
        private val navigator = createViewModel(dataBinding.root.context, MainViewModel::class.java)

        /**
         * The listeners chosen here depend on pageType at creation time; the root click listener
         * is set for every page type.
         */
        init {
            if (pageType == 0) {
                binding.execute.setOnClickListener { v: View -> onActionClick(this, this@ManualShortcutAdapter, v) }
                // Passes the touch to CardTouchHelper and returns false, so the click listener
                // still receives the tap.
                binding.execute.setOnTouchListener { v: View, event: MotionEvent -> onActionTouch(this, v, event) }
            } else if (pageType == 1) {
                binding.cardView.setBackgroundResource(ColorResources.coui_color_card_background2)
            } else {
                LogUtils2.logDebug(TAG, "init, unknown page type: $pageType")
            }

            binding.root.setOnClickListener { v: View -> onItemClick(this, this@ManualShortcutAdapter, v) }
        }

        override fun isEditing() = clickable

        /**
         * Called from onViewRecycled before the holder leaves the items list.
         */
        override fun recycledData() {
            LogUtils2.logDebug(TAG, "recycledData")
            binding.runningProgress.cancelAnimators()
        }

        /**
         * Runs super.bind first, since the steps below read the shortcut it sets up.
         */
        override fun bind(wrapper: ShortcutWrapper) {
            super.bind(wrapper)
            applyCardSize(binding.cardView)

            // region set data
            shortcut?.let { data ->
                IconLayoutUtils.adjustIconLayout(binding.icon)
                ImageUtils.displayImage(
                    binding.root.context,
                    data.getRealIcon(),
                    binding.icon,
                    DrawableResources.shortcut_default_src,
                    DrawableResources.shortcut_default_src
                )
                // Progress is reset to 0, so a reused holder does not show another row's progress.
                binding.progressBar.progress = 0
                binding.cardView.needShakeAnimator = isShakeEnabled(shortcut)
                binding.subtitleText.text = data.realName
                binding.titleText.text = data.getDescription()
                binding.checkBox.visibility = if (isLoading) View.VISIBLE else View.GONE
                // The listener is cleared before the state is set, for the same reason as in the
                // edit-mode payload branch.
                binding.checkBox.setOnStateChangeListener(null)
                binding.checkBox.state = if (wrapper.selected) STATE_CHECKED else STATE_UNCHECKED
                binding.checkBox.contentDescription = data.realName
                binding.checkBox.setOnStateChangeListener { buttonView: COUICheckBox, state: Int ->
                    onCheckStateChanged(wrapper, this@ManualShortcutAdapter, buttonView, state)
                }
                // Root clicks are disabled while isLoading is true.
                binding.root.isClickable = !isLoading
                binding.execute.visibility = if (isLoading) View.GONE else View.VISIBLE
                binding.tagView.visibility = if (data.recordIsNew) View.VISIBLE else View.GONE

                // A running shortcut shows the stop icon; every other run state shows the execute
                // icon.
                if (data.runState == RUN_STATE_RUNNING) {
                    binding.execute.setImageResource(DrawableResources.icon_stop)
                } else {
                    binding.execute.setImageResource(DrawableResources.ic_icon_execute)
                }
            }
            // endregion
        }

        /**
         * Outside edit mode this plays or resets the execute animation. In edit mode it fades the
         * button out and hides it.
         */
        private fun updateData() {
            shortcut?.let { data ->
                val shortcutRunning = data.runState == RUN_STATE_RUNNING

                LogUtils2.logDebug(TAG, "updateData running = $shortcutRunning shortcut:" + data.id + " mIsEditMode:" + isLoading)

                if (!isLoading) {
                    playExecuteAnimation(binding.execute, shortcutRunning)
                } else {
                    binding.execute.startAnimation(fadeOutOverlay)
                    binding.execute.visibility = View.GONE
                }
            }
        }

        /**
         * The day or night animation is started only for a running shortcut. In every case, the
         * listener passed to g resets the execute icon when an animation ends or is cancelled.
         */
        private fun playExecuteAnimation(view: EffectiveAnimationView, shortcutRunning: Boolean) {
            if (shortcutRunning) {
                // Clears any view animation first, such as an earlier fade, before the
                // Lottie-style animation is posted.
                view.clearAnimation()
                when (COUIDarkModeUtil.isNightMode(view.context)) {
                    true -> {
                        // Posted to the view's message queue, so it runs after the current binding
                        // pass.
                        view.post {
                            playNightExecuteAnimation(view)
                        }
                    }

                    else -> {
                        view.post {
                            playDayExecuteAnimation(view)
                        }
                    }
                }
            }

            view.g(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // Do nothing.
                }

                override fun onAnimationEnd(animation: Animator) {
                    // The reset is posted, so it runs outside the animator callback.
                    view.post {
                        resetIconOnEnd(view)
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                    view.post {
                        resetIconOnCancel(view)
                    }
                }

                override fun onAnimationRepeat(animation: Animator) {
                    // Do nothing.
                }
            })
        }

        /**
         * Cancel and end share the same reset: static execute icon and no view animation.
         */
        private fun resetIconOnCancel(view: EffectiveAnimationView) {
            view.setImageResource(DrawableResources.ic_icon_execute)
            view.clearAnimation()
        }

        private fun resetIconOnEnd(view: EffectiveAnimationView) {
            view.setImageResource(DrawableResources.ic_icon_execute)
            view.clearAnimation()
        }

        /**
         * Night mode uses its own raw animation resource.
         */
        private fun playNightExecuteAnimation(view: EffectiveAnimationView) {
            view.setAnimation(RawResources.shortcut_execute_short_night)
            view.s()
        }

        private fun playDayExecuteAnimation(view: EffectiveAnimationView) {
            view.setAnimation(RawResources.shortcut_execute_short)
            view.s()
        }

        /**
         * Shows the progress bar and makes it as tall as the card the first time. A height of 0,
         * or a negative value such as MATCH_PARENT (-1) or WRAP_CONTENT (-2), is replaced with the
         * root's measured height.
         */
        private fun updateLoadState() {
            binding.progressBar.visibility = View.VISIBLE

            val layoutParams = binding.progressBar.layoutParams
            if (layoutParams.height <= 0) {
                cardHeight = binding.root.height
                layoutParams.height = cardHeight
                binding.progressBar.layoutParams = layoutParams
            }

            // Reads the adapter-wide loadProgress. Any positive value shows the stop icon, and 0
            // or less shows the execute icon.
            binding.progressBar.progress = loadProgress
            if (loadProgress > 0) {
                binding.execute.setImageResource(DrawableResources.icon_stop)
            } else {
                binding.execute.setImageResource(DrawableResources.ic_icon_execute)
            }
        }

        /**
         * Copies the box state into the wrapper, then tells the adapter's listener so the caller
         * can recount its selection.
         */
        private fun onCheckStateChanged(wrapper: ShortcutWrapper, adapter: ManualShortcutAdapter, box: COUICheckBox, state: Int) {
            wrapper.selected = STATE_CHECKED == state
            adapter.selectionChangedListener?.invoke()
        }

        /**
         * Ignores fast repeat taps. Page type 1 adds the shortcut to the launcher. In edit mode a
         * tap toggles the check box. While another shortcut is running it shows a toast. Otherwise
         * it opens the edit screen and reports statistics.
         */
        private fun onItemClick(holder: OneInstructionViewHolder, adapter: ManualShortcutAdapter, view: View) {
            if (ClickUtils.isFastClick(view)) {
                return
            }
            val shortcut = holder.shortcut ?: return
            if (adapter.pageType == 1) {
                LogUtils2.logDebug(TAG, "setOnClickListener shortcut:${shortcut.id}")
                // The launcher add runs off the main thread; the toast and the call that closes
                // the activity are switched back to Main.
                ShortcutScope.launch(Dispatchers.Default) {
                    val addToLauncher: Boolean =
                        if (adapter.sourceId?.contains("201143") == true) {
                            CardRepo.getInstance().addOneShortcutToLauncher(shortcut.toShortcutCard(), adapter.sourceId)
                        } else {
                            CardRepo.getInstance().addLightShortcutToLauncher(shortcut.toShortcutCard(), adapter.sourceId)
                        }

                    // On failure nothing is shown and the activity stays open.
                    if (addToLauncher) {
                        withContext(Dispatchers.Main) {
                            ToastUtils.showToastResource(StringResources.launcher_one_shortcuts_my_toast)
                            (view.context as? Activity)?.finish()
                        }
                    }
                }
                return
            }

            /* 被编辑状态时，只需要更新选择菜单即可，不需要进入编辑界面 */
            if (adapter.isLoading) {
                LogUtils2.logDebug(TAG, "OneInstructionViewHolder mIsEditMode")
                // Toggling the box state goes through the check-box listener set in bind, which
                // updates wrapper.selected and tells selectionChangedListener.
                if (holder.binding.checkBox.state == STATE_CHECKED) {
                    holder.binding.checkBox.state = STATE_UNCHECKED
                } else {
                    holder.binding.checkBox.state = STATE_CHECKED
                }
                return
            }

            // Blocks opening the editor while the state manager reports that a shortcut is still
            // being executed.
            if (ShortcutStateManager.getInstance().state != SHORTCUT_STATE_FINISHED) {
                ToastUtils.showToastResource(StringResources.shortcut_runing_2)
                return
            }

            if (!adapter.isLoading) {
                // 在我的快捷指令中点击了某一条快捷指令时，移除这条指令的isNew标识和NEW图标
                shortcut.refreshShortcutToNoNew()
                // The NEW tag is hidden at once, even if the shortcut then turns out to be
                // unavailable.
                holder.binding.tagView.visibility = View.GONE

                if (!shortcut.available) {
                    ToastUtils.showToastResource(StringResources.unsupport_toast_2)
                    return
                }

                val context = view.context
                // The editor is opened with the shortcut id and the source tag from the navigator
                // view model.
                EditManualShortcutActivity.start(context, shortcut.id, holder.navigator.getSourceTag())

                StatisticsUtils.reportCommon(
                    "event_click_every_onekey_shortcut_setting",
                    mapOf(Pair("tag", shortcut.tag.orEmpty()))
                )

                StatisticsUtils.reportOnce("event_open_pv_shortcuts")
            }
        }

        /**
         * In edit mode a tap does nothing. Otherwise it records the card size, blocks tasks that
         * fail the check below or are unavailable, clears the NEW flag, passes the shortcut to the
         * adapter listener and reports a statistics event.
         */
        private fun onActionClick(holder: OneInstructionViewHolder, adapter: ManualShortcutAdapter, v: View) {
            if (ClickUtils.isFastClick(v)) {
                return
            }
            val shortcut = holder.shortcut ?: return
            if (adapter.isLoading) {
                // 正在编辑就啥都不做
            } else {
                // Card dimensions are recorded before the checks, so they update even when
                // execution is then blocked.
                cardWidth = holder.binding.root.width
                cardHeight = holder.binding.root.height

                if (holder.shortcut?.hasDingtalkTask() == true) {
                    ToastUtils.showToastMessage(
                        java.lang.String.format(
                            ResourceUtil.getStringFromAny(StringResources.feature_is_offline),
                            ResourceUtil.getStringFromAny(StringResources.dingtalk_punch)
                        )
                    )
                    return
                }
                if (!shortcut.available) {
                    ToastUtils.showToastResource(StringResources.unsupport_toast_2)
                    return
                }

                // 在我的快捷指令中直接执行了某一条快捷指令时，移除这条指令的isNew标识和NEW图标
                shortcut.refreshShortcutToNoNew()
                holder.binding.tagView.visibility = View.GONE

                // Execution is delegated to listener. Nothing happens if it is null, but the
                // statistics are still reported.
                adapter.listener?.onItemClick(shortcut)

                StatisticsUtils.reportCommon(
                    "event_click_every_onekey_shortcut",
                    mapOf(
                        Pair("from_type", "2"),
                        Pair("tag", shortcut.tag.orEmpty())
                    )
                )
            }
        }

        /**
         * Returning false lets the view go on handling the touch after CardTouchHelper has seen
         * it.
         */
        private fun onActionTouch(holder: OneInstructionViewHolder, v: View, event: MotionEvent): Boolean {
            CardTouchHelper.onTouch(holder.binding.root, event)
            return false
        }

        /**
         * The action is chosen by matching the payload string; an unknown or null payload does
         * nothing.
         */
        fun applyPayload(wrapper: ShortcutWrapper, payload: String?) {
            val data = wrapper.shortcut
            LogUtils2.logDebug(TAG, "payload:$payload")
            when (payload) {
                PAYLOAD_ANIM_CHANGE -> {
                    // 动画状态变化,刷新setData状态
                    shortcut = wrapper.shortcut
                    // The holder's shortcut is replaced from the wrapper first, because updateData
                    // reads the holder's shortcut.
                    updateData()
                }

                PAYLOAD_ENABLE_CHANGE -> {
                    LogUtils2.logDebug(TAG, "PAYLOAD_ENABLE_CHANGE")
                    // 可点击状态变化
                    binding.root.isClickable = clickEnable
                    // Shake is checked again against clickEnable, isLoading and the manager state
                    // at the time the payload arrives.
                    binding.cardView.needShakeAnimator = isShakeEnabled(data)
                }

                PAYLOAD_ANIM_UPDATE_LOAD -> {
                    // Handles only the progress bar and the icon, leaving the rest of the card as
                    // it is.
                    updateLoadState()
                }
            }
        }
    }

    /*
     * 设置“待设置”的ViewHolder
     */
    inner class TitleViewHolder(dataBinding: TextRootBinding) : ShortcutViewHolder(dataBinding.root) {
        private val binding: TextRootBinding = dataBinding

        /**
         * The title text is fixed and set once, at creation.
         */
        init {
            binding.textView.setText(StringResources.to_be_set)
        }
    }

    /**
     * Sends an EditModeUiPayload to every row, so the partial bind swaps check boxes and execute
     * buttons without a full redraw; with no items it does nothing.
     */
    override fun notifyListChanged(editMode: Boolean) {
        // 使用payload来避免重绘
        val itemCount = itemCount
        if (itemCount == 0) {
            return
        }
        notifyItemRangeChanged(
            0,
            itemCount,
            AutoShortcutAdapter.EditModeUiPayload(editMode)
        )
    }

    /**
     * The reorder is committed by the superclass before the sort event is reported.
     */
    override fun commitOrder() {
        super.commitOrder()
        // 进行排序后，上报统计
        StatisticsUtils.reportEvent("event_enter_edit_sort_onekey")
    }

    companion object {
        private const val TAG = "ManualShortcutAdapter"

        // 列表项类型
        private const val FINISHED = 1
        /**
         * Compared with ShortcutWrapper.index and also returned as view types.
         */
        private const val STAY_SETUP = 2
        private const val ADVERTISEMENT = 3

        // COUICheckBox 的选中状态
        private const val STATE_UNCHECKED = 0
        /**
         * Written to and compared with the check box state in both bind paths and in onItemClick.
         */
        private const val STATE_CHECKED = 2

        // Shortcut.runState 的取值
        private const val RUN_STATE_DONE = 1
        /**
         * Set by updateRunState and read in bind and updateData to pick the icon and the
         * animation.
         */
        private const val RUN_STATE_RUNNING = 2
        private const val RUN_STATE_READY = 3

        // ShortcutStateManager 没有指令在执行时的状态
        private const val SHORTCUT_STATE_FINISHED = 1

        /**
         * Payload strings are matched by equality in applyPayload, so each must stay unique.
         */
        private const val PAYLOAD_ANIM_CHANGE = "PAYLOAD_ANIM_CHANGE"
        private const val PAYLOAD_ENABLE_CHANGE = "PAYLOAD_ENABLE_CHANGE"
        private const val PAYLOAD_ANIM_UPDATE_LOAD = "PAYLOAD_ANIM_UPDATE_LOAD"
    }

}
