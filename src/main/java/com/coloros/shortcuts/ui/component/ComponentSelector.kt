package com.coloros.shortcuts.ui.component

import android.app.Activity
import configui.ConfigSettingUiModel

/**
 * The component chooser of the Activity screens: keeps the item picked there, opens its setting
 * through ComponentViewManager and tells the chooser when the item has been set.
 */
class ComponentSelector private constructor() : ComponentViewManager.SelectListener {

    interface ComponentSelectionListener {
        fun onComponentSelected()
    }

    private var configSettingUIModel: ConfigSettingUiModel<*>? = null
    private var selectionListener: ComponentSelectionListener? = null

    fun getConfigSettingUIModel(): ConfigSettingUiModel<*>? = configSettingUIModel

    fun setSelectionListener(listener: ComponentSelectionListener?) {
        selectionListener = listener
        if (listener != null) {
            ComponentViewManager.getInstance().setSelectListener(this)
        } else {
            ComponentViewManager.getInstance().removeSelectListener(this)
        }
    }

    fun select(activity: Activity, model: ConfigSettingUiModel<*>) {
        configSettingUIModel = model
        ComponentViewManager.getInstance().show2(activity, model)
    }

    override fun onSelect() {
        selectionListener?.onComponentSelected()
    }

    companion object {
        private val instance = ComponentSelector()

        @JvmStatic
        fun getInstance(): ComponentSelector = instance
    }
}
