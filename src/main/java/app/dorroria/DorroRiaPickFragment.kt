/*
 * Lets the user pick a function for a card in a picker panel, keeping the choice in the
 * activity-scoped view model so the hosting screen shares it. initData fetches that view model,
 * asks it to initialise its function spec, then observes the spec, so each change redraws the
 * selected-function slot. Tapping a list entry adds the function through the view model, the
 * delete icon clears it, and save commits it; destroying the view resets it. The observer also
 * toggles the parent panel's save icon, which is enabled only while the spec is marked as added.
 */
package app.dorroria

import android.view.View
import androidx.lifecycle.Observer
import com.coloros.shortcuts.base.utils.ImageUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BasePanelFragment
import com.coloros.shortcuts.carddata.entities.FunctionSpec
import com.coloros.shortcuts.cardedit.LayoutIds
import com.coloros.shortcuts.cardedit.functioncard.BaseFunctionPickFragment
import app.cardedit.binding.EditQuickFunctionBinding
import app.ui.BackgroundUtils

class DorroRiaPickFragment : BaseFunctionPickFragment<DorroRiaCardEditViewModel, EditQuickFunctionBinding>() {

    companion object {

        private const val TAG = "DorroRiaPickFragment"
    }

    /**
     * Distinct from the fragment's own viewModel; it is lateinit, so it must be assigned in
     * initData before anything reads it.
     */
    private lateinit var activityVM: DorroRiaCardEditViewModel

    override fun getLayoutId(): Int {
        return LayoutIds.edit_quick_function
    }

    override fun getViewModelClass(): Class<DorroRiaCardEditViewModel> {
        return DorroRiaCardEditViewModel::class.java
    }

    override fun initData() {
        super.initData()
        // Fetched before the click listener and observer below, because both read it.
        activityVM = getActivityViewModel(DorroRiaCardEditViewModel::class.java)
        dataBinding.functionDeleteIcon.setOnClickListener { onAddClick(it) }
        // Initialised before observing; LiveData then hands the observer whatever spec is current.
        activityVM.initFunctionSpec() // 初始化
        observeViewModel()
    }

    override fun onDestroyView() {
        // The activity view model outlives this fragment, so its pending function is reset here
        // before the base teardown.
        activityVM.resetFunction()
        super.onDestroyView()
    }

    override fun onFunctionClicked(functionSpec: FunctionSpec, position: Int) {
        // Only updates the view model; the slot and the list's added mark refresh through the
        // observer in updateSpecViews.
        activityVM.addFunction(functionSpec)
    }

    override fun createViewHolder(): BaseFunctionPickFragment.ViewHolder {
        return BaseFunctionPickFragment.ViewHolder(
            dataBinding.recyclerView,
            dataBinding.dividerLine,
            dataBinding.tabLayout,
            dataBinding.appBar
        )
    }

    override fun onClickSave() {
        activityVM.changeFunction()
    }

    private fun observeViewModel() {
        val functionSpecLiveData = activityVM.functionSpecLiveData
        observeLiveData(functionSpecLiveData, Observer { spec -> updateSpecViews(spec) })
    }

    // 置空选中功能
    private fun onAddClick(view: View) {
        val spec = activityVM.functionSpecLiveData.value
        spec?.let {
            // Lookup relies on FunctionSpec equality; a spec missing from the adapter list gives
            // -1, which is passed to removeFunction as is.
            val index = adapter.functions.indexOf(it)
            adapter.removeFunction(index)
        }
        // Runs even when no spec is selected, so the view model is always told to delete.
        activityVM.deleteFunction()
    }

    private fun updateSpecViews(functionSpec: FunctionSpec?) {
        // A null spec leaves every view as it was and only logs.
        if (functionSpec == null) {
            LogUtils.logDebug(TAG, "initObserver functionSpec = null")
            return
        }
        LogUtils.logDebug(TAG, "initObserver functionSpec:${functionSpec.alreadyAdded}")
        // alreadyAdded picks between the filled slot (icon, title, opaque gradient, delete icon)
        // and the empty placeholder.
        if (functionSpec.alreadyAdded) {
            dataBinding.apply {
                functionDeleteIcon.visibility = View.VISIBLE
                functionIcon.visibility = View.VISIBLE
                blankImage.visibility = View.GONE
                functionNameText.text = functionSpec.title
                ImageUtils.loadImage(
                    requireContext(),
                    functionSpec.icon,
                    functionIcon
                )
                // Gradient from the spec's start and end colours with a 24 dp corner radius in
                // pixels, e.g. 72 px at density 3.
                parentFunction.background = BackgroundUtils.createGradientBackground(
                    arrayOf(
                        functionSpec.backgroundColor.startColor,
                        functionSpec.backgroundColor.endColor
                    ),
                    cornerRadius = ResourceUtil.dpToPx(24f).toFloat()
                )
            }
            // Marks the matching adapter entry as added, found by indexOf as in onAddClick; the
            // parent cast that follows uses as, so a parent that is not a BasePanelFragment throws
            // ClassCastException.
            adapter.markFunctionAdded(adapter.functions.indexOf(functionSpec))
            (parentFragment as BasePanelFragment).saveIcon?.isEnabled = true
        } else {
            (parentFragment as BasePanelFragment).saveIcon?.isEnabled = false
            // The empty state keeps the spec's colours but passes the alpha prefix noted below.
            dataBinding.apply {
                functionDeleteIcon.visibility = View.GONE
                functionIcon.visibility = View.GONE
                blankImage.visibility = View.VISIBLE
                functionNameText.text = ""
                // "4D" 为约 30% 的透明度
                parentFunction.background = BackgroundUtils.createGradientBackground(
                    arrayOf(
                        functionSpec.backgroundColor.startColor,
                        functionSpec.backgroundColor.endColor
                    ),
                    "4D",
                    ResourceUtil.dpToPx(24f).toFloat()
                )
            }
        }
    }
}
