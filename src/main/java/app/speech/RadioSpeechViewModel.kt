/*
 * Backs a single-choice speech screen. bindUiModel publishes the RadioItemSpeech options with the
 * saved index, the app info and the template. selectIndex turns the chosen option into formatted
 * speech text passed to ComponentViewManager, and does nothing until bindUiModel has stored a
 * setting.
 */
package app.speech

import android.graphics.drawable.Drawable
import android.util.Pair

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager

import configui.ConfigSettingUiModel

class RadioSpeechViewModel : BaseViewModel() {
    private val speechValue = ConfigSettingValue.RadioItemSpeechValue()
    private var radioSpeech: ConfigSetting.RadioItemSpeech? = null
    private var speechTemplate: String? = null

    private val optionsLive = MutableLiveData<Pair<Int, List<Pair<Drawable, String>>>>()
    val options: LiveData<Pair<Int, List<Pair<Drawable, String>>>> = optionsLive

    private val appInfoLive = MutableLiveData<Pair<Drawable?, String?>>()
    val appInfo: MutableLiveData<Pair<Drawable?, String?>> = appInfoLive

    fun bindUiModel(uiModel: ConfigSettingUiModel<*>) {
        radioSpeech = uiModel.configSetting as ConfigSetting.RadioItemSpeech

        val configSettingValue = uiModel.configSettingValue
        // Another value type leaves speechValue's current index in place, and that index becomes
        // the preselected option.
        if (configSettingValue is ConfigSettingValue.RadioItemSpeechValue) {
            speechValue.index = configSettingValue.index
        }
        val setting = radioSpeech
        if (setting != null) {
            // The pair carries the checked index first and the option list second, which is how
            // the fragment unpacks it.
            optionsLive.value = Pair(speechValue.index, setting.getOptions())
            appInfoLive.value = AppUtils.getAppInfoByResNames(
                (uiModel.target as? ShortcutTask)?.spec?.packageName,
                setting.appNameResName,
                setting.appIconResName
            )
            speechTemplate = ResourceUtil.getStringByResName(setting.template)
        }
    }

    fun selectIndex(index: Int) {
        val setting = radioSpeech
        if (setting != null) {
            speechValue.index = index
            // index must lie within the option list or the lookup throws; the option's label
            // becomes des and fills the template's single specifier.
            speechValue.des = setting.getOptions()[index].second
            // bindUiModel sets speechTemplate whenever it sets radioSpeech, so the template is
            // non-null whenever this branch runs.
            speechValue.speechText = String.format(speechTemplate!!, speechValue.des)
            ComponentViewManager.instance.applyConfigValue(speechValue)
        }
    }
}
