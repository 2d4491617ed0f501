/*
 * Panel for picking the single function that fills the card's slot. It drives
 * DorroRiaCardEditViewModel: list clicks call addFunction, the delete icon calls deleteFunction,
 * and changeFunction is forwarded to it. One observer redraws the slot from the spec. A filled
 * slot shows the title, the icon and a full-color gradient, and enables the parent panel's save
 * icon. An empty slot shows a blank icon over a gradient built with an alpha value, and disables
 * saving. initData must assign the view model before the listener, the load call and the observer
 * use it, and onDestroyView clears the spec.
 */
package com.coloros.shortcuts.cardedit.functioncard.quickfunctioncard

import android.view.View
import androidx.lifecycle.Observer
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.cardedit.R
import com.coloros.shortcuts.cardedit.databinding.EditDorroRiaBinding
import com.coloros.shortcuts.cardedit.functioncard.BaseFunctionPickFragment
import graphics.GradientUtils
import image.ImageOptions
import com.coloros.shortcuts.utils.ImageLoader
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils

class DorroRiaPickFragment : BaseFunctionPickFragment<DorroRiaCardEditViewModel, EditDorroRiaBinding>() {
    companion object {
        private const val TAG = "DorroRiaPickFragment"
    }

    /**
     * This is assigned in initData; if initData never ran, onDestroyView throws
     * UninitializedPropertyAccessException on access.
     */
    private lateinit var activityVM: DorroRiaCardEditViewModel

    override fun createViewHolder(): BaseFunctionPickFragment.ViewHolder {
        return BaseFunctionPickFragment.ViewHolder(dataBinding.recyclerView, dataBinding.dividerLine, dataBinding.colorTabLayout, dataBinding.appbarLayout)
    }

    override fun getLayoutId(): Int = R.layout.edit_quick_function

    override fun getViewModelClass(): Class<DorroRiaCardEditViewModel> =
            DorroRiaCardEditViewModel::class.java

    override fun onDestroyView() {
        // Clearing the spec before teardown makes the next loadEditCardData seed a fresh spec from
        // the card instead of reusing this one.
        activityVM.clearFunction()
        super.onDestroyView()
    }

    override fun onFunctionClick(functionSpec: FunctionSpec, position: Int) {
        // The view model ignores this while a function is already in the slot.
        activityVM.addFunction(functionSpec)
    }

    override fun changeFunction() {
        activityVM.changeFunction()
    }

    override fun initData() {
        super.initData()
        // The listener, the load call and the observer below all use this instance, obtained
        // through getActivityViewModel.
        activityVM = getActivityViewModel(DorroRiaCardEditViewModel::class.java)

        dataBinding.functionDeleteIcon.setOnClickListener {
            activityVM.functionSpec.value?.let { functionSpec ->
                val functionSpecsPosition = adapter.functionSpecs.indexOf(functionSpec)
                adapter.unselectItem(functionSpecsPosition)
            }
            // The selection is cleared while the current spec is still at hand. deleteFunction
            // then posts that spec with alreadyAdded set to false, and the observer draws it as an
            // empty slot.
            activityVM.deleteFunction()
        }

        // Loading before observing still works, because postValue delivers the spec after the
        // observer below is registered.
        activityVM.loadEditCardData()
        observeFunctionSpecs()
    }

    private fun observeFunctionSpecs() {
        observeLiveData(activityVM.functionSpec, Observer { functionSpec: FunctionSpec? ->
            if (functionSpec == null) {
                Logger.d(TAG, "initObserver functionSpec = null")
                // The spec is null after clearFunction, or when the card has no FunctionOption;
                // the views keep their previous state.
                return@Observer
            } else {
                Logger.d(TAG, "initObserver functionSpec:${functionSpec.alreadyAdded}")
                val mBinding = dataBinding
                if (functionSpec.alreadyAdded) {
                    mBinding.functionDeleteIcon.visibility = View.VISIBLE
                    mBinding.functionIconIv.visibility = View.VISIBLE
                    mBinding.blankIcon.visibility = View.GONE
                    mBinding.functionNameText.text = functionSpec.title
                    ImageLoader.loadImage(requireContext(), functionSpec.icon, dataBinding.functionIconIv,
                            options = ImageOptions.Defaults.create())
                    // The gradient runs from the spec's start color to its end color, with a 24dp
                    // corner radius converted to pixels.
                    val gradientDrawable = GradientUtils.createGradient(
                            arrayOf(functionSpec.backgroundColor.startColor, functionSpec.backgroundColor.endColor),
                            radius = ResourceUtils.dpToPx(24f))
                    dataBinding.parentFunctionLayout.background = gradientDrawable
                    // indexOf yields -1 if the added spec is not one of the adapter's items.
                    adapter.selectItem(adapter.functionSpecs.indexOf(functionSpec))
                    (parentFragment as BasePanelFragment).saveIcon?.isEnabled = true
                } else {
                    (parentFragment as BasePanelFragment).saveIcon?.isEnabled = false
                    mBinding.functionDeleteIcon.visibility = View.GONE
                    mBinding.functionIconIv.visibility = View.GONE
                    mBinding.blankIcon.visibility = View.VISIBLE
                    mBinding.functionNameText.text = ""
                    // The empty slot keeps the card's own colors but passes them with the alpha
                    // argument and the same 24dp radius.
                    val emptySlotBackground = GradientUtils.createGradientWithAlpha(
                            arrayOf(functionSpec.backgroundColor.startColor, functionSpec.backgroundColor.endColor), "4D",
                            ResourceUtils.dpToPx(24f))
                    dataBinding.parentFunctionLayout.background = emptySlotBackground
                }
            }
        })
    }
}
