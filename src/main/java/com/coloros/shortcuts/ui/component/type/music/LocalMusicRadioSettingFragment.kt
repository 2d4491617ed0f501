/*
 * Shows the options of the config setting being edited as a single-choice list and saves the
 * checked one. initData must run first. It binds the shared UI model to the view model, and then
 * an observer copies the published index and options into the adapter. onClickSave reads the
 * adapter's checked index back, so the list and the stored choice meet only through the adapter.
 */
package com.coloros.shortcuts.ui.component.type.music

import android.annotation.SuppressLint
import androidx.recyclerview.widget.COUIRecyclerView
import androidx.recyclerview.widget.LinearLayoutManager
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.databinding.FragmentSettingLocalMusicRadioBinding
import com.coloros.shortcuts.ui.SingleChoiceItemAdapter
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.darkmode.COUIDarkModeUtil
import logging.Logger

/**
 * 本地音软广播电台
 *
 */
class LocalMusicRadioSettingFragment :
    BaseViewModelFragment<LocalMusicRadioSettingViewModel, FragmentSettingLocalMusicRadioBinding>() {

    // 列表Adapter
    private val adapter = SingleChoiceItemAdapter()

    override fun onClickSave() {
        // Save does nothing while the fragment is detached, because the context is needed for the
        // app install check.
        context?.let {
            viewModel.selectOption(adapter.getCheckedDataIndex(), it)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initData() {
        // 先获取当前正在编辑的对象，用于获取参数设置与动作信息
        val uiModel = ComponentViewManager.getInstance().uiModel
        // With no config setting there is nothing to list, so the enclosing panel is dismissed and
        // the view model stays unbound.
        if (uiModel?.configSetting == null) {
            Logger.warn(TAG, "initData settingUIModel is null")
            (parentFragment as? BasePanelFragment)?.dismiss()
            return
        }
        // 正常逻辑
        viewModel.bindUiModel(uiModel)

        // 初始化列表
        with(dataBinding.recyclerView) {
            // Force-dark is turned off for this list.
            COUIDarkModeUtil.setForceDarkAllow(this, false)
            adapter = this@LocalMusicRadioSettingFragment.adapter
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                COUIRecyclerView.COUIRecyclerViewItemDecoration(requireActivity())
            )
        }
        // 监听数据
        viewModel.options.observe(this) { result ->
            adapter.updateItems(result.second, result.first)
            // The whole list is refreshed because both the items and the checked position may
            // change.
            adapter.notifyDataSetChanged()
        }
    }

    fun getTitle() = ComponentViewManager.getInstance().uiModel?.title

    override fun getViewModelClass() = LocalMusicRadioSettingViewModel::class.java

    override fun getLayoutId() = R.layout.fragment_setting_local_music_radio

    companion object {
        private const val TAG = "LocalMusicRadioSettingFragment"
    }
}
