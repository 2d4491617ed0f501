/*
 * Shows a grid of components for building a shortcut, either tasks or triggers depending on intent
 * extras, and finishes itself once one has been chosen. The companion start helpers write the
 * extras ("type", "key_from", "task_type", "key_mutex") that onCreate reads to configure the tip,
 * the adapter and the view model load. When the view model emits a selected component, its
 * permissions are requested, and on grant the shared ComponentSelector is asked to select it. That
 * selector calls back onComponentSelected, which finishes the activity, so the listener must be
 * registered in onCreate and cleared in onDestroy. A floating mask view fades in on demand and
 * fades out on the resume after setNeedMaskDisappear(true).
 */
package com.coloros.shortcuts.ui.component

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.BaseFloatAnimalStartActivity
import com.coloros.shortcuts.base.BasePanelFloatAnimalEndActivity
import com.coloros.shortcuts.base.BasePermissionActivity
import com.coloros.shortcuts.databinding.ActivityChooseTriggerTaskBinding
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.ui.base.BasePanelActivity
import com.coloros.shortcuts.utils.ActivityStarter
import com.coloros.shortcuts.utils.LogUtils
import com.coloros.shortcuts.utils.TaskUtils

class ComponentActivity :
    BasePanelActivity<ComponentViewModel, ActivityChooseTriggerTaskBinding>(),
    ComponentSelector.ComponentSelectionListener {

    /**
     * Assigned in onCreate right after setupLayoutManager; the span lookups read it only when a
     * layout pass runs, so it is set by the time they use it.
     */
    private lateinit var mAdapter: ComponentAdapter

    /**
     * Stays null until setupLayoutManager runs, so updateSpanCount does nothing if it is called
     * before onCreate has built the grid.
     */
    private var layoutManager: GridLayoutManager? = null

    private lateinit var mFloatingButtonMask: View

    private var fromKey: String? = null
    /**
     * One-shot flag: onResume reads it and then always resets it to false.
     */
    private var needMaskDisappear = false

    override val viewModelClass: Class<ComponentViewModel>
        get() = ComponentViewModel::class.java

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_trigger_task
    }

    fun setNeedMaskDisappear(needMaskDisappear: Boolean) {
        this.needMaskDisappear = needMaskDisappear
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.d("ComponentActivity", "onCreate")
        val type = intent.getStringExtra("type")
        fromKey = intent.getStringExtra("key_from")
        val mutexList = intent.getIntegerArrayListExtra("key_mutex")
        // Only the exact value "task" selects task mode; "trigger", a missing extra or anything
        // else falls back to trigger mode.
        val isShortcutTar = TextUtils.equals(type, "task")
        val taskType = intent.getStringExtra("task_type")
        // Only "auto_task" sets this; "one_instruction" and the empty string used for triggers
        // both give false.
        val isAutoTask = TextUtils.equals(taskType, "auto_task")

        showTip(mDataBinding.recyclerView, if (isShortcutTar) R.string.edit_auto_task_tip else R.string.edit_auto_trigger_tip)

        setupLayoutManager()
        mAdapter = ComponentAdapter(isShortcutTar)
        mDataBinding.recyclerView.adapter = mAdapter
        mDataBinding.recyclerView.addItemDecoration(ComponentItemDecoration(this, mAdapter))

        // An empty mutex list is collapsed to null, so the view model sees a single value for "no
        // exclusions".
        if (mutexList != null && mutexList.isNotEmpty()) {
            mViewModel.loadData(isShortcutTar, isAutoTask, mutexList)
        } else {
            mViewModel.loadData(isShortcutTar, isAutoTask, null)
        }

        mFloatingButtonMask = mDataBinding.colorFloatingButtonActivityMask
        observeViewModel()
        // The selector holds this activity as its listener until onDestroy clears it.
        ComponentSelector.getInstance().setSelectionListener(this)
    }

    private fun observeViewModel() {
        // The adapter receives the whole list each time and redraws every item.
        observe(mViewModel.getComponents()) { tasks -> mAdapter.setData(tasks); mAdapter.notifyDataSetChanged() }
        observe(mViewModel.getSelectedComponent()) { model ->
            if (model != null) {
                val shortcutPermissions = model.shortcutPermissions
                val component = model.getPermissionSource()
                // These task specs additionally need location access
                if (component is ShortcutTask) {
                    if (component.specId == 24006 || component.specId == 24001) {
                        shortcutPermissions.addAll(
                            listOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        )
                    }
                }
                // Both callbacks reset the selected component to null, so the observer skips that
                // emission and the same model is not handled twice; on grant, select runs before
                // the reset.
                requestPermission(
                    shortcutPermissions, model.sceneServicePermissions, object : BasePermissionActivity.PermissionCallback {
                        override fun onPermissionGrant(now: Boolean) {
                            LogUtils.d("ComponentActivity", "requestPermission: onPermissionGrant")
                            ComponentSelector.getInstance().select(this@ComponentActivity, model)
                            mViewModel.setSelectedComponent(null)
                        }

                        override fun onPermissionDeny() {
                            LogUtils.d("ComponentActivity", "requestPermission: onPermissionDeny")
                            mViewModel.setSelectedComponent(null)
                        }
                    }, model.privacyDialogType
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The fade runs at most once per setNeedMaskDisappear(true), because the flag is cleared
        // on every resume.
        if (needMaskDisappear) {
            animateMaskDisappear()
        }
        needMaskDisappear = false
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d("ComponentActivity", "onDestroy")
        ComponentSelector.getInstance().setSelectionListener(null)
    }

    override fun onComponentSelected() {
        // Skips finish when the activity is already closing or destroyed, so a late selector
        // callback has no effect.
        if (!isFinishing && !isDestroyed) {
            LogUtils.d("Shortcut", "onComponentSelected")
            finish()
        }
    }

    fun getFromKey() = fromKey

    override fun observeUiColumns() {
        // Any change in the column count recomputes the grid spans.
        mResponsiveUIConfig.getUiColumnsCount().observe(this) { uiColumns ->
            updateSpanCount()
        }
    }

    override fun updateSpanCount() {
        super.updateSpanCount()
        val layoutManager = layoutManager
        if (layoutManager != null) {
            // Items of view type 1 fill a whole row; every other item takes one span. For example,
            // with spanCount 3 a type-1 header spans 3, and the other cards sit three to a row.
            val spanCount = mResponsiveUIConfig.spanCountBaseColumns(3)
            layoutManager.spanCount = spanCount
            // The lookup is replaced, not just the count, because each lookup captures the
            // spanCount it was created with.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val viewType = mAdapter.getItemViewType(position)
                    return if (viewType == 1) spanCount else 1
                }
            }
        }
    }

    override fun refreshDecorationsOnLayout() {
        super.refreshDecorationsOnLayout()
        // Posted so the decorations are invalidated after the current layout pass rather than
        // during it.
        TaskUtils.post { mDataBinding.recyclerView.invalidateItemDecorations() }
    }

    private fun setupLayoutManager() {
        // Uses the same span rule as updateSpanCount, applied once when the grid is first created.
        val spanCount = mResponsiveUIConfig.spanCountBaseColumns(3)
        layoutManager = GridLayoutManager(this, spanCount)
        layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val viewType = mAdapter.getItemViewType(position)
                return if (viewType == 1) spanCount else 1
            }
        }
        mDataBinding.recyclerView.layoutManager = layoutManager
    }

    private fun animateMaskDisappear() {
        LogUtils.d("ComponentActivity", "maskAnimationDisappear")
        // Starts fully opaque and on top, then fades to alpha 0 over 333 ms; the view stays
        // VISIBLE afterwards but is transparent.
        mFloatingButtonMask.visibility = View.VISIBLE
        mFloatingButtonMask.alpha = 1f
        mFloatingButtonMask.bringToFront()
        mFloatingButtonMask.animate()
            .setDuration(333L)
            .setInterpolator(
                BaseFloatAnimalStartActivity.FLOAT_INTERPOLATOR
            )
            .alpha(0f)
            .start()
    }

    fun animateMaskAppear() {
        LogUtils.d("ComponentActivity", "maskAnimationAppear")
        // The reverse of animateMaskDisappear: the mask goes from alpha 0 to 1 over 350 ms, using
        // the same interpolator.
        mFloatingButtonMask.alpha = 0f
        mFloatingButtonMask.visibility = View.VISIBLE
        mFloatingButtonMask.bringToFront()
        mFloatingButtonMask.animate()
            .setDuration(350L)
            .setInterpolator(
                BaseFloatAnimalStartActivity.FLOAT_INTERPOLATOR
            )
            .alpha(1f)
            .start()
    }

    companion object {

        /**
         * A null context is ignored and nothing is launched; the same holds for the other two
         * start helpers.
         */
        fun startAutoTaskActivity(context: Context?, list: ArrayList<Int>?, from: String?) {
            LogUtils.d("ComponentActivity", "startAutoTaskActivity")
            if (context != null) {
                startActivity(context, "task", list, from, "auto_task")
            }
        }

        fun startOneKeyTaskActivity(context: Context?, list: ArrayList<Int>?, from: String?) {
            LogUtils.d("ComponentActivity", "startOneKeyTaskActivity")
            if (context != null) {
                startActivity(context, "task", list, from, "one_instruction")
            }
        }

        fun startTriggerActivity(context: Context?, list: ArrayList<Int>?, from: String?) {
            LogUtils.d("ComponentActivity", "startTriggerActivity")
            if (context != null) {
                // Triggers pass an empty task type, so onCreate computes isAutoTask as false.
                startActivity(context, "trigger", list, from, "")
            }
        }

        private fun startActivity(
            context: Context,
            type: String,
            list: ArrayList<Int>?,
            from: String?,
            taskType: String
        ) {
            LogUtils.d("ComponentActivity", "startActivity")
            val intent = Intent(context, ComponentActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("key_from", from)
            intent.putExtra("task_type", taskType)
            // The list may be null, in which case onCreate reads a null mutex list and loads with
            // no exclusions.
            intent.putIntegerArrayListExtra("key_mutex", list)
            ActivityStarter.startActivity(context, intent, true)
            // If the caller is a BasePanelFloatAnimalEndActivity, it is flagged through
            // setNeedMaskDisappear(true) and fades its mask in straight after the launch. This
            // matches the pair of methods on this class, where onResume uses the flag to fade the
            // mask out again.
            if (context is BasePanelFloatAnimalEndActivity) {
                context.setNeedMaskDisappear(true)
                context.animateMaskAppear()
            }
        }

    }

}
