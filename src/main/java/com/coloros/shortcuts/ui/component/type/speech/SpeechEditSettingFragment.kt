/*
 * Edits one or two short speech texts for a component inside a panel whose save icon this page
 * controls. initData reads the shared ui model and closes the panel if there is none. Otherwise it
 * binds the view model and mirrors its LiveData: save availability, app name and icon, and whether
 * a second field is shown. It also makes the primary field take focus and open the keyboard once
 * the window is focused. Text is only stored when the panel's save calls saveSpeechText.
 */
package com.coloros.shortcuts.ui.component.type.speech

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.databinding.FragmentSettingSpeechEditBinding
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.cardlist.COUICardListHelper
import logging.Logger

class SpeechEditSettingFragment
    : BaseViewModelFragment<SpeechEditSettingViewModel, FragmentSettingSpeechEditBinding>() {

    companion object {
        private const val TAG = "SpeechEditSettingFragment"
    }

    override fun getLayoutId() = R.layout.fragment_setting_speech_edit

    override fun getViewModelClass(): Class<SpeechEditSettingViewModel> {
        return SpeechEditSettingViewModel::class.java
    }

    override fun initData() {
        val settingUIModel = ComponentViewManager.getInstance().uiModel
        // Without a ui model or its configSetting there is nothing to edit, so the panel is closed
        // and no bindings or observers are set up.
        if (settingUIModel == null || settingUIModel.configSetting == null) {
            Logger.warn(TAG, "initData settingUIModel is null")
            (parentFragment as? BasePanelFragment)?.dismiss()
            return
        }
        val binding = dataBinding
        // The view model and lifecycle owner are set before loading so the layout's data-binding
        // expressions track its LiveData.
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        viewModel.loadUiModel(settingUIModel)
        // The parent is cast without a check here, so this page must be hosted in a
        // BasePanelFragment for the save icon to be toggled.
        viewModel.saveEnabledLive.observe(this) {
            (parentFragment as BasePanelFragment).saveIcon?.isEnabled = it
        }
        // The pair holds the icon first and the name second; the icon view becomes visible only
        // when an icon is present.
        viewModel.appInfoLive.observe(this) {
            binding.includedAppLayout.nameText.text = it.second
            val appIcon = it.first
            if (appIcon != null) {
                binding.includedAppLayout.iconView.visibility = View.VISIBLE
                binding.includedAppLayout.iconView.setImageDrawable(appIcon)
            }
        }
        viewModel.secondOptionPresent.observe(this) {
            if (it) {
                // Both fields switch to box background mode 1 only when a second option exists; a
                // false value leaves them as they are.
                dataBinding.primaryEdit.boxBackgroundMode = 1
                dataBinding.secondaryEdit.boxBackgroundMode = 1
            }
        }
        // also returns primaryEdit, so the 15-character LengthFilter set after this block applies
        // to the primary field.
        binding.primaryEdit.also {
            val focusListener = ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
                it.post {
                    if (hasFocus) {
                        if (it.isFocused) {
                            val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
                                    as InputMethodManager
                            imm.showSoftInput(it, 0)
                        } else {
                            Logger.debug(TAG, "window has been focused, " +
                                    "but the edit text is not focused")
                        }
                    }
                }
            }
            it.viewTreeObserver.addOnWindowFocusChangeListener(focusListener)
            it.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                // Removing the window-focus listener on detach stops the tree observer from
                // keeping a listener for a view that has left the window, and the attach listener
                // then removes itself.
                override fun onViewDetachedFromWindow(v: View) {
                    v.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
                    v.removeOnAttachStateChangeListener(this)
                }
            })
        }.filters = arrayOf(InputFilter.LengthFilter(15))
        binding.primaryEdit.isFocusable = true
        binding.primaryEdit.isFocusableInTouchMode = true
        // Requesting focus now lets the window-focus listener find the field focused and open the
        // keyboard.
        binding.primaryEdit.requestFocus()
        binding.secondaryEdit.filters = arrayOf(InputFilter.LengthFilter(15))
        COUICardListHelper.setItemCardBackground(binding.editParent, 4)
        COUICardListHelper.setItemCardBackground(binding.includedAppLayout.selectedItemLayout, 4)
    }

    override fun onClickSave() {
        // Text is saved once, when the panel's save is tapped, not on every edit.
        viewModel.saveSpeechText()
    }

    // Gives the current ui model's title, or null when no ui model is set.
    fun titleRes(): String? {
        return ComponentViewManager.getInstance().uiModel?.title
    }
}
