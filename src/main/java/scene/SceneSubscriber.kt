/*
 * Keeps scene subscriptions with SceneAbilityApi in step with the shortcut triggers stored in the
 * repositories. subscribeOnStart moves work off the main thread. It then subscribes scene 30030,
 * calls the sync manager's waitReady and spec update, refreshes the 30122 subscription, and
 * finally subscribes every registered trigger of each scene shortcut. subscribeSingleScene retries
 * failed results on a background schedule. unsubscribeScene consults the trigger repository and
 * treats 30033/30035 and 30034/30036 as linked pairs, dropping one only when the pairing rules
 * allow it.
 */
package scene

import callback.BackgroundManager
import com.coloros.sceneservice.sceneprovider.api.CallResult
import com.coloros.sceneservice.sceneprovider.api.SceneAbilityApi
import com.coloros.shortcuts.base.utils.AppUtils
import com.coloros.shortcuts.base.utils.LogUtils
import com.coloros.shortcuts.base.utils.SpUtils
import com.coloros.shortcuts.base.utils.ThreadUtils
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.repo.ShortcutRepo
import com.coloros.shortcuts.framework.db.repo.ShortcutTriggerRepo
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import app.ShortcutConstants.CodeMapping

/**
 * 场景订阅
 */
object SceneSubscriber {
    /**
     * Lazy, so the trigger repository is fetched on first use by hasRegisteredTrigger rather than
     * when the object is initialised.
     */
    private val repo: ShortcutTriggerRepo by lazy {
        fetchRepo()
    }

    private fun fetchRepo(): ShortcutTriggerRepo {
        return ShortcutTriggerRepo.getInstance()
    }

    @JvmStatic
    fun subscribeOnStart() {
        LogUtils.debug(TAG, "subscribeScene")
        // When this check is true, nothing at all is subscribed at start.
        if (AppUtils.isMetisSupported()) {
            return
        }
        // 子线程中执行
        ThreadUtils.runOffMainThread { subscribeSceneShortcuts() }
    }

    /**
     * 建立场景订阅
     */
    private fun subscribeSceneShortcuts() {
        // All steps share one try, so a throw at any point skips the remaining steps and is logged
        // only at debug level. waitReady and the spec update run after 30030 is subscribed but
        // before any shortcut is read.
        try {
            subscribeSingleScene("30030")
            ShortcutSyncManager.getInstance().waitReady()
            ShortcutSyncManager.getInstance().updateSpecForSceneInited()
            updateLocationSceneSubscribeState()
            // 获取所有场景快捷方式
            val shortcuts = ShortcutRepo.getInstance().findAll()
            shortcuts.forEach {
                if (it.isSceneShortcut()) {
                    subscribeShortcut(it)
                }
            }
        } catch (t: Throwable) {
            LogUtils.debug(TAG, "subscribeScene error: ${t.message}")
        }
    }

    /**
     * 根据快捷方式来订阅
     */
    private fun subscribeShortcut(shortcut: Shortcut) {
        LogUtils.debug(TAG, "subscribeScene")
        shortcut.triggers.forEach { trigger ->
            val sceneId = trigger.sceneId
            // A sceneId of 0 counts as no scene, and triggers whose register flag is off are
            // skipped.
            if (sceneId != 0 && trigger.register) {
                subscribeSceneById(sceneId)
            }
        }
    }

    /**
     * 根据场景id来订阅
     */
    fun subscribeSceneById(realSceneId: Int) {
        LogUtils.debug(TAG, "subscribeScene: $realSceneId")
        try {
            // A mapped id is subscribed in addition to the raw one, never instead of it. For
            // example, an id of 5 with no mapping subscribes just "5", while one with a mapping
            // subscribes the mapped string and then "5".
            if (CodeMapping.codeMap.containsKey(realSceneId)) {
                val sceneId = CodeMapping.codeMap[realSceneId]
                if (sceneId != null) {
                    LogUtils.debug(TAG, "subscribeScene $sceneId")
                    subscribeSingleScene(sceneId)
                }
            }
            subscribeSingleScene(realSceneId.toString())
            LogUtils.debug(TAG, "subscribeScene success$realSceneId")
        } catch (t: Throwable) {
            LogUtils.error(TAG, "subscribeScene error, msg= $t")
        }
    }

    @JvmStatic
    fun subscribeSingleScene(sceneId: String, retryDelay: Int = 0) {
        // retryDelay counts attempts, starting at 0. Each failure reschedules with retryDelay + 1
        // after 10000 ms, and a call with 3 returns before subscribing. A scene that keeps failing
        // is therefore tried three times, with values 0, 1 and 2.
        if (retryDelay > 2) {
            LogUtils.debug(TAG, "subscribeSingleScene:$sceneId fail too many time")
            return
        }
        SceneAbilityApi.subscribeScene(sceneId, object : BackgroundManager {
            override fun onSubscribeSceneEnd(callResult: CallResult) {
                LogUtils.debug(TAG, "onSubscribeSceneEnd:$sceneId $callResult")
                // 如果失败，进行重试
                if (callResult != CallResult.RESULT_SUCCESS) {
                    ThreadUtils.scheduleBackground({
                        subscribeSingleScene(sceneId, retryDelay + 1)
                    }, 10000)
                }
            }

            override fun onUnSubscribeSceneEnd(callResult: CallResult) {
                LogUtils.debug(TAG, "onUnSubscribeSceneEnd:$sceneId $callResult")
            }
        })
    }

    private fun hasRegisteredTrigger(sceneId: Int): Boolean {
        LogUtils.debug(TAG, "hasTriggerRegister:$sceneId")
        val triggers = repo.findBySceneId(sceneId)
        // An id with no stored triggers yields false, so it counts as having no registered
        // trigger.
        return triggers.any { it.register }
    }

    fun unsubscribeScene(realSceneId: Int) {
        LogUtils.debug(TAG, "unsubscribeScene $realSceneId")
        // 判断是否有其他开启的快捷方式，无则取消订阅
        var needUnregister = !hasRegisteredTrigger(realSceneId)
        if (!needUnregister) {
            needUnregister = when (realSceneId) {
                30033 -> {
                    !hasRegisteredTrigger(30035)
                }
                30034 -> {
                    !hasRegisteredTrigger(30036)
                }
                30037 -> {
                    !hasRegisteredTrigger(realSceneId)
                }

                30038 -> {
                    !hasRegisteredTrigger(realSceneId)
                }

                else -> false
            }
        }
        if (needUnregister) {
            try {
                // This runs before the main unsubscribe. For 30035 or 30036 it also drops the
                // partner 30033 or 30034 when that partner has no registered trigger. For example,
                // dropping 30035 with nothing registered on 30033 unsubscribes both.
                unsubscribeIfNoTrigger(realSceneId)
                // The callback is null, so the outcome is not reported, and there is no retry as
                // with subscribing. A throw from either call is only logged.
                SceneAbilityApi.unSubscribeScene(realSceneId.toString(), null)
                LogUtils.debug(TAG, "unsubscribeScene success: $realSceneId")
            } catch (t: Throwable) {
                LogUtils.error(TAG, "unsubscribeScene error")
            }
        }
    }

    private fun unsubscribeIfNoTrigger(realSceneId: Int) {
        when (realSceneId) {
            30035 -> {
                if (!hasRegisteredTrigger(30033)) {
                    SceneAbilityApi.unSubscribeScene("30033", null)
                }
            }

            30036 -> {
                if (!hasRegisteredTrigger(30034)) {
                    SceneAbilityApi.unSubscribeScene("30034", null)
                }
            }

            30037 -> {
                if (!hasRegisteredTrigger(30037)) {
                    SceneAbilityApi.unSubscribeScene("30037", null)
                }
            }

            30038 -> {
                if (!hasRegisteredTrigger(30038)) {
                    SceneAbilityApi.unSubscribeScene("30038", null)
                }
            }
        }
    }

    /**
     * 有开启自动执行的位置快捷方式时才订阅，否则取消订阅
     */
    @JvmStatic
    fun updateLocationSceneSubscribeState() {
        LogUtils.debug(TAG, "updateLocationSceneSubscribeState")
        // The flag defaults to true when unset. Once it is false, this method leaves the 30122
        // subscription as it is, neither subscribing nor unsubscribing.
        val isFirstAutoOpen = SpUtils.getBoolean("shortcut", "first_location_service_notification", true)
        if (isFirstAutoOpen) {
            val shortcuts = getLocationAutoOpenShortcuts()
            LogUtils.debug(TAG, "updateLocationSceneSubscribeState: first location size:${shortcuts.size}")
            // A non-empty list subscribes 30122 with retries, and an empty one unsubscribes it
            // once with no callback.
            if (shortcuts.isNotEmpty()) {
                subscribeSingleScene("30122")
            } else {
                SceneAbilityApi.unSubscribeScene("30122", null)
            }
        }
    }

    /**
     * Builds a fresh list of the auto shortcuts that have a location-service trigger and
     * autoOpenState set; with no auto shortcuts it returns an empty list.
     */
    fun getLocationAutoOpenShortcuts(): List<Shortcut> {
        val shortcutList = ShortcutRepo.getInstance().findAutoShortcuts()
        val result = mutableListOf<Shortcut>()
        if (shortcutList.isNotEmpty()) {
            shortcutList.forEach { shortcut ->
                if (shortcut.hasLocationServiceTrigger() && shortcut.autoOpenState) {
                    result.add(shortcut)
                }
            }
        }
        LogUtils.debug(TAG, "getLocationAutoOpenShortcut size:${result.size}")
        return result
    }

    private const val TAG = "SceneSubscriber"
}
