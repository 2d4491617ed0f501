/*
 * Exposes one shared request channel to a card service. init points the lazily created
 * CardServiceReqProxy at the service's intent action and package. Each request method packs its
 * arguments into a Bundle and hands it to the proxy together with a ReqResponse wrapper, which
 * forwards success and failure to the caller's ReqCallBack and logs successes. Until init has run
 * the proxy has no context, so every request fails with NOT_INIT. skipToCardStore does not use the
 * proxy; it opens a deep link instead.
 */
package com.oplus.card.request

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.flags.CardWidgetLogger
import com.oplus.cardservice.repository.request.data.CardShowInfo

object CardReqFacade {

    const val TAG = "CardReqFacade"
    /**
     * Created on first use; because the facade is an object, every caller shares this one proxy
     * with its single connection, queue and callback table.
     */
    private val proxy: CardServiceReqProxy by lazy { CardServiceReqProxy() }

    fun init(context: Context) {
        proxy.run {
            // The application context is kept rather than the caller's, since the shared proxy
            // holds it for binding and unbinding long after this call returns.
            this.context = context.applicationContext
            action = "coloros.intent.action.assistantscreen.server.cardreq"
            packageName = "com.coloros.assistantscreen"
        }
    }


    /**
     * 请求卡片是否支持订阅的能力
     * @param type 卡片类型
     * @param callback 结果回调
     * @param trans2MainThread 是否在主线程执行回调
     */
    fun reqIfSupportSubscribe(
            type: Int, callback: ReqCallBack<Int>, trans2MainThread: Boolean = true
    ) {
        val bundle = Bundle()
        bundle.putInt("type", type)
        // The service reads the card type from the "type" key, and the proxy checks the stored
        // support flag for this action code before anything is sent.
        proxy.send(ActionCode.filterCode - 1, BackgroundManager.isFavoriteCard - 1, bundle,
                object : ReqResponse<Int>(trans2MainThread) {
                    override fun onSuccess(data: Int) {
                        callback.onSuccess(data)
                        CardWidgetLogger.logDebugIfEnabled(
                                TAG, "reqIfSupportSubscribe: $type is $data"
                        )
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        // super runs ReqResponse's own failure handling before the caller is told.
                        super.onFail(errorCode, errorMsg)
                        callback.onFail(errorCode, errorMsg)
                    }
                })
    }

    /**
     * 返回所有订阅的卡片
     *
     * @param callback 结果回调
     * @param trans2MainThread 是否在主线程执行回调
     */
    fun reqSubscribedCards(
            type: Int, callback: ReqCallBack<MutableList<CardShowInfo>>, trans2MainThread: Boolean = true
    ) {
        val bundle = Bundle()
        bundle.putInt("type", type)
        proxy.send(ActionCode.filterCode - 1, BackgroundManager.getFavoriteCards - 1, bundle,
                object : ReqResponse<MutableList<CardShowInfo>>(trans2MainThread) {
                    override fun onSuccess(resp: MutableList<CardShowInfo>) {
                        callback.onSuccess(resp)
                        CardWidgetLogger.logDebugIfEnabled(
                                TAG, "reqSubscribedCards: $type is $resp"
                        )
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        super.onFail(errorCode, errorMsg)
                        callback.onFail(errorCode, errorMsg)
                    }
                })
    }

    /**
     * 通用数据
     * 根据actionCode 和 action Code 选择性的传入bundle数据
     * 返回结果为handle中响应的数据
     *
     * @param actionCode 主code
     * @param subCode 子code
     * @param bundle 数据bundle
     * @param callback 结果回调
     * @param trans2MainThread 是否在主线程执行回调
     */
    fun <T> sendMessage(
            actionCode: Int, subCode: Int, bundle: Bundle,
            callback: ReqCallBack<T>? = null, trans2MainThread: Boolean = true
    ) {
        // Unlike the typed requests, the callback may be null, in which case a reply is only
        // logged and a failure only reaches ReqResponse's own handling.
        proxy.send(
                actionCode, subCode, bundle, object : ReqResponse<T>(trans2MainThread) {
            override fun onSuccess(data: T) {
                callback?.onSuccess(data)
                CardWidgetLogger.logDebugIfEnabled(TAG, "sendMessage: $data")
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                super.onFail(errorCode, errorMsg)
                callback?.onFail(errorCode, errorMsg)
            }
        })
    }

    fun skipToCardStore(
            context: Context, cardType: Int, packageName: String = "test",
            activityName: String = "test"
    ) {
        // The values are concatenated into the query without encoding; for example, cardType 5
        // with the defaults yields astActivity=test&astPkg=test&cardType=5.
        context.startActivity(
                Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(
                                "assistantscreen://cardstore/detailPage?astActivity=" + activityName + "&astPkg=" + packageName + "&cardType=" + cardType
                        )
                )
        )
    }


}
