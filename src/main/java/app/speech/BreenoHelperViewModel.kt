/*
 * Holds the speech setting being edited and the recommended phrases for the speech helper panel.
 * bindSpeechSetting copies text and type out of the shared UI model and publishes whether an
 * edited text exists; saveSpeechSetting writes speechText and type back as a new speech value
 * through the component manager. Recommendations are fetched page by page on a background thread,
 * the page counter advancing after each load and wrapping to 1 when the repository reports the
 * end.
 */
package app.speech

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.coloros.shortcuts.framework.model.RecommendBean
import com.coloros.shortcuts.framework.net.repository.SkillRecommendRepository
import com.coloros.shortcuts.ui.component.ComponentViewManager
import configui.ConfigSettingUiModel
import java.util.function.BiConsumer

class BreenoHelperViewModel : BaseViewModel() {

    private val repository = SkillRecommendRepository()
    
    // LiveData
    val recommendsLiveData = MutableLiveData<List<RecommendBean>>()
    /**
     * Set with value, which LiveData requires on the main thread, so bindSpeechSetting must be
     * called there.
     */
    val editEnabledLiveData = MutableLiveData<Boolean>()

    // 当前状态
    var speechText: String = ""
    var type: String = ""
    private var speechValue: ConfigSettingValue.BaseSpeechValue? = null

    // 无推荐数据时使用的默认列表
    val recommendList = ArrayList<String>()
    /**
     * Next page to request, starting at 1.
     */
    private var page = 1

    private fun loadRecommendations() {
        val callback = BiConsumer<List<RecommendBean>, Boolean> { result, isEnd ->
            onRecommendsLoaded(result, isEnd)
        }
        repository.loadRecommendations(page, callback)
    }

    private fun onRecommendsLoaded(data: List<RecommendBean>, isEnd: Boolean) {
        // Example: loads of pages 1 and 2 that are not the end leave page at 3; an end result
        // resets it to 1, so refreshing cycles back to the start.
        page = if (isEnd) 1 else page + 1
        // postValue works from any thread; if several posts land before the main thread runs,
        // observers see only the last list.
        recommendsLiveData.postValue(data)
    }

    fun refreshRecommends() {
        ThreadUtils.executeBackground { loadRecommendations() }
    }

    /**
     * 绑定语音设置数据
     */
    fun bindSpeechSetting(uiModel: ConfigSettingUiModel<*>?) {
        val optionFirst = ResourceUtil.getStringFromAny(StringResources.spec_function_one)
        val optionSecond = ResourceUtil.getStringFromAny(StringResources.spec_function_two)
        // Rebuilt on every call, so binding twice keeps one copy of the defaults.
        recommendList.clear()
        recommendList.add(optionFirst)
        recommendList.add(optionSecond)
        
        // A null model or a value of another type leaves text, type and the enabled flag
        // unchanged.
        val value = uiModel?.configSettingValue
        if (value is ConfigSettingValue.BaseSpeechValue) {
            speechValue = value
            speechText = value.speechText ?: ""
            type = value.type ?: ""
            // True only for a non-empty text of type "edit": text "hi" with type "edit" gives
            // true, the same text with any other type false.
            editEnabledLiveData.value = speechText.isNotEmpty() && "edit" == type
        }
    }

    /**
     * 保存语音设置
     */
    fun saveSpeechSetting() {
        // A fresh value is built on each save, so only speechText and type are carried into it.
        val speechValue = ConfigSettingValue.BaseSpeechValue()
        speechValue.speechText = speechText
        speechValue.type = type
        ComponentViewManager.getInstance().applyConfigValue(speechValue)
    }
}
