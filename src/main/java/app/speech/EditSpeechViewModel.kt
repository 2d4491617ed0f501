/*
 * Backs a speech-editing screen with up to two text inputs. bindUiModel reads option names, hints,
 * a speech template and app info from resources named by an EditItemSpeech setting, then fills the
 * inputs from any saved values. Each shown input is a source of the valid mediator, so every edit
 * re-checks that all shown inputs are filled. saveSpeech formats the template with the entered
 * values and hands the result to ComponentViewManager, so bindUiModel must run first.
 */
package app.speech

import android.graphics.drawable.Drawable
import android.util.Pair

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager

import configui.ConfigSettingUiModel

class EditSpeechViewModel : BaseViewModel() {

    companion object {
        private fun isNotEmpty(s: String?): Boolean {
            return !s.isNullOrEmpty()
        }

        // Valid when the edited value is set and the other option, if shown, has a value too.
        private fun validateFirst(viewModel: EditSpeechViewModel, s: String?) {
            viewModel.valid.postValue(isNotEmpty(s) && (!isNotEmpty(viewModel.secondOptionName.value) || isNotEmpty(viewModel.secondValue.value)))
        }

        private fun validateSecond(viewModel: EditSpeechViewModel, s: String?) {
            viewModel.valid.postValue(isNotEmpty(s) && (!isNotEmpty(viewModel.firstOptionName.value) || isNotEmpty(viewModel.firstValue.value)))
        }
    }

    /**
     * Set only in bindUiModel; saveSpeech throws UninitializedPropertyAccessException if called
     * before that.
     */
    private lateinit var _speechTemplate: String
    /**
     * Holds the values copied from the bound model and, after saveSpeech, the formatted text that
     * is applied.
     */
    private val speechValue = ConfigSettingValue.EditItemSpeechValue()

    private val firstOptionName = MutableLiveData("")
    private val firstValue = MutableLiveData("")
    private val firstHint = MutableLiveData("")

    private val secondOptionName = MutableLiveData("")
    private val secondValue = MutableLiveData("")
    private val secondHint = MutableLiveData("")

    private val appInfo = MutableLiveData<Pair<Drawable?, String?>>()

    private val valid = MediatorLiveData<Boolean>()

    val firstOptionNameLive: LiveData<String> = firstOptionName
    /**
     * Exposed as mutable so the view can write user input back, which reaches the valid checks
     * through the mediator source.
     */
    val firstValueLive: MutableLiveData<String> = firstValue
    val firstHintLive: LiveData<String> = firstHint

    val secondOptionNameLive: LiveData<String> = secondOptionName
    val secondValueLive: MutableLiveData<String> = secondValue
    val secondHintLive: LiveData<String> = secondHint

    /**
     * True only while a second option name exists; as a mapped LiveData it only holds a value
     * while observed, and saveSpeech reads that value.
     */
    val secondOptionNameValid: LiveData<Boolean> = secondOptionNameLive.map { isNotEmpty(it) }

    val validLive: LiveData<Boolean> = valid

    val appInfoLive: LiveData<Pair<Drawable?, String?>> = appInfo

    private fun loadOptions(setting: ConfigSetting.EditItemSpeech) {
        val optionNames = ResourceUtil.getStringArrayByName(setting.editOptionsResName)
        if (optionNames.isNotEmpty()) {
            firstOptionName.value = optionNames[0]
            val liveData = firstValue
            // removeSource first lets bindUiModel run again, since MediatorLiveData.addSource
            // rejects the same source with a different observer.
            valid.removeSource(liveData)
            valid.addSource(liveData) {
                validateFirst(this, it)
            }
        }
        // With a single name, the second option name stays empty, so the second input is neither
        // required nor saved.
        if (optionNames.size > 1) {
            secondOptionName.value = optionNames[1]
            val liveData = secondValue
            valid.removeSource(liveData)
            valid.addSource(liveData) {
                validateSecond(this, it)
            }
        }
    }

    private fun loadValues() {
        val settingValue = speechValue.values
        if (settingValue != null) {
            if (settingValue.isNotEmpty()) {
                firstValue.value = settingValue[0]
            }
            if (settingValue.size > 1) {
                secondValue.value = settingValue[1]
            }
        }
    }

    fun bindUiModel(uiModel: ConfigSettingUiModel<*>) {
        val setting = uiModel.configSetting as ConfigSetting.EditItemSpeech
        appInfo.value = AppUtils.getAppInfoByResNames(
            (uiModel.target as? ShortcutTask)?.spec?.packageName,
            setting.appNameResName,
            setting.appIconResName
        )
        // Options load before values so that, when the value sources fire, each check already sees
        // whether the other option exists.
        loadOptions(setting)

        val value = uiModel.configSettingValue
        // A value of another type is ignored, and speechValue keeps whatever values it held
        // before.
        if (value is ConfigSettingValue.EditItemSpeechValue) {
            speechValue.values = value.values
        }
        loadValues()

        val hints = ResourceUtil.getStringArrayByName(setting.editHintsResName)
        if (hints.isNotEmpty()) {
            firstHint.value = hints[0]
        }
        if (hints.size > 1) {
            secondHint.value = hints[1]
        }

        _speechTemplate = ResourceUtil.getStringByResName(setting.template)
    }

    fun saveSpeech() {
        val values = ArrayList<String>()
        values.add(firstValue.value ?: "")
        // The second value is added only when secondOptionNameValid reads true, so with no second
        // option the list holds just the first value.
        if (secondOptionNameValid.value == true) {
            values.add(secondValue.value ?: "")
        }
        // Example: template "From %s to %s" with "home" and "work" gives "From home to work"; a
        // template with more specifiers than values makes String.format throw
        // MissingFormatArgumentException.
        speechValue.speechText = String.format(_speechTemplate, *values.toTypedArray())
        speechValue.values = values
        ComponentViewManager.instance.applyConfigValue(speechValue)
    }
}
