/*
 * Builds a widget's DSL layout by asking the card data provider which template is bound to the
 * widget code. onPack sends the widget code and its mapped card type through the subclass's call
 * method, and the returned templateType picks one of two branches. When a template is bound,
 * building goes to the subclass's packTemplate. When none is bound, a click is added that opens a
 * card choice or edit page, and resolveAction picks that page's action from preload state, the
 * card id and the card type.
 */
package com.coloros.shortcuts.basecard

import android.content.Intent
import android.os.Bundle
import app.AppContext
import app.background.CodeMapper
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.PreloadUtils
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.carddata.repo.CardRepo
import com.oplus.cardwidget.domain.pack.BaseDataPack
import com.oplus.cardwidget.util.getCardType
import com.oplus.smartenginehelper.dsl.DSLCoder
import com.oplus.smartenginehelper.entity.StartActivityClickEntity

abstract class BaseCardWidgetPacker(private val widgetCode: String) : BaseDataPack() {

    companion object {
        const val TAG = "BaseCardWidgetPacker"
    }

    abstract fun getCallMethod(): String

    abstract fun getCardId(): Int

    override fun onPack(coder: DSLCoder): Boolean {
        LogUtils.logDebug(TAG, "onPack")
        val bundle = Bundle().apply {
            putString("widgetCode", widgetCode)
            putInt("cardType", CodeMapper.toCode(getCardType(widgetCode)))
        }
        val result = ProviderUtils.callProviderByAuthority(
            AppContext.instance.context,
            "com.coloros.shortcuts.carddata.CardDataProvider",
            getCallMethod(), null, bundle
        )
        // A null provider result and a missing key both give -1, meaning no card data is bound. In
        // that case onPack returns true after only adding the click intent.
        val templateType = result?.getInt("templateType", -1) ?: -1
        if (templateType == -1) {
            addChoiceCardIntent(widgetCode, coder)
            return true
        }
        return packTemplate(coder, templateType, result)
    }

    abstract fun packTemplate(coder: DSLCoder, templateType: Int, extras: Bundle?): Boolean

    /**
     * 如果没有绑定卡片数据，点击进入卡片选择与编辑的页面
     */
    private fun addChoiceCardIntent(widgetCode: String, coder: DSLCoder) {
        LogUtils.logDebug(TAG, "addChoiceCardIntent: ")
        val cardId = getCardId()
        val cardType = CodeMapper.toCode(getCardType(widgetCode))
        val clickActivityInfo = StartActivityClickEntity().apply {
            packageName = AppContext.instance.context.packageName
            action = resolveAction(cardId, cardType)
            setParams("cardType", cardType.toString())
            setParams("widgetCode", widgetCode)
            // NEW_TASK together with CLEAR_TASK opens the page in a fresh task and clears any
            // existing task for it.
            addFlag(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
        // The click is attached to the root constraint_parent, so a tap anywhere on the card opens
        // the page.
        coder.setOnClickStartActivity("constraint_parent", clickActivityInfo)
    }

    /**
     * 解析卡片编辑或选择页面的路由信息
     * @param cardId 卡片Id
     * @param cardType 卡片类型
     * @return 解析的Action
     */
    fun resolveAction(cardId: Int, cardType: Int): String {
        // Edit pages are used only after preload is done and when the subclass reports a real card
        // id. For example, cardId 5 with cardType 3 gives the clock edit action, while cardType 9
        // falls through to the text edit action.
        return if (PreloadUtils.isPreloadDone && cardId != -1) {
            when (cardType) {
                3 -> "shortcuts.intent.action.startclockcardedit"
                4 -> "shortcuts.intent.action.startphotocardedit"
                else -> "shortcuts.intent.action.starttextcardedit"
            }
        } else {
            // Before preload, or when there is no card id, type 6 goes straight to its own edit
            // page. Other types go to the favorite chooser if the repo has a favorite card of that
            // type, and otherwise to the second-level sort page.
            if (cardType == 6) {
                "oplus.shortcut.action.LauncherOneShortcutsCardEditActivity"
            } else {
                if (CardRepo.getInstance().isFavoriteCard(cardType)) {
                    LogUtils.logDebug(TAG, "hasMyFavoriteWithCardType")
                    "oplus.shortcut.action.LauncherChoiceMyFavoriteCardActivity"
                } else {
                    LogUtils.logDebug(TAG, "jump to SecondSortCardActivity")
                    "com.colors.shortcuts.action.SecondSortCardActivity"
                }
            }
        }
    }
}
