/*
 * Keeps the choice setting and one reused value object for the panel. bindUiModel must be called
 * before selectOption, because it sets the lateinit setting. It then publishes the current index
 * and the option list as one Pair. selectOption fills the value from the setting at the chosen
 * index and hands it to ComponentViewManager only if the install check passes.
 */
package com.coloros.shortcuts.ui.component.type.music

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.ConfigSettingUiModel
import com.coloros.shortcuts.base.utils.AppUtils

/**
 * 本地音软广播电台
 *
 */
class LocalMusicRadioSettingViewModel : BaseViewModel() {

    private var title: String? = null
    private lateinit var _choiceSetting: ConfigSetting.RadioItemChoice
    private val choiceValue = ConfigSettingValue.RadioItemChoiceValue()
    private val optionsLiveData = MutableLiveData<Pair<Int, List<Pair<Drawable, String>>>>()
    val options: LiveData<Pair<Int, List<Pair<Drawable, String>>>> = optionsLiveData

    private val selectionLiveData = MutableLiveData<Pair<Int, Int>>()
    val selection: MutableLiveData<Pair<Int, Int>> = selectionLiveData

    fun bindUiModel(uiModel: ConfigSettingUiModel<*>) {
        // The cast throws if the model carries another kind of setting.
        _choiceSetting = uiModel.configSetting as ConfigSetting.RadioItemChoice
        title = uiModel.name
        (uiModel.configSettingValue as? ConfigSettingValue.RadioItemChoiceValue)?.let {
            // The default index is kept when the stored value is missing or of another type.
            choiceValue.index = it.index
        }
        val selectIndex = choiceValue.index
        val options = _choiceSetting.getOptions()
        optionsLiveData.value = Pair(selectIndex, options)
    }

    fun selectOption(index: Int, context: Context) {
        choiceValue.index = index
        // index must lie inside the option list or this throws. For example, three options accept
        // 0 to 2.
        choiceValue.des = _choiceSetting.getOptions()[index].second
        choiceValue.radioItemPackage = _choiceSetting.getPackage(index)
        choiceValue.value = _choiceSetting.getValue(index)
        // If the check fails, the fields above stay overwritten but nothing is applied.
        if (AppUtils.checkAppInstalledOrPrompt(context, choiceValue.radioItemPackage, choiceValue.des, title)) {
            ComponentViewManager.getInstance().applyConfigValue(choiceValue)
        }
    }
}
