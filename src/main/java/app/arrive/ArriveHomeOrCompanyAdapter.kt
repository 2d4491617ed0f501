/*
 * Builds the fixed four-row settings list for the arrive-home or arrive-company screen: row 0 is a
 * location tips row, row 1 a needs-setting row, row 2 the address card and row 3 the WLAN card,
 * because each position is used as its own view type. Every view holder looks up
 * ArriveHomeOrCompanyViewModel with the fragment as owner, so all rows share one instance. The two
 * setting cards observe the address and wlan LiveData, write each new value into their description
 * and then ask the view model to recompute whether saving is allowed. Tapping a card opens a
 * location or WLAN selector with request code 101 or 102, which the hosting fragment's
 * onActivityResult routes back into the view model. When isEditable is true the home titles and
 * home scene are used, otherwise the company ones.
 */
package app.arrive

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.coloros.sceneservice.setting.SettingConstant
import com.coloros.sceneservice.setting.api.SettingAbilityApi
import com.coloros.shortcuts.LayoutResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.base.utils.ToastUtils
import com.coloros.shortcuts.baseui.BaseViewHolder
import com.garberex.appcompat.cardlist.COUICardListHelper
import com.coloros.shortcuts.databinding.ActivityArriveNeedSettingBinding
import com.coloros.shortcuts.databinding.ActivityArriveSettingValueBinding
import com.coloros.shortcuts.databinding.ItemEmptyLayoutBinding
import com.coloros.shortcuts.databinding.ItemLocationServiceTipsBinding
import resources.DimenRes
import com.coloros.shortcuts.R.attr as CouiColorAttrs

/**
 * 到家到公司设置项adapter
 */
class ArriveHomeOrCompanyAdapter(private val fragment: Fragment) :
    RecyclerView.Adapter<ArriveHomeOrCompanyAdapter.BaseArriveViewHolder>() {

    companion object {

        private const val TAG = "ArriveHomeOrCompanyAdapter"

        /**
         * These values double as adapter positions because getItemViewType returns the position
         * unchanged, so changing a constant moves or drops its row.
         */
        const val TYPE_NEED_TIPS = 0x1
        const val TYPE_LOCATION_TIPS = 0x0

        const val TYPE_ADDRESS = 0X2
        private const val TYPE_WIFI = 0X3
    }

    /**
     * The fragment sets this before attaching the adapter, and it is passed to every holder on
     * each bind. Changing it later only shows once rows are rebound.
     */
    var isEditable = true

    /**
     * Fixed at four, so positions 0 to 3 map one-to-one onto the four type constants.
     */
    override fun getItemCount(): Int {
        return 4
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onBindViewHolder(baseArriveViewHolder: BaseArriveViewHolder, position: Int) {
        baseArriveViewHolder.bind(isEditable)
    }

    /**
     * Both setting cards share one layout, and each is given its type so that bind can choose
     * address or WLAN handling.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): BaseArriveViewHolder {
        return when (viewType) {
            TYPE_LOCATION_TIPS -> LocationTipsViewHolder(
                fragment, BaseViewHolder.createBinding(viewGroup, LayoutResources.item_location_service_tips)
            )
            TYPE_NEED_TIPS -> NeedSettingViewHolder(
                fragment,
                BaseViewHolder.createBinding(viewGroup, LayoutResources.activity_arrive_need_setting),
                TYPE_NEED_TIPS
            )
            TYPE_ADDRESS -> {
                ArriveSettingViewHolder(
                    fragment, BaseViewHolder.createBinding(
                        viewGroup,
                        LayoutResources.activity_arrive_setting_value
                    ),
                    TYPE_ADDRESS
                )
            }
            TYPE_WIFI -> {
                ArriveSettingViewHolder(fragment, BaseViewHolder.createBinding(
                    viewGroup,
                    LayoutResources.activity_arrive_setting_value
                ),
                    TYPE_WIFI
                )
            }
            else -> EmptyViewHolder(fragment, BaseViewHolder.createBinding(viewGroup, LayoutResources.item_empty_layout))
        }
    }

    open class BaseArriveViewHolder(
        val fragment: Fragment,
        view: View,
        protected val viewType: Int
    ) : BaseViewHolder(view) {
        protected val viewModel: ArriveHomeOrCompanyViewModel
        private val defaultValue: String = ResourceUtil.getStringFromAny(StringResources.task_config_default_value)

        /**
         * ViewModelProvider with the fragment as owner returns the instance already stored for
         * that fragment, so every holder reads and writes the same LiveData.
         */
        init {
            viewModel = ViewModelProvider(fragment)[ArriveHomeOrCompanyViewModel::class.java]
        }

        /**
         * 绑定数据入口方法
         */
        open fun bind(isEditable: Boolean) {}
    }
    /**
     * These holders keep the base no-op bind, so their layouts are shown as inflated.
     */
    class EmptyViewHolder(fragment: Fragment, binding: ItemEmptyLayoutBinding) :
        BaseArriveViewHolder(fragment, binding.root, TYPE_LOCATION_TIPS)
    class LocationTipsViewHolder(fragment: Fragment, binding: ItemLocationServiceTipsBinding) :
        BaseArriveViewHolder(fragment, binding.root, TYPE_LOCATION_TIPS)
    class NeedSettingViewHolder(fragment: Fragment, binding: ActivityArriveNeedSettingBinding, viewType: Int) :
        BaseArriveViewHolder(fragment, binding.root, viewType)
    /**
     * 处理到家和公司的VH
     */
    class ArriveSettingViewHolder(
        fragment: Fragment, settingDataBinding: ActivityArriveSettingValueBinding,
        viewType: Int
    ): BaseArriveViewHolder(fragment, settingDataBinding.root, viewType) {
        private val binding: ActivityArriveSettingValueBinding = settingDataBinding
        private val clickFilter: QuickClickFilter = QuickClickFilter(TAG)
        /**
         * The observers are kept as fields so that the same instances can be removed before they
         * are registered again on a rebind.
         */
        private val addressObserver = Observer<String> { s: String -> this.updateAddress(s) }
        private val wlanObserver = Observer<String> { s: String -> updateWlan(s) }

        /**
         * 绑定地址信息的事件和监听
         */
        private fun bindAddress(editable: Boolean) {
            // With editable true the card shows the home address title, with false the company
            // address title.
            binding.title.setText(
                if (editable) StringResources.task_config_title_home_address else StringResources.company_address
            )
            // The observer is tied to the fragment's view lifecycle and redraws the description on
            // each address change.
            viewModel.address.removeObserver(addressObserver)
            viewModel.address.observe(fragment.viewLifecycleOwner, addressObserver)
            // The listener is replaced on every bind so that it captures the current editable
            // value.
            binding.cardLayout.setOnClickListener { view: View -> onAddressClick(editable, view) }
        }

        private fun updateAddress(address: String) {
            LogUtils2.logDebug(
                TAG,
                "bind: update address"
            )
            // Skipped when the fragment has no context. The description is reset to the theme's
            // primary text colour, falling back to 0 if the attribute is not resolved.
            fragment.context?.let { binding.description.setTextColor(ResourceUtil.getThemeColor(it, CouiColorAttrs.couiColorPrimaryText, 0)) }
            binding.description.text = address
            // LiveData delivers the current value as soon as the observer becomes active, so this
            // also runs on the first bind as well as on every later change.
            viewModel.updateMenuSaveState()
        }
        /**
         * 点击地址并处理回调
         */
        private fun onAddressClick(editable: Boolean, view: View) {
            // The quick-click filter drops repeated taps, so only one selector is launched.
            if (clickFilter.needFilter()) return
            try {
                if (editable) {
                    // Request code 101 is the one the fragment's onActivityResult sends to
                    // handleAddressResult.
                    SettingAbilityApi.startLocationSelectorActivity(
                        SettingConstant.Scene.Home,
                        101,
                        view.context as Activity
                    )
                } else {
                    SettingAbilityApi.startLocationSelectorActivity(
                        SettingConstant.Scene.Company,
                        101,
                        view.context as Activity
                    )
                }
            } catch (exception: Exception) {
                // Any exception, including a context that is not an Activity, ends here. The user
                // only sees a toast and no selector opens.
                LogUtils2.logInfo(
                    TAG,
                    "address scene service don't support"
                )
                ToastUtils.showToastResource(StringResources.unsupport_toast_2)
            }
        }
        /**
         * 绑定wifi信息的事件和监听
         */
        private fun bindWlan(editable: Boolean) {
            binding.title.setText(if (editable) StringResources.home_wlan else StringResources.company_wlan)
            // Same remove-then-observe order as for the address, for the same reason.
            viewModel.wlan.removeObserver(wlanObserver)
            viewModel.wlan.observe(fragment.viewLifecycleOwner, wlanObserver)
            binding.cardLayout.setOnClickListener { view: View -> onWlanClick(editable, view) }
        }
        private fun updateWlan(wlan: String) {
            LogUtils2.logDebug(TAG, "bind: update wlan")
            fragment.context?.let { binding.description.setTextColor(ResourceUtil.getThemeColor(it, CouiColorAttrs.couiColorPrimaryText, 0)) }
            binding.description.text = wlan
            viewModel.updateMenuSaveState()
        }
        /**
         * 点击wlan并处理回调
         */
        private fun onWlanClick(editable: Boolean, view: View) {
            // Repeated taps are filtered here as in onAddressClick.
            if (clickFilter.needFilter()) return
            try {
                if (editable) {
                    // Request code 102 is the one the fragment's onActivityResult sends to
                    // handleWlanResult.
                    SettingAbilityApi.startWlanSelectorActivity(
                        SettingConstant.Scene.Home,
                        102,
                        view.context as Activity
                    )
                } else {
                    SettingAbilityApi.startWlanSelectorActivity(
                        SettingConstant.Scene.Company,
                        102,
                        view.context as Activity
                    )
                }
            } catch (exception: Exception) {
                LogUtils2.logInfo(TAG, "wlan scene service don't support")
                ToastUtils.showToastResource(StringResources.unsupport_toast_2)
            }
        }
        override fun drawDivider(): Boolean {
            return true
        }
        /**
         * The divider starts in line with the title text.
         */
        override fun getDividerStartAlignView(): View {
            return binding.title
        }
        override fun getDividerEndInset(): Int {
            // requireContext throws if the fragment is detached when the divider is measured.
            return fragment.requireContext().resources
                .getDimensionPixelSize(DimenRes.coui_card_list_item_right_padding)
        }
        /**
         * 绑定数据入口方法
         */
        override fun bind(isEditable: Boolean) {
            super.bind(isEditable)
            // The base bind does nothing, so only the two setting cards get any binding.
            when (viewType) {
                TYPE_ADDRESS -> {
                    bindAddress(isEditable)
                    // The address card gets the head background and the WLAN card the tail
                    // background, so the two render as one grouped card. Swapping their positions
                    // would need these swapped too.
                    COUICardListHelper.setItemCardBackground(binding.cardLayout, COUICardListHelper.HEAD)
                }
                TYPE_WIFI -> {
                    bindWlan(isEditable)
                    COUICardListHelper.setItemCardBackground(binding.cardLayout, COUICardListHelper.TAIL)
                }
            }
        }
    }
}
