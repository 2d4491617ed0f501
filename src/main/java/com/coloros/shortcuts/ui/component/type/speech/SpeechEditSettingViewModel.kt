/*
 * Holds the state of a two-field speech edit panel. loadUiModel reads the speech setting's
 * resource names to fill the option labels, hints, app info and format template, then restores
 * earlier inputs. Save is enabled through a MediatorLiveData that watches each input whose option
 * label exists. saveSpeechText formats the inputs into the template and hands the value to
 * ComponentViewManager. It needs loadUiModel to have run first, because the template is only set
 * there.
 */
package com.coloros.shortcuts.ui.component.type.speech

import android.graphics.drawable.Drawable
import android.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSetting
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.ConfigSettingUiModel
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.utils.ResourceUtils

class SpeechEditSettingViewModel : BaseViewModel() {

    /**
     * Set only at the end of loadUiModel; reading it earlier, as saveSpeechText does, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _speechTemplate: String
    /**
     * One instance is reused across loads and saves, and its values list is overwritten rather
     * than merged.
     */
    private val speechValue: ConfigSettingValue.EditItemSpeechValue =
        ConfigSettingValue.EditItemSpeechValue()
    private val firstOption: MutableLiveData<String> = MutableLiveData("")
    private val firstInput: MutableLiveData<String> = MutableLiveData("")
    private val firstHint: MutableLiveData<String> = MutableLiveData("")
    private val secondOption: MutableLiveData<String> = MutableLiveData("")
    private val secondInput: MutableLiveData<String> = MutableLiveData("")
    private val secondHint: MutableLiveData<String> = MutableLiveData("")
    private val appInfo: MutableLiveData<Pair<Drawable?, String?>> = MutableLiveData()
    private val saveEnabled: MediatorLiveData<Boolean> = MediatorLiveData()

    val appInfoLive: LiveData<Pair<Drawable?, String?>> = appInfo
    val saveEnabledLive: LiveData<Boolean> = saveEnabled
    /**
     * Exposed as MutableLiveData so callers can write input text straight into firstInput; only
     * the property itself cannot be reassigned from outside.
     */
    var firstInputLive: MutableLiveData<String> = firstInput
        private set
    val firstHintLive: LiveData<String> = firstHint
    val firstOptionLive: LiveData<String> = firstOption
    var secondInputLive: MutableLiveData<String> = secondInput
        private set
    val secondHintLive: LiveData<String> = secondHint
    val secondOptionLive: LiveData<String> = secondOption
    val secondOptionPresent: LiveData<Boolean> = secondOptionLive.map {
        !it.isNullOrEmpty()
    }

    fun loadUiModel(uiModel: ConfigSettingUiModel<*>) {
        // Unchecked cast: any other setting type throws ClassCastException here.
        val speech = uiModel.configSetting as ConfigSetting.EditItemSpeech
        val packageName = (uiModel.target as? ShortcutTask)?.spec?.packageName
        appInfo.value = AppUtils.getAppInfoByResNames(
            packageName,
            speech.appNameResName,
            speech.appIconResName
        )
        bindEditOptions(speech)
        (uiModel.configSettingValue as? ConfigSettingValue.EditItemSpeechValue)?.let {
            speechValue.values = it.values
        }

        applyValues()

        // A hints array shorter than two leaves the missing hints unchanged.
        ResourceUtil.getStringArrayByName(speech.editHintsResName).apply {
            if (isNotEmpty()) firstHint.value = this[0]
            if (size > 1) secondHint.value = this[1]
        }
        _speechTemplate = ResourceUtil.getStringByName(speech.template)
    }

    private fun bindEditOptions(speech: ConfigSetting.EditItemSpeech) {
        ResourceUtil.getStringArrayByName(speech.editOptionsResName).apply {
            if (isNotEmpty()) {
                firstOption.value = this[0]
                // MediatorLiveData rejects adding the same source with a new callback, so the old
                // one is removed first to let loadUiModel run again.
                saveEnabled.removeSource(firstInput)
                saveEnabled.addSource(firstInput) {
                    // Save needs this input to be non-empty and, when a second option exists, the
                    // second input too. For example, first input 'a' with a second option set and
                    // second input '' gives false.
                    val enable = if ((it ?: "").isEmpty()) {
                        false
                    } else if ((secondOption.value ?: "").isEmpty()) {
                        true
                    } else {
                        !(secondInput.value ?: "").isEmpty()
                    }
                    saveEnabled.postValue(enable)
                }
            }
            if (this.size > 1) {
                secondOption.value = this[1]
                saveEnabled.removeSource(secondInput)
                // Mirrors the first rule with the fields swapped, so a change to either input
                // re-evaluates the same condition.
                saveEnabled.addSource(secondInput) {
                    val enable = if ((it ?: "").isEmpty()) {
                        false
                    } else if ((firstOption.value ?: "").isEmpty()) {
                        true
                    } else {
                        !(firstInput.value ?: "").isEmpty()
                    }
                    saveEnabled.postValue(enable)
                }
            }
        }
    }

    fun saveSpeechText() {
        val values: MutableList<String> = ArrayList()
        values.add(firstInput.value ?: "")
        // The mapped value is null, which leaves the second input out, unless secondOptionPresent
        // has an active observer.
        if (secondOptionPresent.value == true) {
            values.add(secondInput.value ?: "")
        }
        speechValue.apply {
            // Inputs fill the template's format specifiers in order; with a template '%s to %s'
            // and inputs 'a' and 'b', the text becomes 'a to b'.
            speechText = String.format(_speechTemplate, *values.toTypedArray())
        }
        speechValue.values = values
        ComponentViewManager.getInstance().applyConfigValue(speechValue)
    }

    private fun applyValues() {
        // Null or empty stored values leave both inputs as they are; a single value fills only the
        // first.
        speechValue.values?.apply {
            if (isNotEmpty()) firstInput.value = this[0]
            if (this.size > 1) secondInput.value = this[1]
        }
    }
}
