/*
 * Handles scene service broadcasts by refreshing the overlay window and forwarding only the
 * policy-scene and init-success actions to the base receiver; other actions are dropped. When the
 * base class reports the service ready, location handling is notified.
 */
package com.coloros.shortcuts.framework.service.loader

import android.content.Context
import android.content.Intent
import com.coloros.sceneservice.sceneprovider.BaseSceneBroadcastReceiver
import com.coloros.shortcuts.utils.LocationUtils
import l1.OverlayWindowManager
import logging.Logger

class SceneBroadcastReceiver : BaseSceneBroadcastReceiver() {
    companion object {
        private const val TAG = "SceneBroadcastReceiver"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if ("coloros.intent.action.POLICY_SCENE" == action
            || "coloros.intent.action.SCENE_SERVICE_INIT_SUCCESS" == action
        ) {
            OverlayWindowManager.update()
            super.onReceive(context, intent)
        }
    }

    override fun sceneServiceInitSuccess() {
        Logger.info(TAG, "sceneServiceInitSuccess")
        LocationUtils.onSceneServiceInit()
    }
}
