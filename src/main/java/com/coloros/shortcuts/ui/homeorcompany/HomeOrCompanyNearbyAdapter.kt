/*
 * Builds a fixed four-row settings list for a home or company location: location-service tips,
 * name, address and a WLAN switch, one holder type per row. Every holder gets the same
 * HomeOrCompanyNearbyViewModel scoped to the fragment, so all rows read and write one shared
 * state. The address and WLAN holders register LiveData observers only on their first bind and
 * then update titles, values, visibility and card backgrounds whenever the view model changes.
 * Clicks on the address row and the WLAN content row go to listeners the owner sets on the
 * adapter; these are read at bind time, so a listener assigned later only takes effect on the next
 * bind.
 */
package com.coloros.shortcuts.ui.homeorcompany

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.R
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyAddressBinding
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyNameBinding
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyWifiSwitchBinding
import com.coloros.shortcuts.databinding.ItemLocationServiceTipsBinding
import com.garberex.appcompat.cardlist.COUICardListHelper
import logging.Logger
import com.coloros.shortcuts.utils.ResourceUtils

class HomeOrCompanyNearbyAdapter(private val fragment: Fragment) :
    RecyclerView.Adapter<HomeOrCompanyNearbyAdapter.BaseEditViewHolder>() {

    var wlanClickListener: View.OnClickListener? = null
    var addressClickListener: View.OnClickListener? = null
    /**
     * Read once when the adapter is built; shown in place of an empty address or Wi-Fi name.
     */
    private val defaultText = ResourceUtils.getString(R.string.task_config_default_value)

    companion object {
        private const val TAG = "HomeOrCompanyNearbyAdapter"
    }

    open class BaseEditViewHolder(
        val fragment: Fragment,
        root: View
    ) : BaseViewHolder(root) {

        /**
         * ViewModelProvider keyed on the same fragment returns one instance for every holder,
         * which is how a switch change in one row reaches observers in another.
         */
        protected val viewModel =
            ViewModelProvider(fragment).get(HomeOrCompanyNearbyViewModel::class.java)
        /**
         * No-op by default; onBindViewHolder calls it for every position, so holders without state
         * need no override.
         */
        open fun bind() {
        }
    }


    class EmptyViewHolder(fragment: Fragment, binding: ItemEmptyLayoutBinding) :
        BaseEditViewHolder(fragment, binding.root) {
    }

    class NameEditViewHolder(
        fragment: Fragment,
        binding: ItemHomeOrCompanyNameBinding
    ) :
        BaseEditViewHolder(fragment, binding.root) {

    }

    class LocationServiceTipsViewHolder(
        fragment: Fragment,
        binding: ItemLocationServiceTipsBinding
    ) :
        BaseEditViewHolder(fragment, binding.root) {
    }

    inner class AddressViewHolder(
        fragment: Fragment,
        private val binding: ItemHomeOrCompanyAddressBinding
    ) : BaseEditViewHolder(fragment, binding.root) {
        /**
         * Observers are tied to the fragment's lifecycle, not to this holder, so registering again
         * on each rebind would stack duplicate observers that all fire per change; this flag
         * limits registration to the first bind.
         */
        private var observersRegistered = false


        override fun drawDivider(): Boolean {
            return true
        }


        override fun getDividerEndInset(): Int {
            return fragment.requireContext().resources
                .getDimensionPixelSize(R.dimen.coui_card_list_item_right_padding)
        }


        /**
         * The divider starts at the title's left edge instead of the card's edge.
         */
        override fun getDividerStartAlignView(): View {
            return binding.homeTitle
        }

        override fun bind() {
            super.bind()
            binding.root.setOnClickListener(addressClickListener)
            // The title switches between home and company wording whenever isHome changes, not
            // only at bind.
            if (!observersRegistered) viewModel.isHome.observe(fragment) { isHome ->
                if (isHome) {
                    binding.homeTitle.setText(R.string.task_config_title_home_address)
                } else {
                    binding.homeTitle.setText(R.string.company_address)
                }
            }
            if (!observersRegistered) viewModel.address.observe(fragment) { address ->
                if (address.isEmpty()) {
                    binding.addressValue.text = defaultText
                } else {
                    binding.addressValue.text = address
                }
                // When the fragment is detached, activity is null, so the text is still updated
                // but the color is left unchanged.
                fragment.activity?.let {
                    binding.addressValue.setTextColor(
                        ResourceUtils.getAttrColor(
                            it,
                            R.attr.couiColorPrimaryText,
                            0
                        )
                    )
                }
                // Each address change recomputes whether saving is allowed, since an empty address
                // leaves the default text shown.
                viewModel.updateSaveEnabled()
            }
            // Unlike the observers, the card background is reapplied on every bind.
            COUICardListHelper.setItemCardBackground(binding.rootLayout, 1);
            observersRegistered = true
        }
    }

    /**
     * Picks background variant 2 when the switch is on and 3 when it is off; the WLAN holder calls
     * it both from the observer and on bind.
     */
    private fun updateCardBackground(
        binding: ItemHomeOrCompanyWifiSwitchBinding,
        isOpen: Boolean
    ) {
        if (isOpen) {
            COUICardListHelper.setItemCardBackground(binding.switchParent, 2);
        } else {
            COUICardListHelper.setItemCardBackground(binding.switchParent, 3);
        }
    }

    inner class WlanSwitchViewHolder(
        fragment: Fragment,
        private val binding: ItemHomeOrCompanyWifiSwitchBinding
    ) : BaseEditViewHolder(fragment, binding.root) {
        private var observersRegistered = false
        private fun onWlanCheckedChanged(view: CompoundButton, isChecked: Boolean) {
            viewModel.setWlanOpen(isChecked)
        }

        override fun bind() {
            super.bind()
            // Detaching the listener first keeps the observer's initial delivery, which sets
            // isChecked, from echoing back into setWlanOpen.
            binding.wlanSwitch.setOnCheckedChangeListener(null)
            if (!observersRegistered) viewModel.wlanOpen.observe(fragment) { isOpen ->
                Logger.d(TAG, "bind: observe wlan changed:${isOpen}")
                binding.wlanSwitch.isChecked = isOpen
                // The Wi-Fi name row exists only while WLAN is on, e.g. isOpen false hides
                // contentParent and switches the card to variant 3.
                binding.contentParent.visibility = if (isOpen) View.VISIBLE else View.GONE
                updateCardBackground(binding, isOpen)
            }
            binding.wlanSwitch.setOnCheckedChangeListener { view: CompoundButton, isChecked: Boolean ->
                onWlanCheckedChanged(view, isChecked)
            }
            binding.contentParent.setOnClickListener(wlanClickListener)
            if (!observersRegistered) viewModel.isHome.observe(fragment) { isHome ->
                Logger.d(TAG, "bind: observe home type:${isHome}")
                if (isHome) {
                    binding.wlanTitle.setText(R.string.home_wlan)
                } else {
                    binding.wlanTitle.setText(R.string.company_wlan)
                }
            }
            if (!observersRegistered) viewModel.wifiName.observe(fragment) { wifiName ->
                Logger.d(TAG, "bind: observe wlan")
                if (wifiName.isEmpty()) {
                    binding.wlanValue.text = defaultText
                } else {
                    binding.wlanValue.text = wifiName
                }
                fragment.activity?.let {
                    binding.wlanValue.setTextColor(
                        ResourceUtils.getAttrColor(
                            it,
                            R.attr.couiColorPrimaryText,
                            0
                        )
                    )
                }
                // As with the address, a new Wi-Fi name recomputes the save-enabled state.
                viewModel.updateSaveEnabled()
            }
            // The observer runs only on changes, so a rebind recomputes the background from the
            // switch's current state; a checked switch gives variant 2.
            updateCardBackground(binding, binding.wlanSwitch.isChecked)
            // The content row always uses variant 3, regardless of the switch.
            COUICardListHelper.setItemCardBackground(binding.contentParent, 3);
            observersRegistered = true
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseEditViewHolder {
        // viewType equals the position, so 0 to 3 map to the four rows; the else branch is there
        // to make the when exhaustive.
        return when (viewType) {
            0 -> LocationServiceTipsViewHolder(
                fragment,
                BaseViewHolder.inflateBinding(
                    parent,
                    R.layout.item_location_service_tips
                )
            )

            1 -> NameEditViewHolder(
                fragment,
                BaseViewHolder.inflateBinding(
                    parent,
                    R.layout.item_home_or_company_name_
                )
            )

            2 -> AddressViewHolder(
                fragment,
                BaseViewHolder.inflateBinding(
                    parent,
                    R.layout.item_home_or_company_address
                )
            )

            3 -> WlanSwitchViewHolder(
                fragment,
                BaseViewHolder.inflateBinding(
                    parent,
                    R.layout.item_home_or_company_wifi_switch
                )
            )

            else -> EmptyViewHolder(
                fragment,
                BaseViewHolder.inflateBinding(
                    parent,
                    R.layout.item_empty_layout
                )
            )
        }
    }

    override fun onBindViewHolder(holder: BaseEditViewHolder, position: Int) {
        holder.bind()
    }

    /**
     * The list length is fixed; no row is added or removed at runtime.
     */
    override fun getItemCount(): Int = 4

    /**
     * Using the position as the type gives each row its own holder class, so RecyclerView never
     * reuses one row's holder for another.
     */
    override fun getItemViewType(position: Int): Int = position

}
