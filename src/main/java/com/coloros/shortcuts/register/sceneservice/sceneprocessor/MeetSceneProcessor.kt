/*
 * Accepts a scene bundle only when its "meeting" value is 2.
 */
package com.coloros.shortcuts.register.sceneservice.sceneprocessor

import android.os.Bundle
import com.coloros.shortcuts.base.utils.LogUtils2

/**
 * 处理会议场景
 */
class MeetSceneProcessor(triggerId: Int) : SceneProcessor(triggerId) {

    companion object {
        private const val TAG = "MeetSceneProcessor"
    }

    override fun shouldHandleBundle(bundle: Bundle): Boolean {
        LogUtils2.logDebug(TAG, "checkCorrectScene: ")
        val meet = bundle.getInt("meeting")
        // A missing key reads as 0 from Bundle.getInt, so such bundles are rejected.
        return meet == 2
    }
}
