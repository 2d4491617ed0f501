/*
 * Bound Android service that exposes an IApiService binder and routes each request by its biz key
 * to a RemoteServer from a ServerProvider, which creates and caches one server per biz. A
 * synchronous call returns that server's Bundle or null. A post runs dispatchEvent in a
 * Default-dispatcher coroutine on the app scope, so the binder thread returns at once. setCallback
 * registers the client callback wrapped with a death hook that calls onBinderDie on the same biz's
 * server.
 */
package com.oplus.shortcuts.lab.service

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import callback2.CallbackWrapper
import com.coloros.shortcuts.base.utils.logDebug
import com.coloros.shortcuts.base.utils.logError
import com.coloros.shortcuts.base.utils.logNotice
import com.oplus.shortcuts.api.service.IApiCallback
import com.oplus.shortcuts.api.service.IApiService
import com.oplus.shortcuts.common.coroutine.CommonCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.server.RemoteServer

class ApiCoreService : Service() {

    /**
     * One provider per service instance, so servers are cached for the life of this service
     * object.
     */
    private val serverProvider = ServerProvider()

    private val binder = object : IApiService.Stub() {
        override fun call(biz: String, method: String, args: String?, extras: Bundle?): Bundle? {
            logDebug("ApiCoreService", "call:$method, $args, $extras")
            // An unknown biz, or a null result from callMethod, falls through to the error log and
            // a null reply.
            getServer(biz)?.callMethod(method, args, extras)?.let {
                return it
            }
            logError("ApiCoreService", "call: no server")
            return null
        }

        override fun post(biz: String, method: String, args: String?, extras: Bundle?) {
            logDebug("ApiCoreService", "post:$method, $args, $extras")
            // The event runs off the binder thread, so the caller gets no result and no error
            // back.
            CommonCoroutine.appScope.launch(Dispatchers.Default) {
                getServer(biz)?.dispatchEvent(method, args, extras)
                    ?: logError("ApiCoreService", "post: no server")
            }
        }

        override fun setCallback(biz: String, callback: IApiCallback?) {
            logDebug("ApiCoreService", "setEventCallback:$callback")
            if (callback != null) {
                // 设置apk死亡监听
                val clientDieCallback: () -> Unit = {
                    releaseServer(biz)
                }
                getServer(biz)?.apply {
                    registerCallback(CallbackWrapper(callback, clientDieCallback))
                } ?: logError("ApiCoreService", "setCallback: no server")
            } else {
                logNotice("ApiCoreService", "setCallback: null callback")
            }
        }

        private fun releaseServer(biz: String) {
            getServer(biz)?.onBinderDie()
        }
    }

    fun getServer(biz: String): RemoteServer? {
        return serverProvider.getOrCreateServer(biz)
    }

    override fun onBind(intent: Intent?): IBinder? {
        logDebug("ApiCoreService", "onBind:$intent")
        // Every bind receives the same binder object.
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        logDebug("ApiCoreService", "onCreate")
    }

    override fun onDestroy() {
        super.onDestroy()
        logDebug("ApiCoreService", "onDestroy")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        logDebug("ApiCoreService", "onStartCommand($intent), flag:$flags, start:$startId")
        return super.onStartCommand(intent, flags, startId)
    }

    companion object
}
