/*
 * Builds one shortcut card's DSL layout. packTemplate copies the constructor's animation flags
 * into the layout arguments, lets OneShortcutCardWidgetWrapper set title, description, icon and
 * lottie, then wires click and animation-end callbacks to a content provider. getCallMethod names
 * the provider method that supplies those arguments, and getCardId looks up the card id by widget
 * code.
 */
package com.coloros.shortcuts.shortcutcard

import android.os.Bundle
import app.AppContext
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.ProviderUtils
import com.coloros.shortcuts.basecard.BaseCardWidgetPacker
import com.oplus.smartenginehelper.dsl.DSLCoder
import com.oplus.smartenginehelper.entity.ContentProviderClickEntity
import com.oplus.smartenginehelper.entity.ContentProviderListenerEntity

//卡片显示逻辑
class OneShortcutCardPacker(
    private val widgetCode: String,
    private val animate: Boolean = false,
    private val repeatAnimate: Boolean = false
) : BaseCardWidgetPacker(widgetCode) {

    companion object {
    }

    override fun getCallMethod(): String {
        return "queryShortcutLayoutArguments"
    }

    override fun packTemplate(coder: DSLCoder, templateType: Int, args: Bundle?): Boolean {
        LogUtils.d("OneShortcutCardPacker", "OneShortcutCardPacker childOnPark, templateType:$templateType")
        // These keys must be written before the wrapper reads the bundle; when args is null
        // nothing is stored and the wrapper skips all bundle-driven attributes.
        args?.putBoolean("needAnime", animate)
        args?.putBoolean("repeat_animate", repeatAnimate)

        OneShortcutCardWidgetWrapper(templateType, coder).setAttributes(args)

        setupClickActions(coder, args)

        return true
    }

    /**
     * 设置点击事件
     */
    private fun setupClickActions(coder: DSLCoder, args: Bundle?) {
        // An unavailable card gets no click or animation-end handler, so tapping it does nothing;
        // this pairs with the dimmed style the wrapper applies for the same key.
        if (args?.getBoolean("key_shortcut_unavailable", false) == true) {
            LogUtils.d("OneShortcutCardPacker", "skip card click: highlight launcher card unavailable")
            return
        }
        // A missing tag is sent as an empty string, while the widget code tells the provider which
        // card was tapped and which lottie to stop.
        val tag = args?.getString("key_shortcut_tag") ?: ""
        LogUtils.d("OneShortcutCardPacker", "tag=$tag")
        val clickEntity = ContentProviderClickEntity().apply {
            setUri("content://com.coloros.shortcuts.basecard.provider.FunctionSpecProvider")
            setMethod("execute_one_shortcut")
            setParams("tag", tag)
            setParams("widgetCode", widgetCode)
        }
        val animEndEntity = ContentProviderListenerEntity().apply {
            setUri("content://com.coloros.shortcuts.basecard.provider.FunctionSpecProvider")
            setMethod("stop_one_shortcut_animate")
            setParams("widgetCode", widgetCode)
        }
        coder.setOnClickStartContentProvider("constraint_parent", clickEntity)
        coder.setLottieOnAnimationEndToCallContentProvider("card_lottie", animEndEntity)

    }

    override fun getCardId(): Int {
        LogUtils.d("OneShortcutCardPacker", "getCardIdByWidgetCode: ")
        val extras = Bundle().apply {
            putString("widgetCode", widgetCode)
        }
        val result = ProviderUtils.callProviderByAuthority(
            AppContext.instance.context,
            "com.coloros.shortcuts.carddata.CardDataProvider",
            "queryShortcutCardByWidgetCode",
            null,
            extras
        )
        // Returns -1 when the provider reply is null or carries no cardId.
        return result?.getInt("cardId", -1) ?: -1
    }
}
