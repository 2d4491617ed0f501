/*
 * Hosts the address-setting panel content. It replaces its container with a
 * WhenAddressArriveFragment that receives the same arguments, passes activity results on to that
 * child, and drives the finish button from the AddressViewModel. The button is enabled only while
 * saveEnabled emits true. A click closes the enclosing bottom sheet and then asks the view model
 * to save for the current route.
 */
package com.coloros.shortcuts.ui.component.type.address

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.ViewIds
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.garberex.appcompat.panel.COUIPanelFragment

import com.coloros.shortcuts.databinding.FragmentAddressSettingBinding

class AddressSettingContentFragment : BaseViewModelFragment<AddressViewModel, FragmentAddressSettingBinding>() {
    /**
     * These are the defaults used when no arguments are given; onViewCreated overwrites them from
     * the "route" and "triggerId" keys.
     */
    private var route = 1
    private var triggerId = 10024

    override fun getViewModelClass(): Class<AddressViewModel> {
        return AddressViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return LayoutResources.fragment_address_setting
    }

    private fun bindEvents() {
        dataBinding.finishButton.setOnClickListener {
            // Taps that ClickUtils.isFastClick flags are ignored, so a quick double tap dismisses
            // and saves only once.
            if (ClickUtils.isFastClick(it)) return@setOnClickListener


            dismiss()
            viewModel.saveData(route)
        }
        viewModel.saveEnabled.observe(viewLifecycleOwner) { enable ->
            dataBinding.finishButton.isEnabled = enable
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each result is passed on to whatever fragment currently sits in the container, so the
        // child's own request-code handling runs.
        childFragmentManager.findFragmentById(ViewIds.address_setting_contain)?.onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    private fun addAddressFragment() {
        childFragmentManager
            .beginTransaction()
            .replace(ViewIds.address_setting_contain, WhenAddressArriveFragment().apply {
                // The child reads route and triggerId from this same Bundle, so both fragments
                // work with the same values.
                arguments = this@AddressSettingContentFragment.arguments
            })
            .commit()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            route = it.getInt("route", 1)
            triggerId = it.getInt("triggerId", 10024)
        }

        addAddressFragment()
        bindEvents()
    }

    private fun dismiss() {
        ((parentFragment as? COUIPanelFragment)?.parentFragment as COUIBottomSheetDialogFragment).dismiss()
    }
}
