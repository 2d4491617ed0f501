/*
 * Puts a single LocalMusicRadioSettingFragment inside the panel and uses that fragment's title for
 * the toolbar, so both read the UI model held by ComponentViewManager.
 */
package com.coloros.shortcuts.ui.component.type.music

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment

/**
 * 本地音软广播电台选择弹框
 *
 */
class LocalMusicRadioPanelFragment : BasePanelFragment() {

    private val settingFragment = LocalMusicRadioSettingFragment()

    /**
     * The title is empty when no UI model is being edited.
     */
    override fun getToolbarTitle(context: Context) = settingFragment.getTitle().orEmpty()

    override fun getContentFragment(): BaseViewModelFragment<out BaseViewModel, out ViewDataBinding> = settingFragment
}
