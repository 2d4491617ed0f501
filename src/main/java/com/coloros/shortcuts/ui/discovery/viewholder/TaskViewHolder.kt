/*
 * Binds a TaskModel into a list row: action text from the title, a secondary line, an icon looked
 * up by name, and an optional highlight subtitle. The secondary line shows missing-permission
 * tips, the description, or a default string. When built clickable, the row gets a
 * CardListTouchListener that forwards clicks, with the bound model, to the listener property. The
 * bound model is kept in mTaskModel, and both the divider callbacks and the click path read it, so
 * they depend on a prior bind.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.text.TextUtils
import android.view.View
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.discovery.model.TaskModel
import com.coloros.shortcuts.widget.CardListTouchListener
import app.binding.InfoBinding
import permission.PermissionUtils
import resources.DimenRes
import com.coloros.shortcuts.R.attr as CouiColorAttrs

/**
 * clickable decides three things: whether the touch listener is installed, whether permission tips
 * can replace the secondary line, and whether that line is recolored.
 */
class TaskViewHolder(private val binding: InfoBinding, private val clickable: Boolean) :
        BaseViewHolder(binding.root) {

    companion object {
        private const val TAG = "TaskViewHolder"
    }

    private val logger = QuickClickFilter(TAG)
    /**
     * Assigned on every bind. Reading it earlier, from drawDivider or a click, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTaskModel: TaskModel

    interface TaskClickListener {
        fun onTaskClick(taskModel: TaskModel, view: View, viewType: Int, itemPosition: Int)
    }

    /**
     * Read at click time, so it can be set after construction. While it is null, clicks are
     * dropped.
     */
    var listener: TaskClickListener? = null

    override fun drawDivider(): Boolean {
        // A null isLast counts as not last, so the divider is drawn.
        return mTaskModel.isLast != true
    }

    override fun getDividerStartAlignView(): View {
        return binding.actionText
    }

    override fun getDividerEndInset(): Int {
        return binding.root.context.resources.getDimensionPixelSize(DimenRes.coui_card_list_item_right_padding)
    }

    init {
        // CardListTouchListener receives the QuickClickFilter so it can filter rapid taps.
        if (clickable) {
            binding.root.setOnTouchListener(
                    CardListTouchListener(object : CardListTouchListener.OnPositionClickListener {
                        override fun onClick(view: View, viewType: Int, itemPosition: Int) {
                            listener?.onTaskClick(mTaskModel, view, viewType, itemPosition)
                        }
                    }, logger)
            )
        }
    }

    override fun onBindView(itemModel: BaseAdapterViewType, position: Int) {
        super.onBindView(itemModel, position)
        mTaskModel = itemModel as TaskModel
        var taskNormalDes: CharSequence? = mTaskModel.title
        var taskDes: CharSequence? = mTaskModel.description

        // Example: isSet is true, the description is "Wi-Fi on", the config viewType is 1 and
        // specId is anything but 24002. The action text becomes "Wi-Fi on", and taskDes becomes
        // "", which later hides the secondary line.
        if (mTaskModel.isSet == true) {
            if (!TextUtils.isEmpty(taskDes)) {
                mTaskModel.shortcutTask?.configSettingValues?.let {
                    val viewType = it.viewType
                    // For view type 1 the description is shown as the title and the subtitle is hidden
                    if (viewType == 1 && mTaskModel.shortcutTask?.specId != 24002) {
                        taskNormalDes = taskDes
                        taskDes = ""
                    }
                }
            }
            binding.actionText.text = taskNormalDes
        } else {
            binding.actionText.text = taskNormalDes
        }

        // Missing permissions of the shortcut and of the registering app are merged into one list,
        // which can contain duplicates.
        val needGrantedPermission: MutableList<String> = mutableListOf()
        mTaskModel.shortcutTask?.shortcutNoGrantedPermission?.let { permissions ->
            if (permissions.isNotEmpty()) {
                needGrantedPermission.addAll(permissions)
            }
        }
        mTaskModel.shortcutTask?.registerAppNoGrantedPermission?.let { permissions ->
            if (permissions.isNotEmpty()) {
                needGrantedPermission.addAll(permissions)
            }
        }
        // Permission tips take precedence over any description, but only on clickable rows.
        if (needGrantedPermission.isNotEmpty() && clickable) {
            binding.titleText.visibility = View.VISIBLE
            binding.titleText.text = PermissionUtils
                    .getCombinedEditTips(PermissionUtils.filterPermissionGroups(needGrantedPermission))
        } else {
            // null and "" mean different things: null shows a default string, which is the
            // highlight variant when isHighlight is set, while "" hides the line.
            if (taskDes == null) {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = ResourceUtil.getStringFromAny(
                        if (mTaskModel.isHighlight) {
                            StringResources.highlight_meal_value_no_set_text
                        } else {
                            StringResources.task_config_default_value
                        }
                )
            } else if (TextUtils.equals(taskDes, "")) {
                binding.titleText.visibility = View.GONE
            } else {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = taskDes
            }
        }

        val resourceId: Int = ResourceUtil.getDrawableResIdByName(mTaskModel.icon)
        // A result of 0 means no drawable matched the name. The image view is then cleared.
        if (resourceId > 0) {
            binding.iconImage.setImageResource(resourceId)
        } else {
            binding.iconImage.setImageDrawable(null)
        }

        // Non-clickable rows keep whatever text color the view already has.
        if (clickable) {
            binding.titleText.setTextColor(ResourceUtil.getThemeColor(binding.root.context, CouiColorAttrs.couiColorPrimaryText, 0))
        }

        // Shown only when highlightDes is non-null. Otherwise the view is set back to
        // GONE.
        mTaskModel.highlightDes?.let {
            binding.subtitleText.visibility = View.VISIBLE
            binding.subtitleText.text = ResourceUtil.getStringFromAny(it)
        } ?: run {
            binding.subtitleText.visibility = View.GONE
        }

    }
}
