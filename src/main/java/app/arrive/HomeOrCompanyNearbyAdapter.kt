/*
 * Shows a fixed list of four rows: a location tips row, a name row, an address card and a WLAN
 * switch card. Each position is its own view type. Every holder gets HomeOrCompanyNearbyViewModel
 * from the owning fragment, so rows are filled by observing LiveData rather than from adapter
 * data. The address and WLAN holders register their observers once per holder, with the fragment's
 * view lifecycle as owner. Each change to the address or WLAN name calls updateSaveEnabled. The
 * fragment must assign addressClickListener and wlanClickListener before rows are bound, because
 * holders read them inside bindView.
 */
package app.arrive

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyAddressBinding
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyNameBinding
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding
import com.coloros.shortcuts.databinding.ItemLocationServiceTipsBinding
import com.coloros.shortcuts.databinding.ItemHomeOrCompanyWifiSwitchBinding
import com.coloros.shortcuts.R.attr as CouiColorAttrs
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.framework.StringResources
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.garberex.appcompat.cardlist.COUICardListHelper
import resources.DimenRes

/**
 * The fragment is used both to scope the ViewModel for every holder and as the source of the view
 * lifecycle owner for row observers.
 */
class HomeOrCompanyNearbyAdapter(private val fragment: Fragment) :
    RecyclerView.Adapter<HomeOrCompanyNearbyAdapter.BaseViewHolder>() {

    /**
     * Placeholder text shown in the address and WLAN rows whenever the observed value is an empty
     * string.
     */
    private val defaultValue = ResourceUtil.getStringFromAny(StringResources.task_config_default_value)

    /**
     * Read at every bind of the address row, so a listener assigned after a bind only takes effect
     * from the next bind.
     */
    var addressClickListener: View.OnClickListener? = null
    /**
     * Attached to the WLAN value area (switchParentLayout), not to the switch itself, and it is
     * also read at bind time.
     */
    var wlanClickListener: View.OnClickListener? = null
    /**
     * Always four rows, one per ITEM_TYPE constant.
     */
    override fun getItemCount(): Int {
        return MAX_ITEM_COUNT
    }

    /**
     * Returning the position makes each row its own view type, so position 2 creates an
     * AddressViewHolder and position 3 a WlanViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * The view type equals the position, so this picks the holder and layout for that row and
     * inflates it through the shared base holder's createBinding.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            ITEM_TYPE_LOCATION -> {
                LocationTipsViewHolder(fragment, com.coloros.shortcuts.baseui.BaseViewHolder.createBinding(parent, LayoutResources.item_location_service_tips))
            }
            ITEM_TYPE_NAME -> {
                NameViewHolder(fragment, com.coloros.shortcuts.baseui.BaseViewHolder.createBinding(parent, LayoutResources.item_home_or_company_name_))
            }
            ITEM_TYPE_ADDRESS -> {
                AddressViewHolder(fragment, com.coloros.shortcuts.baseui.BaseViewHolder.createBinding(parent, LayoutResources.item_home_or_company_address))
            }
            ITEM_TYPE_WLAN -> {
                WlanViewHolder(fragment, com.coloros.shortcuts.baseui.BaseViewHolder.createBinding(parent, LayoutResources.item_home_or_company_wifi_switch))
            }
            else -> {
                EmptyViewHolder(fragment, com.coloros.shortcuts.baseui.BaseViewHolder.createBinding(parent, LayoutResources.item_empty_layout))
            }
        }
    }

    /**
     * The adapter passes no data here; each holder fills itself from the ViewModel.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindView()
    }

    /**
     * ViewModelProvider(fragment) returns the same ViewModel instance for every holder built with
     * the same fragment, so all rows read and write one shared state.
     */
    open class BaseViewHolder(
        val fragment: Fragment,
        root: View
    ) : com.coloros.shortcuts.baseui.BaseViewHolder(root) {
        protected val viewModel =
            ViewModelProvider(fragment).get(HomeOrCompanyNearbyViewModel::class.java)

        /**
         * Does nothing by default, so the tips and name rows keep their inflated layout unchanged.
         */
        open fun bindView() {
        }
    }

    class LocationTipsViewHolder(
        fragment: Fragment,
        binding: ItemLocationServiceTipsBinding
    ) : BaseViewHolder(fragment, binding.root)

    class NameViewHolder(
        fragment: Fragment,
        binding: ItemHomeOrCompanyNameBinding
    ) : BaseViewHolder(fragment, binding.root)

    /**
     * Declared inner so it can reach the adapter's addressClickListener and defaultValue.
     */
    inner class AddressViewHolder(
        fragment: Fragment,
        private val addressBinding: ItemHomeOrCompanyAddressBinding
    ) : BaseViewHolder(fragment, addressBinding.root) {

        /**
         * Holders can be rebound, and this flag stops repeated binds from adding duplicate
         * observers to the same LiveData.
         */
        private var observersAdded = false

        /**
         * The observers are added once per holder with the fragment's view as lifecycle owner, so
         * they stop delivering once the view is destroyed.
         */
        override fun bindView() {
            super.bindView()
            addressBinding.root.setOnClickListener(addressClickListener)
            if (!observersAdded) {
            observersAdded = true
            // A true value shows the home-address label and a false value shows the
            // company-address label.
            viewModel.nearbyEnabled.observe(fragment.viewLifecycleOwner) { enabled ->
                if (enabled) {
                    addressBinding.valueView.setText(StringResources.task_config_title_home_address)
                } else {
                    addressBinding.valueView.setText(StringResources.company_address)
                }
            }

            // An empty address shows defaultValue. The primary text theme color is reapplied on
            // every update, and save enablement is recomputed because the address feeds it.
            viewModel.address.observe(fragment.viewLifecycleOwner) { addressTitle ->
                if (addressTitle.isEmpty()) {
                    addressBinding.titleView.text = defaultValue
                } else {
                    addressBinding.titleView.text = addressTitle
                }
                fragment.activity?.let { it ->
                    addressBinding.titleView.setTextColor(ResourceUtil.getThemeColor(it, CouiColorAttrs.couiColorPrimaryText, 0));
                }
                viewModel.updateSaveEnabled()
            }
            }

            // HEAD shapes this card as the top of the grouped card list.
            COUICardListHelper.setItemCardBackground(addressBinding.cardLayout, COUICardListHelper.HEAD)
        }

        /**
         * The divider starts aligned with the label view and ends inset by the card list's right
         * padding.
         */
        override fun getDividerStartAlignView(): View {
            return addressBinding.valueView
        }

        override fun drawDivider(): Boolean {
            return true
        }

        override fun getDividerEndInset(): Int {
            return fragment.requireContext().resources.getDimensionPixelSize(DimenRes.coui_card_list_item_right_padding)
        }
    }

    inner class WlanViewHolder(
        fragment: Fragment,
        private val wlanDataBinding: ItemHomeOrCompanyWifiSwitchBinding
    ) : BaseViewHolder(fragment, wlanDataBinding.root) {

        /**
         * Set only in the second observer block, so both blocks in the same bind see false on the
         * first bind and are skipped on later binds.
         */
        private var observersAdded = false

        override fun bindView() {
            super.bindView()
            //remove pre listener
            wlanDataBinding.wlanSwitch.setOnCheckedChangeListener(null)
            // The switch listener is cleared before this observer is added, so a value delivered
            // now sets isChecked without calling back into setWlanOpen.
            if (!observersAdded) {
            viewModel.wlanOpen.observe(fragment.viewLifecycleOwner) { enabled ->
                LogUtils.logDebug("HomeOrCompanyNearbyAdapter", "bind: observe wlan changed:$enabled")
                wlanDataBinding.wlanSwitch.isChecked = enabled
                // The WLAN value area is shown only while WLAN is on.
                wlanDataBinding.switchParentLayout.visibility =
                    if (enabled) View.VISIBLE else View.GONE
                updateCardBackground(wlanDataBinding, enabled)
            }
            }
            // User toggles write back to the ViewModel, and the wlanOpen observer then updates
            // visibility and card shape.
            wlanDataBinding.wlanSwitch.setOnCheckedChangeListener { _, isChecked ->
                viewModel.setWlanOpen(isChecked)
            }
            wlanDataBinding.switchParentLayout.setOnClickListener(wlanClickListener)

            if (!observersAdded) {
            observersAdded = true
            // Picks the home or company WLAN label from the same flag the address row uses.
            viewModel.nearbyEnabled.observe(fragment.viewLifecycleOwner) { type ->
                LogUtils.logDebug("HomeOrCompanyNearbyAdapter", "bind: observe home type:$type")
                if (type) {
                    wlanDataBinding.wlanValueText.setText(StringResources.home_wlan)
                } else {
                    wlanDataBinding.wlanValueText.setText(StringResources.company_wlan)
                }
            }
            // Uses the same empty-to-default handling as the address row, then recomputes save
            // enablement.
            viewModel.wifi.observe(fragment.viewLifecycleOwner) { wlanName ->
                LogUtils.logDebug("HomeOrCompanyNearbyAdapter", "bind: observe wlan")
                if (wlanName.isEmpty()) {
                    wlanDataBinding.wlanTitleText.text = defaultValue
                } else {
                    wlanDataBinding.wlanTitleText.text = wlanName
                }
                fragment.activity?.let { fragmentActivity ->
                    wlanDataBinding.wlanTitleText.setTextColor(ResourceUtil.getThemeColor(fragmentActivity, CouiColorAttrs.couiColorPrimaryText, 0));
                }
                viewModel.updateSaveEnabled()
            }
            }

            // Applies the card shape from the switch's current state on each bind, independent of
            // whether an observer callback runs.
            updateCardBackground(wlanDataBinding, wlanDataBinding.wlanSwitch.isChecked)
            // The WLAN value area is always the tail card below the switch.
            COUICardListHelper.setItemCardBackground(wlanDataBinding.switchParentLayout, COUICardListHelper.TAIL)
        }
    }

    class EmptyViewHolder(fragment: Fragment, binding: ItemEmptyLayoutBinding) : BaseViewHolder(fragment, binding.root)

    // The switch card joins the WLAN card below it while WLAN is enabled
    private fun updateCardBackground(binding: ItemHomeOrCompanyWifiSwitchBinding, wlanEnable: Boolean) {
        if (wlanEnable) {
            COUICardListHelper.setItemCardBackground(
                binding.contentParentLayout,
                COUICardListHelper.MIDDLE
            )
        } else {
            COUICardListHelper.setItemCardBackground(
                binding.contentParentLayout,
                COUICardListHelper.TAIL
            )
        }
    }

    companion object {
        /**
         * Must equal the number of ITEM_TYPE values, because each position is also its view type.
         */
        private const val MAX_ITEM_COUNT = 4

        const val ITEM_TYPE_LOCATION = 0;
        const val ITEM_TYPE_NAME = 1;
        const val ITEM_TYPE_ADDRESS = 2;
        const val ITEM_TYPE_WLAN = 3;
    }

}
