/*
 * Shows the three address options (arrive, leave, nearby) and opens an AddressSettingFragment
 * panel for the one tapped, passing a route number and the trigger ID read from its arguments.
 * When built with an initial setting whose value is an ActionListOptionsValue with a non-empty
 * description, it opens the matching panel by itself once, after the view is set up. The click
 * listeners read the triggerId field at tap time, so they use the value copied from the arguments
 * in initView, not the 10017 start value. Each time the view is created, it also passes a location
 * value to the SettingValueHandler that Koin supplies, if there is one.
 */
package com.coloros.shortcuts.ui.component.type.address

import android.os.Bundle
import android.view.View
import app.KoinComponentHelper
import com.coloros.shortcuts.R
import com.coloros.shortcuts.base.utils.ClickUtils
import com.coloros.shortcuts.baseui.BaseViewModel
import com.coloros.shortcuts.baseui.BaseViewModelFragment
import com.coloros.shortcuts.framework.db.entity.spec_config.ConfigSettingValue
import com.garberex.appcompat.panel.COUIPanelFragment
import configui.ConfigSettingUiModel
import app.binding.ArriveLeaveCardBinding
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.pager.PanelHost
import setting.SettingValueHandler

class AddressContentFragment(
    private val initSettingModel: ConfigSettingUiModel<*>? = null
) : BaseViewModelFragment<BaseViewModel, ArriveLeaveCardBinding>(), PanelHost {
    /**
     * Start value only, because initView overwrites it from the arguments in the same main-thread
     * call that registers the listeners, before any tap can read it.
     */
    private var triggerId = 10017

    /**
     * Held on the fragment instance rather than the view, so the auto-open in initView happens
     * only once, even if the view is created again.
     */
    private var selectedPanelOpened = false

    override fun getLayoutId(): Int = R.layout.fragment_address_content

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override val panelFragment: COUIPanelFragment?
        get() = parentFragment as? COUIPanelFragment

    override val hasMainPanel: Boolean
        get() = initSettingModel != null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // When Koin yields no handler, the call is skipped and no location value is sent.
        KoinComponentHelper.injectFactory<SettingValueHandler>()?.handle(ConfigSettingValue.LocationValue())
    }

    private fun initView() {
        dataBinding.apply {
            arriveLayout.setOnClickListener {
                // A tap that ClickUtils.isFastClick flags opens no panel.
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                replacePanelFragment(
                    AddressSettingFragment.newInstance(
                        1,
                        triggerId
                    )
                )
            }
            leaveLayout.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                replacePanelFragment(
                    AddressSettingFragment.newInstance(
                        2,
                        triggerId
                    )
                )
            }
            arriveNearLayout.setOnClickListener {
                if (ClickUtils.isFastClick(it)) {
                    return@setOnClickListener
                }
                replacePanelFragment(
                    AddressSettingFragment.newInstance(
                        3,
                        triggerId
                    )
                )
            }
            // The arguments must be set before the view is created, because a null bundle makes
            // the !! throw; a bundle without the key gives 10024.
            triggerId = arguments?.getInt("triggerId", 10024)!!
            // These triggers show the company variants of the descriptions
            if (triggerId == 10025
                || triggerId == 10018
            ) {
                description.setText(R.string.spec_when_arrive_company_excute)
                description1.setText(R.string.spec_when_leave_company_excute)
                description2.setText(R.string.spec_when_arrive_around_company_excute)
            }
            // Dispatchers.Main posts the block, so the auto-open runs only after onViewCreated has
            // returned.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                if (!selectedPanelOpened) {
                    selectedPanelOpened = true
                    openPanelForSelectedValue()
                }
            }
        }
    }


    // Opens the setting panel that matches the previously selected option
    private fun openPanelForSelectedValue() {
        (initSettingModel?.configSettingValue as? ConfigSettingValue.ActionListOptionsValue)?.apply {
            // A null or empty description skips the auto-open entirely.
            if (des.isNullOrEmpty()) {
                return
            }
            // The saved index maps to a route as follows: 0 gives route 1 (arrive), 1 gives route
            // 3 (nearby) and 2 gives route 2 (leave). For example, index 1 opens the nearby panel,
            // and any other index opens nothing.
            when (index) {
                1 -> {
                    replacePanelFragment(
                        AddressSettingFragment.newInstance(
                            3,
                            triggerId
                        )
                    )
                }
                2 -> {
                    replacePanelFragment(
                        AddressSettingFragment.newInstance(
                            2,
                            triggerId
                        )
                    )
                }
                0 -> {
                    replacePanelFragment(
                        AddressSettingFragment.newInstance(
                            1,
                            triggerId
                        )
                    )
                }
                else -> {}
            }
        }
    }

}
