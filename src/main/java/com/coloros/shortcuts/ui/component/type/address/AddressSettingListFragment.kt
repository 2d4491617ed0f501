/*
 * Sets up an address trigger inside a bottom-sheet panel. onViewCreated reads route and triggerId
 * from the arguments and places WhenAddressArriveFragment in the container with the same
 * arguments. It also keeps the finish button enabled only while the view model's saveEnabled is
 * true. Confirming closes the enclosing bottom sheet and then saves through the view model with
 * route.
 */
package com.coloros.shortcuts.ui.component.type.address

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.databinding.FragmentAddressSettingBinding
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment
import com.coloros.shortcuts.base.utils.ClickUtils

/*
 * address setting add/editor fragment.
 */
class AddressSettingListFragment : BaseViewModelFragment<AddressViewModel, FragmentAddressSettingBinding>() {

    /**
     * These defaults apply only when arguments are null; otherwise getInt's defaults, which have
     * the same values, cover missing keys.
     */
    private var route = 1
    private var triggerId = 10024

    override fun getViewModelClass(): Class<AddressViewModel> {
        return AddressViewModel::class.java
    }

    override fun getLayoutId(): Int = R.layout.fragment_address_setting

    private fun bindViews() {
        dataBinding.finishButton.setOnClickListener { onConfirmClick(it) }
        viewModel.saveEnabled.observe(viewLifecycleOwner) {
            dataBinding.finishButton.isEnabled = it
        }
    }

    private fun showWhenArriveFragment() {
        val addressFragment = WhenAddressArriveFragment().apply {
            // The child gets the same Bundle, so it sees route and triggerId as passed to this
            // fragment.
            arguments = this@AddressSettingListFragment.arguments
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.address_setting_contain, addressFragment)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Activity results are passed on to whatever fragment currently fills the container.
        val sysFragment = childFragmentManager.findFragmentById(R.id.address_setting_contain)
        sysFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.apply {
            route = getInt("route", 1)
            triggerId = getInt("triggerId", 10024)
        }
        showWhenArriveFragment()
        bindViews()
    }

    private fun onConfirmClick(view: View) {
        // Taps that ClickUtils counts as too fast are ignored, so a burst of taps saves only once.
        if (ClickUtils.isFastClick(view)) return

        // The sheet is closed before saveData runs, and the save uses the route read from the
        // arguments.
        dismiss()
        viewModel.saveData(route)
    }

    /**
     * Walks up two levels, from the panel fragment to its parent, and closes that parent as a
     * bottom-sheet dialog fragment.
     */
    private fun dismiss() {
        (parentFragment as? COUIPanelFragment)?.parentFragment.let {
            (it as COUIBottomSheetDialogFragment).dismiss()
        }
    }
}
