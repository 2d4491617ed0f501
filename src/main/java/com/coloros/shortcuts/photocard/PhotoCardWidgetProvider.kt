/*
 * Connects the photo card quick-card widget to the shared quick-card base. The provider builds a
 * PhotoCardWidgetWrapper from each incoming bundle. It uses "photocard_demo.json" as the default
 * layout and switches layout for a widget code when that card resumes.
 */
package com.coloros.shortcuts.photocard

import android.content.Context
import android.os.Bundle
import app.widget.photocard.PhotoCardPack
import app.widget.photocard.PhotoCardWidgetWrapper
import com.coloros.shortcuts.base.utils.logDebug
import com.coloros.shortcuts.basecard.BaseCardWidgetPacker
import com.coloros.shortcuts.basecard.basequickcard.BaseQuickCardProvider

class PhotoCardWidgetProvider : BaseQuickCardProvider<PhotoCardWidgetWrapper>() {
    companion object {
        private const val TAG = "PhotoCardWidgetProvider"

        private const val PATH_PHOTO_CARD_NAME = "photocard_demo.json"
    }

    override fun createWidgetWrapper(bundle: Bundle): PhotoCardWidgetWrapper {
        return PhotoCardWidgetWrapper(bundle)
    }

    /**
     * Builds a new PhotoCardPack on every call, because this class caches no packers.
     */
    override fun getChildPacker(widgetCode: String): BaseCardWidgetPacker {
        logDebug(TAG, "getChildPack:$widgetCode")
        return PhotoCardPack(widgetCode)

    }

    override fun getDefaultLayoutName(): String {
        return PATH_PHOTO_CARD_NAME
    }

    override fun onResume(context: Context, widgetCode: String) {
        logDebug(TAG, "onResume widgetCode:$widgetCode")
        switchLayout(widgetCode)
    }

    /**
     * Key under which this provider's queued card entries are kept, separate from the other card
     * providers.
     */
    override fun getPrefsQueueCard() = "photoCardAddLauncher"

}
