/*
 * Receives content lists from the banner detail view model and publishes the personalised entry.
 * While bound, onContentListChanged sets each item with adapterViewType 20 on contentLiveData.
 */
package com.coloros.shortcuts.ui.discovery.bannerdetail

import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.carddata.entities.Content

/**
 * 个性化卡片
 *
 */
class PersonalizedCardViewModel : BaseViewModel(), ContentListListener {
    private val contentTypesLiveData = MutableLiveData<List<BaseAdapterViewType>>()
    val contentLiveData = MutableLiveData<Content>()
    companion object {
        private const val TAG = "PersonalizedCardViewModel"
    }

    /**
     * 数据回调
     *
     * @param content 内容列表
     */
    override fun onContentListChanged(content: List<Content>?) {
        LogUtils2.logDebug(TAG, "onContentListChanged")
        // Each match is set in turn through setValue, so this must run on the main thread;
        // observers see every match, and the last one remains the value. A null or empty list
        // changes nothing.
        content?.forEach {
            if (it.adapterViewType == 20) {
                contentLiveData.value = it
            }
        }
    }

    fun bindBannerViewModel(viewModel: BannerSelectedQuickCardsDetailViewModel) {
        viewModel.addContentListChangedCallback(this)
    }

    fun unbindBannerViewModel(viewModel: BannerSelectedQuickCardsDetailViewModel) {
        viewModel.removeContentListChangedCallback(this)
    }


}
