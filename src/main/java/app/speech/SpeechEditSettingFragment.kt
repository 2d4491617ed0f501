/*
 * Edits a speech setting through name and description fields in a panel, driving a view model
 * bound from the shared component UI model. initData binds the view model to the layout, observes
 * its validity, app info and option-name LiveData, limits both fields to 15 characters and focuses
 * the name field; without a UI model or config setting it logs and dismisses the parent panel
 * instead. Validity toggles the parent panel's save icon, and save delegates to the view model.
 * The soft keyboard appears only after the window gains focus while the name field still holds it.
 */
package app.speech

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.util.Pair
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.ui.component.ComponentViewManager
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.garberex.appcompat.edittext.COUIEditText
import app.binding.EditTextBinding

class SpeechEditSettingFragment : BaseViewModelFragment<EditSpeechViewModel, EditTextBinding>() {

    override fun getLayoutId(): Int {
        return LayoutResources.fragment_setting_speech_edit
    }

    override fun getViewModelClass(): Class<EditSpeechViewModel> {
        return EditSpeechViewModel::class.java
    }

    fun getTitle(): String? {
        // Null when no UI model is set.
        return ComponentViewManager.getInstance().uiModel?.title
    }

    override fun initData() {
        val uiModel = ComponentViewManager.getInstance().uiModel
        // Both the model and its config setting are required; otherwise the code falls through
        // past the return to log and dismiss.
        if (uiModel != null && uiModel.configSetting != null) {
            val binding = dataBinding
            binding.setViewModel(viewModel)
            viewModel.bindUiModel(uiModel)
            
            // Observe ViewModel
            viewModel.validLive.observe(this, Observer { updateSaveIconEnabled(it) })
            viewModel.appInfoLive
                .observe(this, Observer { appInfo -> updateTitleAndIcon(binding, appInfo) })
            viewModel.secondOptionNameValid
                .observe(this, Observer { updateInputBoxBackground(it) })
            
            // Initial State
            val nameEdit = binding.nameEdit
            // The keyboard is only requested after the window gains focus. Posting defers the
            // check until focus has settled.
            // The listener is removed when the field leaves the window, so it does not outlive
            // this view.
            val focusListener =
                ViewTreeObserver.OnWindowFocusChangeListener { hasFocus -> postFocusCheck(nameEdit, hasFocus) }
            nameEdit.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener)
            nameEdit.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}

                override fun onViewDetachedFromWindow(v: View) {
                    // Removing this listener as well means a field attached again gets no focus
                    // listener back.
                    v.viewTreeObserver.removeOnWindowFocusChangeListener(focusListener)
                    v.removeOnAttachStateChangeListener(this)
                }
            })
            
            // Each field is capped at 15 characters by the filter, whether text is typed or set.
            nameEdit.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(15)))
            binding.nameEdit.isFocusable = true
            binding.nameEdit.isFocusableInTouchMode = true
            // Focus is requested now, but the keyboard waits for the window focus listener above.
            binding.nameEdit.requestFocus()
            binding.descEdit.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(15)))
            
            COUICardListHelper.setItemCardBackground(
                binding.selectedItemLayout,
                COUICardListHelper.FULL
            )
            COUICardListHelper.setItemCardBackground(
                binding.contentBinding.selectedItemLayout,
                COUICardListHelper.FULL
            )
            return
        }
        LogUtils.logWarn(TAG, "initData settingUIModel is null")
        // With as?, a parent of another type is not dismissed, leaving only the log.
        val baseParentFragment = parentFragment as? BasePanelFragment
        baseParentFragment?.dismiss()
    }

    override fun onClickSave() {
        viewModel.saveSpeech()
    }

    /**
     * Cast with as, so a parent that is not a BasePanelFragment throws ClassCastException.
     */
    private fun updateSaveIconEnabled(isValid: Boolean) {
        (parentFragment as BasePanelFragment).saveIcon?.isEnabled = isValid
    }

    private fun updateTitleAndIcon(binding: EditTextBinding, appInfo: Pair<Drawable?, String?>) {
        binding.contentBinding.nameText.text = appInfo.second
        // A null icon still shows the name but leaves the icon view's visibility untouched.
        val icon = appInfo.first ?: return
        binding.contentBinding.iconView.visibility = View.VISIBLE
        binding.contentBinding.iconView.setImageDrawable(icon)
    }

    private fun updateInputBoxBackground(isValid: Boolean) {
        if (isValid) {
            // Only a true value changes the mode, setting mode 1 on both fields; false leaves the
            // boxes as they were.
            dataBinding.nameEdit.setBoxBackgroundMode(1)
            dataBinding.descEdit.setBoxBackgroundMode(1)
        }
    }

    private fun postFocusCheck(editText: COUIEditText, hasFocus: Boolean) {
        editText.post { showKeyboardIfFocused(hasFocus, editText) }
    }

    private fun showKeyboardIfFocused(hasFocus: Boolean, editText: COUIEditText) {
        // Losing window focus does nothing; gaining it shows the keyboard only if the field still
        // holds focus, otherwise it logs.
        if (hasFocus) {
            if (editText.isFocused) {
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(editText, 0)
            } else {
                LogUtils.logDebug(
                    TAG,
                    "window has been focused, but the edit text is not focused"
                )
            }
        }
    }

    companion object {

        private const val TAG = "SpeechEditSettingFragment"
    }
}
