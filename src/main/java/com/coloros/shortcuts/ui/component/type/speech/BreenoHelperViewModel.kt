/*
 * Holds the state for choosing speech text and moves it between the shared component setting and
 * the screen. bindSetting fills the two presets and copies the stored text and type into
 * speechText and speechType. saveSetting later writes those two fields back through
 * ComponentViewManager. Recommendations load on a background thread one page at a time, and
 * pageIndex records which page comes next.
 */
package com.coloros.shortcuts.ui.component.type.speech

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.model.RecommendBean
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.ConfigSettingUiModel
import com.coloros.shortcuts.utils.ResourceUtils
import com.coloros.shortcuts.utils.ThreadUtils
import com.coloros.shortcuts.framework.net.repository.SkillRecommendRepository
import java.util.function.BiConsumer

class BreenoHelperViewModel : BaseViewModel() {

    private val pageLoader = SkillRecommendRepository()
    private val presetChoices = arrayListOf<String>()
    private var speechValue: ConfigSettingValue.BaseSpeechValue? = null

    // 当前页码
    private var pageIndex = 1

    /**
     * Set only by bindSetting: true when the stored text is non-empty and its type is "edit".
     */
    val editEnabled = MutableLiveData<Boolean>()
    val recommendations = MutableLiveData<List<RecommendBean>>()
    var speechText: String = ""
    var speechType: String = ""
    val choices: ArrayList<String>
        get() = presetChoices

    /**
     * Each call resets the list to the two presets, so a second call does not duplicate them.
     */
    fun bindSetting(action: ConfigSettingUiModel<*>?) {
        presetChoices.clear()
        presetChoices.add(ResourceUtils.getString(R.string.spec_function_one))
        presetChoices.add(ResourceUtils.getString(R.string.spec_function_two))
        // If the stored value is null or not a BaseSpeechValue, speechText, speechType and
        // editEnabled keep their previous values.
        val settingValue = action?.configSettingValue
        if (settingValue is ConfigSettingValue.BaseSpeechValue) {
            speechValue = settingValue
            speechText = settingValue.speechText ?: ""
            speechType = settingValue.type ?: ""
            editEnabled.value = speechText.isNotEmpty() && speechType == "edit"
        }
    }

    fun saveSetting() {
        // A new value object is built from speechText and speechType alone, so whoever sets those
        // fields before this call decides what is saved.
        val baseSpeechValue = ConfigSettingValue.BaseSpeechValue()
        baseSpeechValue.speechText = speechText
        baseSpeechValue.type = speechType
        ComponentViewManager.getInstance().applyConfigValue(baseSpeechValue)
    }

    fun refreshRecommendations() {
        // Loading runs off the main thread, and onPageLoaded uses postValue so the result still
        // reaches main-thread observers.
        ThreadUtils.runInBackground {
            fetchRecommendations()
        }
    }

    private fun fetchRecommendations() {
        pageLoader.loadRecommendations(pageIndex, BiConsumer { back, finish ->
            onPageLoaded(back, finish)
        })
    }

    private fun onPageLoaded(data: List<RecommendBean>, isDataEnd: Boolean) {
        // Pages cycle: after pages 1 and 2 load with isDataEnd false, pageIndex is 3; if page 3
        // reports the end, it resets to 1 and the next refresh starts over.
        pageIndex = if (isDataEnd) 1 else pageIndex + 1
        recommendations.postValue(data)
    }

}
