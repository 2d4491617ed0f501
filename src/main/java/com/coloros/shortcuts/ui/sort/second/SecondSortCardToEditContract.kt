/*
 * Builds the intent that opens the card edit screen for a tapped card and turns its reply into a
 * Boolean. setParams has to run before launch, since createIntent reads the stored widget code and
 * list. An empty list selects the overload without a card list, and a null intent from either
 * overload becomes an empty Intent.
 */
package com.coloros.shortcuts.ui.sort.second

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.carddata.entities.BaseCard
import com.coloros.shortcuts.cardedit.BaseCardEditActivity

class SecondSortCardToEditContract : ActivityResultContract<BaseCard, Boolean?>() {
    private var widgetCode: String? = null
    private var baseCards: List<BaseCard> = emptyList()

    override fun createIntent(context: Context, baseCard: BaseCard): Intent {
        return if (baseCards.isEmpty()) {
            BaseCardEditActivity.createIntent(context, baseCard, widgetCode) ?: Intent()
        } else {
            BaseCardEditActivity.createIntent(context, baseCard, widgetCode, baseCards)
                    ?: Intent()
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean? {
        LogUtils2.logDebug(TAG, "parseResult resultCode:$resultCode")
        // Any result other than RESULT_OK gives false. With RESULT_OK, a missing intent gives null
        // and a missing extra gives false.
        if (resultCode != Activity.RESULT_OK) return false
        return intent?.getBooleanExtra("finishResult", false)
    }

    fun setParams(widgetCode: String?, baseCardList: List<BaseCard>) {
        this.widgetCode = widgetCode
        baseCards = baseCardList
    }

    companion object {
        private const val TAG = "SecondSortCardToEditContract"
    }
}
