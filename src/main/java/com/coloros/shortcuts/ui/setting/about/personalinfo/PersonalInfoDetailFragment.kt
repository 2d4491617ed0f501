/*
 * Shows a detail screen for one category of collected personal data, chosen by the "category"
 * string extra on the hosting activity's intent. onCreateView reads that key.
 * initViewsAndObservers then looks up the preferences, hooks the time-range popup onto the title
 * category and observes the view model's records. initBasicInfo fills the fixed summaries and
 * starts the first count. Picking a range in the popup stores its index in selectedIndex, rewrites
 * the title's right-hand text and reloads the count through loadCategoryData; call, SMS and
 * location counts arrive later through the records LiveData, while DCC and DUID counts are
 * computed on the spot.
 */
package com.coloros.shortcuts.ui.setting.about.personalinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import app.ShortcutPreferenceFragment
import com.coloros.shortcuts.DrawableResources
import com.coloros.shortcuts.StringResources
import com.coloros.shortcuts.XmlResources
import com.coloros.shortcuts.base.helper.QuickClickFilter
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ResourceUtil
import com.coloros.shortcuts.baseui.BaseUiDimenResources
import com.coloros.shortcuts.framework.db.entity.CollectRecord
import com.garberex.appcompat.poplist.COUIPopupListWindow
import com.garberex.appcompat.poplist.PopupListItem
import com.garberex.appcompat.preference.COUIPreference
import com.garberex.appcompat.preference.COUIPreferenceCategory
import resources.IdResources

class PersonalInfoDetailFragment : ShortcutPreferenceFragment() {

    /**
     * Gates the widget click: a click for which needFilter() returns true is dropped before any
     * popup work is done.
     */
    private val logger = QuickClickFilter(TAG)

    /**
     * Last popup shown, kept so that a new click can dismiss it before opening another and so that
     * the dismiss listener can be attached after show().
     */
    private var popupWindow: COUIPopupListWindow? = null

    private lateinit var personalInfoDetailViewModel: PersonalInfoDetailViewModel

    /**
     * Value of the activity intent's "category" extra, compared against the view model's KEY_*
     * constants; a null or unknown value only logs in initBasicInfo and loadCategoryData.
     */
    private var categoryKey: String? = null

    private var timeOptions: Array<String>? = null
    /**
     * Index into timeOptions and the range passed to every view model query; it starts at 0, the
     * first option, and only a popup pick changes it.
     */
    private var selectedIndex = 0
    private var timeCategory: COUIPreferenceCategory? = null

    private var itemOne: COUIPreference? = null
    private var itemTwo: COUIPreference? = null
    private var itemThree: COUIPreference? = null
    private var itemFour: COUIPreference? = null
    private var itemFive: COUIPreference? = null

    companion object {

        fun newInstance(): PersonalInfoDetailFragment {
            return PersonalInfoDetailFragment()
        }

        private const val TAG = "PersonalInfoDetailFragment"
    }

    /**
     * Sets the per-category summaries of items one, two, four and five and starts the first count
     * for item three. It needs the item fields and personalInfoDetailViewModel to be set, so it
     * runs at the end of initViewsAndObservers. For call, SMS and location, itemThree is not
     * touched here; updateCollectTimes fills it once records are posted.
     */
    private fun initBasicInfo() {
        when (categoryKey) {
            PersonalInfoDetailViewModel.KEY_LOCATION -> {
                // Starts the same background query that loadCategoryData would make for this key.
                personalInfoDetailViewModel.getLocationData(selectedIndex)
                itemOne?.summary = ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_location_des_001)
                itemTwo?.summary = ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_location_des_002)
                itemFour?.summary = "**********"
            }

            PersonalInfoDetailViewModel.KEY_DCC -> {
                itemOne?.summary = ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_recommend_001)
                itemTwo?.summary = ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_recommend_002)
                // For DCC the count is computed without a background thread, so itemThree is set
                // right away.
                loadCategoryData()
                itemFour?.summary = "/"
                itemFive?.summary = ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_recommend_004)
            }

            PersonalInfoDetailViewModel.KEY_SMS -> {
                personalInfoDetailViewModel.getSmsData(selectedIndex)
                itemOne?.summary = ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_sms_des_001)
                itemTwo?.summary = ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_sms_des_002)
                itemFour?.summary = "/"
            }

            PersonalInfoDetailViewModel.KEY_CALL -> {
                personalInfoDetailViewModel.getCallData(selectedIndex)
                itemOne?.summary = ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_call_des_001)
                itemTwo?.summary = ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_call_des_002)
                itemFour?.summary = "/"
            }

            PersonalInfoDetailViewModel.KEY_DUID -> {
                itemOne?.summary = ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_recommend_001)
                itemTwo?.summary = ResourceUtil.getStringFromAny(StringResources.settings_personal_info_duid_002)
                loadCategoryData()
                itemFour?.summary = "/"
                itemFive?.summary = ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_recommend_004)
            }

            else -> LogUtils.d(TAG, "initBasicInfo else")
        }
    }

    /**
     * Builds and shows the range popup anchored at the clicked widget view, with the item at
     * selectedIndex checked. The arrow icon inside that view switches to the expanded drawable
     * while the popup shows and back to the folded one on dismiss; if the view has no such icon,
     * only the arrow steps are skipped.
     */
    private fun showItemOptionView(view: View, ctx: Context) {
        LogUtils.d(TAG, "showItemOptionView")

        val arrowImageView = view.findViewById<ImageView>(IdResources.icon_in_composition)
        val options = timeOptions

        val resData = mutableListOf<PopupListItem>()
        val builder = PopupListItem.Builder()

        if (options != null) {
            for (i in options.indices) {
                // A single builder is shared across all items, so it is reset before each one is
                // filled.
                builder.reset()
                if (i == selectedIndex) {
                    builder.setIsChecked(true)
                }
                builder.setTitle(options[i])
                resData.add(builder.build())
            }
        }

        val popupWindow = COUIPopupListWindow(ctx).apply {
            // Stores the new window in the field too, so a later click can dismiss it and the
            // listeners below are attached to it.
            this@PersonalInfoDetailFragment.popupWindow = this
            this.setItemList(resData)
            this.setDismissTouchOutside(true)
            this.anchorView = view
            this.setOnItemClickListener(
              PersonalInfoDetailViewModel.PopupItemClickListener(this, object : PositionCallback {
                override fun onPositionSelected(index: Int) {
                    selectedIndex = index
                    updateTimeSummary()
                    loadCategoryData()
                }
              })
            )
            this.menuWidth = ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_178)
            this.setHeight(ResourceUtil.getDimenPixelOffset(BaseUiDimenResources.dp_50))
        }

        popupWindow.show(view)
        // Set through the field after show(); the field holds this same window.
        this.popupWindow?.setOnDismissListener { resetArrowIcon(arrowImageView) }

        this.popupWindow?.let {
            if (it.isShowing && arrowImageView != null) {
                arrowImageView.setImageResource(DrawableResources.arrow_expand)
            }
        }
    }

    private fun resetArrowIcon(arrowImageView: ImageView?) {
        arrowImageView?.setImageResource(DrawableResources.arrow_fold)
    }

    /**
     * Writes the chosen range label to the title's right side; for example, index 1 shows the
     * second entry of timeOptions. If timeOptions is still null, the first range label is used
     * instead.
     */
    private fun updateTimeSummary() {
        timeCategory?.let {
            val options = timeOptions
            it.setTextInRight(options?.get(selectedIndex) ?: ResourceUtil.getString(StringResources.settings_personal_info_detail_time_selection_001))
        }
    }

    /**
     * Opens the popup on each click of the category's widget area, passing the clicked view as the
     * anchor. A popup that is still showing is dismissed first, so only one is open at a time.
     * Nothing happens once the fragment has no context.
     */
    private fun setWidgetLayoutClickListener(latestOne: COUIPreferenceCategory?) {
        latestOne?.setWidgetLayoutClickListener {
            if (!logger.needFilter()) {
                LogUtils.d(TAG, "setWidgetLayoutClickListener")
                val popup = popupWindow
                if (popup != null && popup.isShowing) {
                    popup.dismiss()
                }
                context?.let { ctx ->
                    showItemOptionView(it, ctx)
                }
            }
        }
    }

    /**
     * Starts an async reload for the categories whose counts come through records. DCC and DUID
     * recompute their count synchronously. Other keys only log.
     */
    fun loadCategoryData() {
        when (categoryKey) {
            PersonalInfoDetailViewModel.KEY_LOCATION -> personalInfoDetailViewModel.getLocationData(selectedIndex)
            PersonalInfoDetailViewModel.KEY_SMS -> personalInfoDetailViewModel.getSmsData(selectedIndex)
            PersonalInfoDetailViewModel.KEY_CALL -> personalInfoDetailViewModel.getCallData(selectedIndex)
            PersonalInfoDetailViewModel.KEY_DCC -> {
                // Day count capped by the chosen range; it is 0 when the personal_recommend
                // preference is off.
                val days = personalInfoDetailViewModel.getPersonalRecommendData(selectedIndex)
                itemThree?.summary = String.format(ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_times), days)
            }
            PersonalInfoDetailViewModel.KEY_DUID -> {
                val duidCount = personalInfoDetailViewModel.getDuidData(selectedIndex)
                // A DUID count of 0, which is also returned when personal_recommend is off, shows
                // "/" rather than a zero count.
                itemThree?.summary = if (duidCount == 0) "/" else String.format(ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_times), duidCount)
            }
            else -> LogUtils.d(TAG, "is other info code")
        }
    }

    /**
     * Inflates the preference XML whose keys initViewsAndObservers looks up.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(XmlResources.fragment_personal_info_detail)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read before initViewsAndObservers, because initBasicInfo branches on categoryKey.
        categoryKey = activity?.intent?.getStringExtra("category")
        // Runs before the superclass builds the view; the findPreference lookups rely on the
        // preferences from onCreatePreferences already being present.
        initViewsAndObservers()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    fun initViewsAndObservers() {
        // Scoped to the activity, so the view model and its records LiveData are shared by
        // everything that uses the same activity.
        personalInfoDetailViewModel = ViewModelProvider(requireActivity()).get(PersonalInfoDetailViewModel::class.java)

        // Four labels, one for each range index 0 to 3 that the view model queries accept.
        timeOptions = arrayOf(
            ResourceUtil.getString(StringResources.settings_personal_info_detail_time_selection_001),
            ResourceUtil.getString(StringResources.settings_personal_info_detail_time_selection_002),
            ResourceUtil.getString(StringResources.settings_personal_info_detail_time_selection_003),
            ResourceUtil.getString(StringResources.settings_personal_info_detail_time_selection_004)
        )

        val category = findPreference<COUIPreferenceCategory>("personal_detail_title")
        timeCategory = category
        category?.setMarginTopType(1)
        // The row listener is set to null, while the widget listener set next opens the popup.
        timeCategory?.setItemViewLayoutClickListener(null)
        setWidgetLayoutClickListener(timeCategory)

        itemOne = findPreference("KEY_DETAIL_ONE_ITEM")
        itemTwo = findPreference<COUIPreference>("KEY_DETAIL_TWO_ITEM")
        itemThree = findPreference<COUIPreference>("KEY_DETAIL_THREE_ITEM")
        itemFour = findPreference<COUIPreference>("KEY_DETAIL_FOUR_ITEM")
        itemFive = findPreference<COUIPreference>("KEY_DETAIL_FIVE_ITEM")

        // Every post from getCallData, getSmsData or getLocationData refreshes itemThree while the
        // view lifecycle is active.
        personalInfoDetailViewModel.records.observe(viewLifecycleOwner) { s ->
            updateCollectTimes(s)
        }
        initBasicInfo()
    }

    /**
     * Callback from PopupItemClickListener that carries the picked row position.
     */
    fun interface PositionCallback {
        fun onPositionSelected(index: Int)
    }

    /**
     * Writes the record count into itemThree, capped in the text: 42 records give "42" and 12000
     * give "9999+". A null or empty list shows 0.
     */
    private fun updateCollectTimes(collectS: List<CollectRecord>?) {
        if (collectS != null && collectS.isNotEmpty()) {
            LogUtils.d(TAG, "init !collects.isEmpty or null")
            val countStr = if (collectS.size > 9999) "9999+" else collectS.size.toString()
            itemThree?.summary = String.format(ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_times), countStr)
        } else {
            LogUtils.d(TAG, "init collects.isEmpty or null")
            itemThree?.summary = String.format(ResourceUtil.getStringFromAny(StringResources.settings_personal_info_detail_times), 0)
        }
    }
}
