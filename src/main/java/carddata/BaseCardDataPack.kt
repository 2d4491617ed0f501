/*
 * Base for card packers bound to one widget code. getCardId and getFunctionIds each call the card
 * data content provider with that widget code and read the card id or the function ids from the
 * returned Bundle. addCardWithDataClick and setFunctionClick then write click handlers into a
 * DSLCoder. A tap on the card starts an activity in this app that carries the card's ids, while a
 * function button tap goes to the function provider, which carries out the action.
 */
package carddata

import android.content.Intent
import android.os.Bundle
import app.AppContext
import app.background.CodeMapper
import com.coloros.shortcuts.base.utils.CardDataProvider
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.basecard.BaseCardWidgetPacker
import com.oplus.cardwidget.util.getCardType
import com.oplus.smartenginehelper.dsl.DSLCoder
import com.oplus.smartenginehelper.entity.ContentProviderClickEntity
import com.oplus.smartenginehelper.entity.StartActivityClickEntity

/*
卡片工具类
 */
abstract class BaseCardDataPack(private val widgetCode: String) : BaseCardWidgetPacker(widgetCode) {
    /**
     * 获取卡片id
     *
     * @return 卡片id
     */
    override fun getCardId(): Int {
        LogUtils.d(TAG, "getCardIdByWidgetCode: ")
        val bundle = Bundle().apply {
            putString("widgetCode", widgetCode)
        }

        val retBundle: Bundle? = CardDataProvider.callProviderByAuthority(
            AppContext.instance.context,
            "com.coloros.shortcuts.carddata.CardDataProvider",
            "queryCardIdByWidgetCode",
            null,
            bundle
        )
        // A null Bundle and a Bundle without cardId both give -1.
        retBundle?.let {
            return it.getInt(CARD_ID, -1)
        }
        return -1
    }

    override fun getCallMethod(): String = CARD_METHOD

    /**
     * 增加卡片点击事件
     *
     * @param widgetCode 卡片编码
     * @param coder DSL 编码器
     * @param cardType 模板类型
     */
    protected fun addCardWithDataClick(widgetCode: String, coder: DSLCoder, cardType: Int) {
        LogUtils.d(TAG, "addPersonalizeCardWithDataClick: ")
        val clickEntity = StartActivityClickEntity()
        // The card id is queried from the provider again on each call and goes into both the
        // action and the params.
        val cardId = getCardId()
        val cardTypeCode = CodeMapper.toCode(getCardType(widgetCode))
        val packageName = AppContext.instance.context.packageName
        clickEntity.setPackageName(packageName)
        clickEntity.setAction(resolveAction(cardId, cardTypeCode))
        clickEntity.setParams("cardType", cardTypeCode.toString())
        clickEntity.setParams("widgetCode", widgetCode)
        clickEntity.setParams("cardId", cardId.toString())
        clickEntity.setParams("templateType", cardType.toString())
        // NEW_TASK lets the activity start from outside an activity context, and CLEAR_TASK clears
        // the task it starts in before it opens.
        clickEntity.addFlag(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        coder.setOnClickStartActivity("constraint_parent", clickEntity)
    }

    /**
     * 获取功能id
     *
     * @return 功能id
     */
    protected fun getFunctionIds(): IntArray {
        LogUtils.d(TAG, "getFunctionIdByWidgetCode: ")
        val bundle = Bundle().apply {
            putString("widgetCode", widgetCode)
        }

        val retBundle: Bundle? = CardDataProvider.callProviderByAuthority(
            AppContext.instance.context,
            "com.coloros.shortcuts.carddata.CardDataProvider",
            "queryFunctionIdByWidgetCode",
            null,
            bundle
        )
        // Returns an empty array when the provider returns no Bundle or the Bundle has no
        // cardBundleKey array.
        retBundle?.getIntArray("cardBundleKey")?.let { functionIds ->
            return functionIds
        }
        return intArrayOf()
    }

    /**
     * 设置功能按钮点击事件，点击 contentProvider，由 contentProvider 执行具体动作。
     *
     * @param dslCoder DSL 编码器
     * @param functionId 功能id，为 0 时不设置
     * @param cardType 卡片类型
     * @param layoutId 响应点击的布局id
     */
    protected fun setFunctionClick(dslCoder: DSLCoder, functionId: Int, cardType: Int, layoutId: String) {
        LogUtils.d(TAG, "setFunctionClick: $functionId")
        if (functionId == 0) {
            return
        }
        // The layout id picks the view that gets the handler, and the provider receives
        // function_id and cardType as string params.
        val clickEntity = ContentProviderClickEntity()
        clickEntity.setUri("content://com.coloros.shortcuts.basecard.provider.FunctionSpecProvider")
        clickEntity.setMethod("function_service_click")
        clickEntity.setParams("function_id", functionId.toString())
        clickEntity.setParams("cardType", cardType.toString())
        dslCoder.setOnClickStartContentProvider(layoutId, clickEntity)
    }

    companion object {
        private const val TAG = "Update.BaseDataPack"
        private const val CARD_ID = "cardId"
        private const val CARD_METHOD = "queryCardLayoutArguments"

    }
}
