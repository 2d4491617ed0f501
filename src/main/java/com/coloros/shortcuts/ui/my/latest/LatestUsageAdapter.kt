/*
 * Shows recently used shortcut records in a RecyclerView list. One-key shortcuts (type 1) get a
 * row with a run button, and every other type gets an automation row without one. setData wraps
 * each ShortcutRecordItem in a ShortcutWrapper whose index becomes the view type, and
 * getItemViewType and onCreateViewHolder choose the holder from that index. Later changes arrive
 * either as string payloads (run state, load progress, click enabling) or as an EditModeUiPayload,
 * and the payload overload of onBindViewHolder turns them into partial updates instead of full
 * binds. Both holders write check box selection into wrapper.selected, getSelectedIds reads it
 * back as record ids, and the adapter-wide progress, clickEnable and inherited isLoading values
 * are read by each holder when it rebinds.
 */
package com.coloros.shortcuts.ui.my.latest

import android.animation.Animator
import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleObserver
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.base.utils.StatisticsUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutRecordItem
import com.coloros.shortcuts.framework.management.ShortcutStateManager
import com.coloros.shortcuts.ui.MainViewModel
import com.coloros.shortcuts.ui.entity.CardSizeEntity
import com.coloros.shortcuts.ui.my.auto.AutoShortcutAdapter.EditModeUiPayload
import com.coloros.shortcuts.ui.my.auto.edit.EditAutoShortcutActivity
import com.coloros.shortcuts.ui.my.manual.edit.EditManualShortcutActivity
import com.coloros.shortcuts.utils.CardTouchHelper
import com.coloros.shortcuts.utils.IconLayoutUtils
import com.garberex.appcompat.checkbox.COUICheckBox
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import com.oplus.anim.EffectiveAnimationView
import com.coloros.shortcuts.databinding.OneInstructionItemLayoutBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.pager.ShortcutListAdapter
import app.pager.ShortcutListAdapter.ShortcutViewHolder
import app.pager.ShortcutListAdapter.ShortcutWrapper

/**
 * displayMode 0 wires the run button of one-key rows, any other value only changes their
 * background, and 2 also makes a card tap add the shortcut to the launcher. sourcePage is passed
 * through to CardRepo in that case.
 */
class LatestUsageAdapter(
    val displayMode: Int,
    val sourcePage: String
) : ShortcutListAdapter(), LifecycleObserver {

    /**
     * cardWidth and cardHeight are measured from a one-key row's root when its run button is
     * tapped. updateLoadProgress may also set cardHeight when it sizes the progress bar.
     */
    private var cardWidth = 0
    private var cardHeight = 0
    /**
     * Holds one value for the whole adapter: the last percent given to updateProgress. Every row
     * that handles PAYLOAD_ANIM_UPDATE_LOAD shows this same number.
     */
    private var progress = 0

    /**
     * Starts false. Until notifyClickEnable(true) is called, shouldShowShake returns false, and
     * rows that handled PAYLOAD_ENABLE_CHANGE stay unclickable.
     */
    private var clickEnable: Boolean = false

    /**
     * Read once, in each one-key holder's init. It must be set before holders are created, or
     * existing rows keep their inflated size.
     */
    var cardSizeEntity: CardSizeEntity? = null

    /**
     * Told each time a row's check box changes the selection.
     */
    var selectionChangedListener: (() -> Unit)? = null

    /**
     * Sends PAYLOAD_ENABLE_CHANGE to positions 0 until wrappers.size. Only one-key rows apply it
     * as a payload; automation rows fall through to a full bind in the payload overload.
     */
    fun notifyClickEnable(enable: Boolean) {
        LogUtils.logDebug(TAG, "notifyClickEnable: enable = $enable")
        clickEnable = enable
        notifyItemRangeChanged(0, wrappers.size, PAYLOAD_ENABLE_CHANGE)
    }

    /**
     * A selected wrapper with no record maps to -1, so the result can hold one -1 per such
     * wrapper. Ids come out in list order.
     */
    override fun getSelectedIds(): List<Int> =
        wrappers.filter { it.selected }.map {
            it.record?.id ?: -1
        }

    /**
     * RecyclerView rejects change notifications while it is computing a layout. In that case the
     * call goes through ThreadUtils.runOnMainThread instead of being made directly. With no
     * attached RecyclerView the notification is sent at once.
     */
    private fun notifyItemChangedSafely(position: Int, payload: String) {
        val recyclerView = this.recyclerView
        if (recyclerView?.isComputingLayout == true) {
            ThreadUtils.runOnMainThread { notifyItemChanged(position, payload) }
        } else {
            notifyItemChanged(position, payload)
        }
    }

    /**
     * Takes the wrappers as given. Unlike setData, it sets neither index nor record, so view types
     * and selected ids depend on what the caller filled in.
     */
    fun replaceShortcuts(shortcutWrappers: List<ShortcutWrapper>) {
        wrappers.clear()
        wrappers.addAll(shortcutWrappers)
        notifyDataSetChanged()
    }

    /**
     * indexOfLast means that when one shortcut appears in several records, only its last row is
     * refreshed. progress is stored even when no row matches. Example: updateProgress(7, 40) with
     * shortcut 7 at positions 1 and 3 sets progress to 40 and notifies position 3 only.
     */
    fun updateProgress(id: Int, percent: Int) {
        val index = wrappers.indexOfLast { it.shortcut.id == id }
        progress = percent
        if (index != -1) {
            notifyItemChangedSafely(index, PAYLOAD_ANIM_UPDATE_LOAD)
        }
    }

    /**
     * 设置所有的执行态为非执行态，设置当前的执行态为执行态
     */
    fun updateRunState(isRunning: Boolean, id: Int) {
        // Every wrapper's runState is rewritten. While running, the matching shortcut gets 2 and
        // all others 3; when not running, all get 1. Example: updateRunState(true, 5) over ids [4,
        // 5] gives [3, 2]. Only the matching row is notified, so other rows keep their drawn icon
        // until they rebind. If the id appears twice, position ends on the later one.
        var position = -1
        wrappers.forEachIndexed { index, wrapper ->
            val shortcut = wrapper.shortcut
            if (shortcut.id == id) {
                position = index
            }
            shortcut.runState = if (isRunning) {
                if (shortcut.id == id) 2 else 3
            } else {
                1
            }
        }

        if (position != -1) {
            notifyItemChangedSafely(position, PAYLOAD_ANIM_CHANGE)
        }
    }

    fun isEditMode(): Boolean {
        return true
    }

    /**
     * A position without a wrapper gets 4. onCreateViewHolder turns 1 into a one-key row and every
     * other value into an automation row.
     */
    override fun getItemViewType(position: Int): Int {
        val wrapper = getWrapper(position)
        return wrapper?.index ?: 4
    }

    /**
     * Each bound holder is appended to the inherited items list, and onViewRecycled removes it
     * again. A holder of any other class is neither bound nor tracked.
     */
    override fun onBindViewHolder(holder: ShortcutViewHolder, position: Int) {
        removeUnbound()
        when (holder) {
            is AutoShortcutViewHolder -> {
                getWrapper(position)?.let {
                    holder.bind(it)
                }
                items.add(holder)
            }
            is OneInstructionViewHolder -> {
                getWrapper(position)?.let {
                    holder.bind(it)
                }
                items.add(holder)
                LogUtils.logDebug(TAG, "onBindViewHolder viewHolderList:${items.size}")
            }
        }
    }

    /**
     * Only the first payload is examined. When RecyclerView merges several payloads for one
     * position, the later ones are dropped.
     */
    override fun onBindViewHolder(
        holder: ShortcutViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        when (val payload = payloads.firstOrNull()) {
            is EditModeUiPayload -> {
                if (holder is AutoShortcutViewHolder) {
                    getWrapper(position)?.let { wrapper ->
                        bindEditMode(payload.editMode, holder, wrapper)
                    }
                } else if (holder is OneInstructionViewHolder) {
                    getWrapper(position)?.let { wrapper ->
                        holder.binding.checkBox.visibility =
                            if (isLoading) View.VISIBLE else View.GONE
                        holder.binding.execute.visibility =
                            if (isLoading) View.GONE else View.VISIBLE
                        // The listener is cleared before the stored selection is restored, so that
                        // restoring does not fire selectionChangedListener or rewrite
                        // wrapper.selected.
                        holder.binding.checkBox.setOnStateChangeListener(null)
                        holder.binding.checkBox.state =
                            if (wrapper.selected) COUICheckBox.SELECT_ALL else COUICheckBox.SELECT_NONE
                        holder.binding.checkBox.setOnStateChangeListener { coUICheckBox, state ->
                            wrapper.selected = state == COUICheckBox.SELECT_ALL
                            selectionChangedListener?.invoke()
                        }
                        if (payload.editMode && isLoading) {
                            holder.binding.checkBox.startAnimation(
                                fadeIn
                            )
                        }
                    }
                }
            }
            else -> {
                // An empty payload list is a full rebind request. Automation rows always take a
                // full bind, and one-key rows apply the payload's string form. Any string that
                // applyPayload does not know leaves the row unchanged.
                if (payloads.isEmpty() || holder !is OneInstructionViewHolder) {
                    onBindViewHolder(holder, position)
                } else {
                    val payloadStr = payloads[0].toString()
                    getWrapper(position)?.let { wrapper ->
                        holder.applyPayload(wrapper, payloadStr)
                    }
                }
            }
        }
    }

    /**
     * Both holder classes inflate the same layout; the automation holder hides the run button
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, inViewType: Int): ShortcutViewHolder {
        // view type 1 marks one-key shortcuts
        return if (1 == inViewType) {
            OneInstructionViewHolder(BaseViewHolder.bindingInflate(parent, R.layout.one_instruction_item_layout))
        } else {
            AutoShortcutViewHolder(BaseViewHolder.bindingInflate(parent, R.layout.one_instruction_item_layout))
        }
    }

    /**
     * True only when ShortcutStateManager reports state 1, clicks are enabled, rows are not in
     * isLoading mode, and the shortcut asks for the shake. A null shortcut gives false.
     */
    private fun shouldShowShake(shortcut: Shortcut?): Boolean {
        if (ShortcutStateManager.getInstance().getState() != 1) {
            return false
        }
        return clickEnable && !isLoading
                && (shortcut?.isOneKeyNeedShakeAnimator() ?: false)

    }

    /**
     * A reused view is reset to the non-edit look: check box hidden and, for one-key rows, run
     * button visible. This way the next bind or payload starts from a known state.
     */
    override fun onViewRecycled(holder: ShortcutViewHolder) {
        super.onViewRecycled(holder)
        holder.recycledData()
        when (holder) {
            is AutoShortcutViewHolder -> {
                items.remove(holder)
                holder.binding.checkBox.visibility = View.GONE
            }
            is OneInstructionViewHolder -> {
                items.remove(holder)
                holder.binding.execute.visibility = View.VISIBLE
                holder.binding.checkBox.visibility = View.GONE
            }
        }

    }

    /**
     * Shortcut type 1 gets view type 1, and every other type gets 4. Example: records of types [1,
     * 3] give indices [1, 4], which become a one-key row and an automation row. The record is
     * attached so that getSelectedIds can return record ids. The whole list is replaced and fully
     * redrawn.
     */
    fun setData(shortcutRecordItems: List<ShortcutRecordItem>) {
        LogUtils.logDebug(TAG, "setData shortcutRecordItems size:${shortcutRecordItems.size}")
        val shortcuts = shortcutRecordItems.map {
            ShortcutWrapper(it.shortcut).apply {
                // one-key shortcuts get view type 1, everything else 4
                index = when (it.shortcut.type) {
                    1 -> {
                        1
                    }
                    else -> {
                        4
                    }

                }
                record = it.shortcutRecord
            }
        }
        wrappers.clear()
        wrappers.addAll(shortcuts)
        notifyDataSetChanged()
    }

    inner class OneInstructionViewHolder(
        val binding: OneInstructionItemLayoutBinding
    ) : ShortcutViewHolder(binding.root) {

        override fun isEditing(): Boolean {
            return true
        }

        /**
         * Supplies the source tag passed to the one-key shortcut editor.
         */
        private val uiHelper: MainViewModel =
            createViewModel(binding.root.context, MainViewModel::class.java)

        /**
         * Only with displayMode 0 does the run button get click and touch listeners; in other
         * modes it has none. The card size is applied once here from cardSizeEntity, and the root
         * click listener is always attached.
         */
        init {
            if (displayMode != 0) {
                binding.rootLayout.setBackgroundResource(R.color.coui_color_card_background2)
            } else {
                binding.execute.setOnClickListener { view ->
                    onExecuteClick(view)
                }
                binding.execute.setOnTouchListener { view, event ->
                    onExecuteTouch(view, event)
                }
            }
            cardSizeEntity?.let {
                val params = binding.cardView.layoutParams
                params.width = it.width
                params.height = it.height
                LogUtils.logDebug(TAG, "cardSizeEntity height = ${params.height} it width = ${params.width}")
            }
            binding.root.setOnClickListener { onCardClick(it) }
        }

        /**
         * Rapid repeated taps are dropped. In displayMode 2 the launcher call runs on the IO
         * dispatcher. Only on success does it switch to Main to show the toast and finish the
         * hosting activity; a false result does nothing visible.
         */
        private fun onCardClick(v: View) {
            if (ClickUtils.isFastClick(v)) {
                return
            }
            shortcut?.let { shortcut ->
                when (displayMode) {
                    2 -> {
                        LogUtils.logDebug(TAG, "setOnClickListener shortcut:${shortcut.id}")
                        ShortcutsScope.launch(Dispatchers.IO) {
                            if (CardRepo.getInstance().addOneShortcutToLauncher(shortcut.toShortcutCard(), sourcePage)) {
                                withContext(Dispatchers.Main) {
                                    ToastUtils.showToastResource(
                                        R.string.launcher_one_shortcuts_my_toast
                                    )
                                    val context = v.context
                                    if (context is Activity) {
                                        context.finish()
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        if (isLoading) {
                            LogUtils.logDebug(TAG, "OneInstructionViewHolder mIsEditMode")
                            binding.checkBox.apply {
                                // SELECT_ALL is checked and SELECT_NONE is unchecked. Changing the state fires the
                                // listener attached in bind, which updates wrapper.selected.
                                state = if (state == COUICheckBox.SELECT_ALL) {
                                    COUICheckBox.SELECT_NONE
                                } else {
                                    COUICheckBox.SELECT_ALL
                                }
                            }
                        } else if (ShortcutStateManager.getInstance().getState() == 1) {
                            if (!isLoading) {
                                // The tag view is hidden directly, because this row is not rebound
                                // after the tap.
                                shortcut.refreshShortcutToNoNew()
                                binding.tagView.visibility = View.GONE
                                if (shortcut.available) {
                                    EditManualShortcutActivity.start(v.context, shortcut.id, uiHelper.getSourceTag())
                                    StatisticsUtils.reportCommon(
                                        "event_click_every_onekey_shortcut_setting",
                                        mapOf("tag" to shortcut.tag.orEmpty())
                                    )
                                    StatisticsUtils.reportOnce("event_open_pv_shortcuts")
                                } else {
                                    ToastUtils.showToastResource(R.string.unsupport_toast_2)
                                }
                            }

                        } else {
                            ToastUtils.showToastResource(R.string.shortcut_runing_2)
                        }
                    }
                }
            }
        }

        /**
         * Only when running is the view's animation cleared and a new animation queued with post,
         * so that it starts after the current pass. The night or day asset is chosen from
         * COUIDarkModeUtil.isNightMode.
         */
        private fun playExecuteAnimation(view: EffectiveAnimationView, running: Boolean) {
            if (running) {
                view.clearAnimation()
                if (COUIDarkModeUtil.isNightMode(view.context)) {
                    view.post { playNightAnimation(view) }
                } else {
                    view.post { playDayAnimation(view) }
                }
            }
            view.g(OneInstructionAnimatorListener(view))
        }

        /**
         * On end or cancel, the run button goes back to the static execute icon with its animation
         * cleared. The reset is posted, so it runs after the animator callback returns. Start and
         * repeat need no action.
         */
        inner class OneInstructionAnimatorListener(
            private val view: EffectiveAnimationView,
        ) : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                view.post { resetIconAfterEnd(view) }
            }

            override fun onAnimationCancel(animation: Animator) {
                view.post { resetIconAfterCancel(view) }
            }

            override fun onAnimationRepeat(animation: Animator) {

            }

            private fun resetIconAfterCancel(view: EffectiveAnimationView) {
                view.setImageResource(R.drawable.ic_icon_execute)
                view.clearAnimation()
            }

            private fun resetIconAfterEnd(view: EffectiveAnimationView) {
                view.setImageResource(R.drawable.ic_icon_execute)
                view.clearAnimation()
            }
        }


        private fun playNightAnimation(view: EffectiveAnimationView) {
            view.setAnimation(R.raw.shortcut_execute_short_night)
            view.s()
        }

        private fun playDayAnimation(view: EffectiveAnimationView) {
            view.setAnimation(R.raw.shortcut_execute_short)
            view.s()
        }

        /**
         * runState 2 means running, as set by updateRunState. Outside isLoading mode the run
         * animation is played. In isLoading mode the button fades out and is hidden instead.
         * Example: after updateRunState(true, 5), the row for shortcut 5 sees runState 2 and plays
         * the animation.
         */
        private fun updateExecuteState() {
            shortcut?.let { shortcut ->
                val isRunning = (shortcut.runState == 2)
                LogUtils.logDebug(TAG, "updateData running = $isRunning shortcut:${shortcut.id} mIsEditMode:${isLoading}")
                if (!isLoading) {
                    val animationView = binding.execute
                    animationView.let {
                        playExecuteAnimation(it, isRunning)
                    }
                } else {
                    binding.execute.startAnimation(fadeOutOverlay)
                    binding.execute.visibility = View.GONE
                }
            }
        }

        /**
         * The progress bar takes the card height the first time its layout height is 0 or
         * negative. If the root has not been laid out yet, its height is 0, and the check repeats
         * on the next call. Example: progress 40 shows the stop icon, while progress 0 shows the
         * execute icon.
         */
        private fun updateLoadProgress() {
            binding.progressBar.visibility = View.VISIBLE
            val layoutParams = binding.progressBar.layoutParams
            if (layoutParams.height <= 0) {
                cardHeight = binding.root.height
                layoutParams.height = cardHeight
                binding.progressBar.layoutParams = layoutParams
            }
            binding.progressBar.progress = progress
            if (progress > 0) {
                binding.execute.setImageResource(R.drawable.icon_stop)
            } else {
                binding.execute.setImageResource(R.drawable.ic_icon_execute)
            }
        }

        /**
         * A full bind resets the progress bar to 0 and recomputes the shake flag. The check box
         * and run button visibility follow isLoading, the tag follows recordIsNew, and the run
         * icon follows runState.
         */
        override fun bind(wrapper: ShortcutWrapper) {
            super.bind(wrapper)
            shortcut?.let { shortcut ->
                IconLayoutUtils.adjustIconLayout(binding.icon)
                IconLayoutUtils.adjustSwitchLayout(binding.toggleSwitch)
                ImageUtils.displayImageWithDefaults(
                    binding.root.context,
                    shortcut.getRealIcon(),
                    binding.icon,
                    R.drawable.shortcut_default_src,
                    R.drawable.shortcut_default_src
                )

                binding.progressBar.progress = 0
                binding.cardView.needShakeAnimator =
                    shouldShowShake(this.shortcut)
                binding.subtitleText.text = shortcut.realName
                binding.titleText.text = shortcut.getDescription()
                binding.checkBox.visibility =
                    if (isLoading) View.VISIBLE else View.GONE
                // Clearing the listener first keeps the restored state from reaching
                // onCheckStateChanged and rewriting the selection.
                binding.checkBox.setOnStateChangeListener(null)
                binding.checkBox.state =
                    if (wrapper.selected) COUICheckBox.SELECT_ALL else COUICheckBox.SELECT_NONE
                binding.checkBox.contentDescription = shortcut.realName
                binding.checkBox.setOnStateChangeListener { coUICheckBox, state ->
                    onCheckStateChanged(wrapper, coUICheckBox, state)
                }
                binding.root.isClickable = !isLoading
                binding.execute.visibility = if (isLoading) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

                binding.tagView.visibility = if (!shortcut.recordIsNew) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                if (shortcut.runState == 2) {
                    // 设置为执行状态
                    binding.execute.setImageResource(R.drawable.icon_stop)
                } else {
                    binding.execute.setImageResource(R.drawable.ic_icon_execute)
                }
            }
        }

        /**
         * Stops the running-progress animators, so a reused view does not carry on an animation
         * that belongs to another shortcut.
         */
        override fun recycledData() {
            LogUtils.logDebug(TAG, "recycledData")
            binding.runningProgress.cancelAnimators()
        }

        /**
         * Forwards the button's touch to CardTouchHelper with the card root, so the card reacts to
         * presses on the button. Returning false leaves the event unconsumed, so the click
         * listener still fires.
         */
        private fun onExecuteTouch(view: View, event: MotionEvent): Boolean {
            CardTouchHelper.onTouch(binding.root, event)
            return false
        }

        /**
         * Only state value 2 counts as selected. Every change is reported through
         * selectionChangedListener.
         */
        private fun onCheckStateChanged(wrapper: ShortcutWrapper, coUICheckBox: COUICheckBox, state: Int) {
            wrapper.selected = (2 == state)
            selectionChangedListener?.invoke()
        }

        /**
         * Taps are ignored in isLoading mode. A shortcut that fails the first check gets the
         * formatted feature_is_offline toast, and an unavailable one gets the unsupported toast.
         * Only the remaining case is handed to the inherited listener, if any, and reported to
         * statistics.
         */
        private fun onExecuteClick(v: View) {
            if (ClickUtils.isFastClick(v)) {
                return
            }
            shortcut?.let { shortcut ->
                if (isLoading) {
                    return@let
                }

                // The card size is recorded before any outcome, including the toast cases.
                cardWidth = binding.root.width
                cardHeight = binding.root.height

                if (shortcut.hasDingtalkTask()) {
                    val format = String.format(
                        ResourceUtil.getStringFromAny(R.string.feature_is_offline),
                        ResourceUtil.getStringFromAny(R.string.dingtalk_punch)
                    )
                    ToastUtils.showToastMessage(format)
                } else if (!shortcut.available) {
                    ToastUtils.showToastResource(R.string.unsupport_toast_2)
                } else {
                    shortcut.refreshShortcutToNoNew()
                    binding.tagView.visibility = View.GONE
                    listener?.onItemClick(shortcut)
                    StatisticsUtils.reportCommon(
                        "event_click_every_onekey_shortcut",
                        mapOf("from_type" to "2", "tag" to shortcut.tag.orEmpty())
                    )
                }
            }
        }

        /**
         * PAYLOAD_ENABLE_CHANGE reads the shortcut from the wrapper passed in, while the other two
         * payloads use the holder's bound shortcut. Unknown strings do nothing.
         */
        fun applyPayload(wrapper: ShortcutWrapper, payloadStr: String?) {
            val shortcut = wrapper.shortcut
            LogUtils.logDebug(TAG, "payload:$payloadStr")
            when (payloadStr) {
                PAYLOAD_ANIM_CHANGE -> {
                    updateExecuteState()
                }
                PAYLOAD_ANIM_UPDATE_LOAD -> {
                    updateLoadProgress()
                }
                PAYLOAD_ENABLE_CHANGE -> {
                    LogUtils.logDebug(TAG, "PAYLOAD_ENABLE_CHANGE")
                    // This replaces the !isLoading clickability set in bind with the
                    // adapter-wide clickEnable flag.
                    binding.root.isClickable = clickEnable
                    binding.cardView.needShakeAnimator =
                        shouldShowShake(shortcut)
                }
            }
        }
    }

    /**
     * Edit-mode look of an automation row: the check box shows the record's selection and fades in
     * when edit mode is being switched on.
     */
    private fun bindEditMode(editMode: Boolean, holder: AutoShortcutViewHolder, wrapper: ShortcutWrapper) {
        // Visibility follows isLoading, not the editMode argument. Only the fade-in depends on
        // editMode. bind calls this with false, so a full bind never animates the check box.
        holder.binding.checkBox.visibility = if (isLoading) View.VISIBLE else View.GONE
        holder.binding.checkBox.setOnStateChangeListener(null)
        holder.binding.checkBox.state = if (wrapper.selected) COUICheckBox.SELECT_ALL else COUICheckBox.SELECT_NONE
        holder.binding.checkBox.setOnStateChangeListener { _, state ->
            wrapper.selected = state == COUICheckBox.SELECT_ALL
            selectionChangedListener?.invoke()
        }
        if (editMode && isLoading) {
            holder.binding.checkBox.startAnimation(fadeIn)
        }
    }

    /**
     * Row of a run automation (any shortcut type other than one-key): the same card without the
     * run button; a tap opens the automation's editor, or in edit mode checks the record.
     */
    inner class AutoShortcutViewHolder(
        val binding: OneInstructionItemLayoutBinding
    ) : ShortcutViewHolder(binding.root) {

        /**
         * Supplies the result tag passed to the automation editor.
         */
        private val uiHelper: MainViewModel =
            createViewModel(binding.root.context, MainViewModel::class.java)

        /**
         * The run button is hidden at creation and again in every bind, because automation rows
         * never use it.
         */
        init {
            binding.execute.visibility = View.GONE
            binding.root.setOnClickListener { onCardClick(it) }
        }

        /**
         * Unlike one-key rows, there is no progress, shake or run-state handling here. The closing
         * bindEditMode call sets the check box from wrapper.selected and attaches the selection
         * listener.
         */
        override fun bind(wrapper: ShortcutWrapper) {
            super.bind(wrapper)
            shortcut?.let { shortcut ->
                IconLayoutUtils.adjustIconLayout(binding.icon)
                ImageUtils.displayImageWithDefaults(
                    binding.root.context,
                    shortcut.getRealIcon(),
                    binding.icon,
                    R.drawable.shortcut_default_src,
                    R.drawable.shortcut_default_src
                )
                binding.subtitleText.text = shortcut.realName
                binding.titleText.text = shortcut.getDescription()
                binding.checkBox.contentDescription = shortcut.realName
                binding.tagView.visibility = if (shortcut.recordIsNew) View.VISIBLE else View.GONE
                binding.execute.visibility = View.GONE
            }
            bindEditMode(false, this, wrapper)
        }

        /**
         * In isLoading mode a tap toggles the check box, and the listener from bindEditMode
         * updates wrapper.selected. Otherwise the new tag is hidden and the automation editor
         * opens for this shortcut id.
         */
        private fun onCardClick(v: View) {
            if (ClickUtils.isFastClick(v)) {
                return
            }
            val shortcut = shortcut ?: return
            if (isLoading) {
                binding.checkBox.state = if (binding.checkBox.state == COUICheckBox.SELECT_ALL) COUICheckBox.SELECT_NONE else COUICheckBox.SELECT_ALL
            } else {
                shortcut.refreshShortcutToNoNew()
                binding.tagView.visibility = View.GONE
                EditAutoShortcutActivity.start(
                    v.context, shortcut.id, "from_item", uiHelper.getResultTag(), false
                )
            }
        }
    }

    /**
     * The payload constants are matched by string value in applyPayload, after the payload's
     * toString.
     */
    companion object {
        const val TAG = "LatestUsageAdapter"
        private const val PAYLOAD_ANIM_CHANGE = "PAYLOAD_ANIM_CHANGE"
        private const val PAYLOAD_ANIM_UPDATE_LOAD = "PAYLOAD_ANIM_UPDATE_LOAD"
        private const val PAYLOAD_ENABLE_CHANGE = "PAYLOAD_ENABLE_CHANGE"
    }
}
