/*
 * Passes only two scene-service actions on to the base receiver, calling
 * BackgroundMemoryHelper.killSelfApp2 first, and subscribes scenes once the service reports init
 * success.
 */
package com.coloros.shortcuts.register.sceneservice.service

import android.content.Context
import android.content.Intent
import com.coloros.sceneservice.sceneprovider.BaseSceneBroadcastReceiver
import com.coloros.shortcuts.base.helper.BackgroundMemoryHelper
import com.coloros.shortcuts.base.utils.LogUtils2
import scene.SceneSubscriber

/**
 * 接收场景服务的广播
 */
class SceneBroadcastReceiver : BaseSceneBroadcastReceiver() {

    companion object {
        private const val TAG = "SceneBroadcastReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Any other action is dropped without reaching super.onReceive.
        when (intent.action) {
            "coloros.intent.action.POLICY_SCENE", "coloros.intent.action.SCENE_SERVICE_INIT_SUCCESS" -> {
                BackgroundMemoryHelper.killSelfApp2()
                super.onReceive(context, intent)
            }
        }
    }

    /**
     * 场景服务初始化成功后，订阅场景
     */
    override fun sceneServiceInitSuccess() {
        LogUtils2.logVerbose(TAG, "sceneServiceInitSuccess")
        // Subscription waits for this callback, so scenes are registered only after the service
        // says it is ready.
        SceneSubscriber.subscribeOnStart()
    }
}
