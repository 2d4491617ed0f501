/*
 * Binds an AutoTriggerModel into a card list item: it picks the headline and second-line text,
 * shows a combined permission tip when the trigger has permissions that were not granted, and sets
 * the icon. The constructor flag `interactive` controls three things: whether a touch listener
 * forwards clicks with their coordinates to `listener`, whether permission tips are shown, and
 * whether the second line gets the theme's primary text colour.
 */
package com.coloros.shortcuts.ui.discovery.viewholder

import android.text.TextUtils
import android.view.View
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.ui.discovery.model.AutoTriggerModel
import com.coloros.shortcuts.widget.CardListTouchListener
import app.binding.CardListItemBinding
import permission.PermissionNode
import permission.PermissionUtils
import com.coloros.shortcuts.R.attr as CouiColorAttrs

/**
 * 当条件满足时 ViewHolder
 */
class AutoTriggerViewHolder(
    private val dataBinding: CardListItemBinding,
    private val interactive: Boolean
) : BaseViewHolder(dataBinding.root) {
    var listener: OnTriggerClickListener? = null
    private val logger = QuickClickFilter(TAG)
    /**
     * Set only in onBindView; the touch callback reads it, so a click that arrives before the
     * first bind would throw UninitializedPropertyAccessException.
     */
    private lateinit var mAutoTriggerModel: AutoTriggerModel

    init {
        if (interactive) {
            dataBinding.root.setOnTouchListener(
                CardListTouchListener(object : CardListTouchListener.OnPositionClickListener {
                    override fun onClick(view: View, x: Int, y: Int) {
                        listener?.onClick2(mAutoTriggerModel, view, x, y)
                    }
                }, logger)
            )
        }
    }

    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        super.onBindView(model, position)
        this.mAutoTriggerModel = model as AutoTriggerModel
        dataBinding.run {
            var title: CharSequence? = model.title
            var sub: CharSequence? = model.description
            // 标题类型的配置（24002 除外）：以配置值作为标题，不再显示副标题
            if (model.isSet && !sub.isNullOrEmpty()) {
                // A specId is kept only when the trigger's config view type is VIEW_TYPE_TITLE,
                // otherwise it is null and nothing is swapped. For example, if isSet is true, the
                // description is "Home Wi-Fi", viewType is 1 and specId is 10001, the title
                // becomes "Home Wi-Fi" and sub becomes "", which later hides the second line.
                val specId = model.shortcutTrigger?.takeIf { it.configSettingValue?.viewType == VIEW_TYPE_TITLE }?.specId
                if (specId != null && specId != SPEC_ID_05) {
                    title = sub
                    sub = ""
                }
            }

            // The binding names are crossed: the `subtitle` view shows the headline and the
            // `title` view shows the second line.
            subtitle.text = title

            var moduleName: List<PermissionNode>?
            val permissions = arrayListOf<String>()
            val noGrantedShortcutPermission = model.shortcutTrigger?.shortcutNoGrantedPermission
            if (!noGrantedShortcutPermission.isNullOrEmpty()) {
                permissions.addAll(noGrantedShortcutPermission)
            }

            val registerAppNoGrantedPermission = model.shortcutTrigger?.registerAppNoGrantedPermission
            if (!registerAppNoGrantedPermission.isNullOrEmpty()) {
                permissions.addAll(registerAppNoGrantedPermission)
            }

            // Missing permissions take priority over the description, but only in interactive
            // mode. Both lists are appended as they are, with no de-duplication here.
            if (permissions.isNotEmpty() && interactive) {
                dataBinding.title.visibility = View.VISIBLE
                moduleName = PermissionUtils.filterPermissionGroups(permissions)
                dataBinding.title.text = PermissionUtils.getCombinedEditTips(moduleName)
            } else if (sub == null) {
                dataBinding.title.visibility = View.VISIBLE
                dataBinding.title.text = ResourceUtil.getStringFromAny(StringResources.task_config_default_value)
            } else {
                // An empty second line, including the swapped title case, collapses the view with
                // GONE so it takes no space.
                if (TextUtils.equals(sub, EMPTY_SUBTITLE)) {
                    dataBinding.title.visibility = View.GONE
                } else {
                    dataBinding.title.visibility = View.VISIBLE
                    dataBinding.title.text = sub
                }
            }

            val resId = ResourceUtil.getDrawableResIdByName(model.icon)
            // A non-positive id leaves whatever image the view already shows.
            if (resId > 0) {
                icon.setImageResource(resId)
            }
            // Non-interactive cards keep the text colour from the layout.
            if (interactive) {
                dataBinding.title.setTextColor(
                    ResourceUtil.getThemeColor(
                        dataBinding.root.context,
                        CouiColorAttrs.couiColorPrimaryText,
                        0
                    )
                )
            }
        }
    }

    interface OnTriggerClickListener {
        fun onClick2(model: AutoTriggerModel, v: View, x: Int, y: Int)
    }

    companion object {
        private const val TAG = "AutoTriggerViewHolder"
        private const val SPEC_ID_05 = 24002
        private const val VIEW_TYPE_TITLE = 1
        private const val EMPTY_SUBTITLE = ""
    }
}
