/*
 * Holds banner entries for one adapter row: addBanner fills the list and sortBanners orders it by
 * ascending sort value. Each banner kind decides its own validity through isValid. The base check
 * needs bannerImg to be a valid URL. The operation, shortcut-set and shortcut kinds add their own
 * requirement on top of that check. The activity kind needs only a non-empty router.
 */
package com.coloros.shortcuts.framework.model

import android.webkit.URLUtil
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.base.utils.LogUtils
import java.io.Serializable

class BannerListModel : BaseAdapterViewType() {

    companion object {
        private const val TAG = "BannerListModel"
    }

    val data: MutableList<BannerModel> = mutableListOf()

    init {
        adapterViewType = 1
    }

    fun addBanner(bannerModel: BannerModel) {
        data.add(bannerModel)
    }

    // Missing sort values count as 0
    fun compareSort(a: Int?, b: Int?): Int = (a ?: 0).compareTo(b ?: 0)

    fun sortBanners() {
        // The sort is stable, so equal values keep their insertion order; for example, sort values
        // [null, 2, -1] become [-1, null, 2].
        data.sortWith(Comparator { o1, o2 -> compareSort(o1.sort, o2.sort) })
    }

    open class BannerModel : Serializable {
        var bannerImg: String? = null
        var sort: Int? = null
        var title: String? = null

        open fun isValid(): Boolean {
            // A null or empty bannerImg fails here and is logged.
            val isValid = URLUtil.isValidUrl(bannerImg)
            if (!isValid) {
                LogUtils.logWarning(TAG, "isValid bad bannerImg $bannerImg")
            }
            return isValid
        }
    }

    class OperationBannerModel : BannerModel() {
        var activitiesUrl: String? = null

        override fun isValid(): Boolean {
            // This is checked before the image, so a bad activitiesUrl returns false without
            // running the image check or logging its warning.
            val isActivityUrlInvalid = !URLUtil.isValidUrl(activitiesUrl)
            if (isActivityUrlInvalid) {
                LogUtils.logWarning(TAG, "isValid bad activitiesUrl $activitiesUrl")
                return false
            }

            return super.isValid()
        }
    }

    class ActivityBannerModel : BannerModel() {
        var activityRouter: String? = null

        override fun isValid(): Boolean {
            // This kind ignores bannerImg entirely, unlike the other kinds.
            return !activityRouter.isNullOrEmpty()
        }
    }

    /**
     * 快捷指令合集类
     */
    class ShortcutSetBannerModel : BannerModel() {
        var shortcutSetModel: ShortcutSetModel? = null

        override fun isValid(): Boolean {
            // Short-circuits, so the image check and its warning run only when shortcutSetModel is
            // set.
            return shortcutSetModel != null && super.isValid()
        }
    }

    /**
     * 快捷指令类
     */
    class ShortcutBannerModel : BannerModel() {
        var shortcutModel: ShortcutModel? = null

        override fun isValid(): Boolean {
            return shortcutModel != null && super.isValid()
        }
    }

}
