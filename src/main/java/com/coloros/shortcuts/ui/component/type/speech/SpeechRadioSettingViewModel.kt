/*
 * Backs a radio-choice setting whose chosen option becomes spoken text. bind must run first: it
 * stores the setting, restores any saved index, publishes the options with that index, looks up
 * the target app's name and icon, and loads the text template. onOptionSelected then fills the
 * shared value and passes it to ComponentViewManager.
 */
package com.coloros.shortcuts.ui.component.type.speech

import android.graphics.drawable.Drawable
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.ConfigSettingUiModel
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.utils.ResourceUtils

class SpeechRadioSettingViewModel : BaseViewModel() {
    private var setting: ConfigSetting.RadioItemSpeech? = null
    private val value: ConfigSettingValue.RadioItemSpeechValue = ConfigSettingValue.RadioItemSpeechValue()
    private val mutableOptions: MutableLiveData<Pair<Int, List<Pair<Drawable, String>>>> = MutableLiveData()
    private val mutableAppInfo: MutableLiveData<Pair<Drawable?, String?>> = MutableLiveData()
    private var speechTemplate: String? = null

    val options: LiveData<Pair<Int, List<Pair<Drawable, String>>>> = mutableOptions
    val appInfo: MutableLiveData<Pair<Drawable?, String?>> = mutableAppInfo

    fun bind(uiModel: ConfigSettingUiModel<*>) {
        setting = uiModel.configSetting as ConfigSetting.RadioItemSpeech
        (uiModel.configSettingValue as? ConfigSettingValue.RadioItemSpeechValue)?.index?.let { value.index = it }
        setting?.run {
            mutableOptions.value = Pair(value.index, getOptions())
            val task = uiModel.target as? ShortcutTask
            val packageName = task?.spec?.packageName
            // The package name comes from the bound target only when that target is a
            // ShortcutTask; otherwise null is passed.
            mutableAppInfo.value = AppUtils.getAppInfoByResNames(packageName, appNameResName, appIconResName)
            speechTemplate = ResourceUtil.getStringByName(template)
        }
    }

    fun onOptionSelected(index: Int) {
        setting?.run {
            value.index = index
            value.des = getOptions()[index].second
            // The option text fills the template's format slot. With speechTemplate left null
            // because bind never ran, the !! throws.
            value.speechText = String.format(speechTemplate!!, value.des)
            // One value object is mutated and re-applied on every selection.
            ComponentViewManager.getInstance().applyConfigValue(value)
        }
    }
}
