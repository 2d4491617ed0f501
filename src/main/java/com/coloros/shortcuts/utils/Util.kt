/*
 * Groups stateless helpers with two pieces of shared state: a torch callback guarded by an atomic
 * flag, and scene subscriptions that retry on failure. Scene setup starts in subscribeScene, which
 * hands subscribeAllScenes to a background thread; that method subscribes a fixed scene, has the
 * sync manager prepare and register its scenes, updates the location scene, and then registers the
 * trigger scenes of each shortcut. The torch callback re-registers while the torch is on and
 * removes itself when the torch goes off. Other helpers carry ids through an encrypted intent
 * extra, call content providers and wait for sync to finish.
 */
package com.coloros.shortcuts.utils

import android.app.Activity
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import androidx.annotation.Keep
import callback.SceneCallback
import com.coloros.sceneservice.sceneprovider.api.SceneAbilityApi
import com.coloros.shortcuts.BaseApplication
import com.coloros.shortcuts.framework.db.entity.Shortcut
import com.coloros.shortcuts.framework.db.entity.ShortcutTask
import com.coloros.shortcuts.framework.management.ShortcutSyncManager
import repository.ShortcutRepository
import repository.TriggerParser
import result.SceneResult
import torch.resetTorchState
import torch.updateTorchState
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

/**
 * Util function group
 */
object Util {

    private const val TAG = "Util"

    /**
     * Kept by the shrinker so its property names survive the JSON round trip in putEncryptExtra
     * and getDecryptExtraData; -1 is the value used when an id is not supplied.
     */
    @Keep
    data class IdExtraData(var shortcutId: Int = -1, var tableId: Int = -1)

    /**
     * 注册监听闪光灯状态监听，避免重复注册
     */
    private val registered = AtomicBoolean(false)

    /**
     * Held as a single instance, so the object passed to registerTorchCallback is the same one
     * that unregisterTorchCallback later removes.
     */
    private val torchCallback = object : CameraManager.TorchCallback() {
        override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
            super.onTorchModeChanged(cameraId, enabled)
            LogUtils.debug(TAG, "onTorchModeChanged cameraId:$cameraId enabled:$enabled")
            handleTorchMode(enabled)
        }

        override fun onTorchModeUnavailable(cameraId: String) {
            super.onTorchModeUnavailable(cameraId)
            LogUtils.debug(TAG, "onTorchModeUnavailable cameraId:$cameraId")
            handleTorchMode(false)
        }

        /**
         * Publishes the new state first, then keeps the callback while the torch is on; when it
         * turns off or becomes unavailable the state is reset and the callback removes itself, so
         * later torch changes go unseen until registerTorchCallback runs again.
         */
        private fun handleTorchMode(on: Boolean) {
            updateTorchState(on)
            if (on) {
                registerTorchCallback()
            } else {
                resetTorchState()
                unregisterTorchCallback()
            }
        }
    }

    /**
     * Determines whether this string is a valid decimal which started with an optional sign, followed by a string of
     * digits followed by a "." then followed by another string of digits.
     */
    @JvmStatic
    fun isDecimalString(str: String?): Boolean {
        // Null and empty input return false before any pattern is built.
        if (str == null || str.length <= 0) {
            return false
        }
        // Needs digits on both sides of a single dot: "-1.5" and "+0.25" match, while "10", "1."
        // and ".5" do not.
        val pattern = Pattern.compile("^[-\\+]?\\d+[.]\\d+\$")
        return pattern.matcher(str).matches()
    }

    @JvmStatic
    fun canDrawOverlays(context: Context): Boolean {
        return android.provider.Settings.canDrawOverlays(context)
    }

    @JvmStatic
    fun putEncryptExtra(intent: Intent, shortcutId: Int = -1, tableId: Int = -1) {
        LogUtils.debug(TAG, "putEncryptExtraString: ")
        // Serializes the ids to JSON, encrypts that text and stores it under "encrypt_id";
        // getDecryptExtraData decrypts and parses it back.
        intent.putExtra(
            "encrypt_id",
            CryptoUtils.encrypt(
                JsonUtils.toJson(
                    IdExtraData(
                        shortcutId,
                        tableId
                    )
                )
            )
        )
    }

    @JvmStatic
    fun getDecryptExtraData(intent: Intent): IdExtraData {
        LogUtils.debug(TAG, "getDecryptExtraData: ")
        // An intent without the extra yields IdExtraData(-1, -1), the same values as the defaults.
        return intent.getStringExtra("encrypt_id")?.let {
            JsonUtils.fromJson(CryptoUtils.decrypt(it), IdExtraData::class.java)
        } ?: IdExtraData(-1, -1)
    }

    fun isNonActivityContext(context: Context?): Boolean {
        // True for null and for any non-Activity context, such as an Application context.
        return context == null || context !is Activity
    }

    @JvmStatic
    fun subscribeScene() {
        LogUtils.debug(TAG, "subscribeScene")
        // Scene setup runs off the calling thread; an exception from any step is only logged and
        // skips the steps after it.
        ThreadUtils.runInBackground {
            try {
                subscribeAllScenes()
            } catch (e: Exception) {
                LogUtils.debug(TAG, "subscribeScene error: ${e.message}")
            }
        }
    }

    private fun subscribeSceneTriggers(shortcut: Shortcut) {
        LogUtils.debug(TAG, "subscribeScene")
        shortcut.triggers.forEach {
            // Only triggers with a nonzero scene id and the register flag set are registered.
            if (it.sceneId != 0) {
                if (it.register)
                    TriggerParser.getInstance().registerScene(it.sceneId)
            }
        }
    }

    private fun subscribeAllScenes() {
        // Order: the fixed scene 30030 first, then the sync manager prepares and registers its
        // scenes, then the location scene, then the trigger scenes of each scene shortcut.
        subscribeSingleScene("30030")
        ShortcutSyncManager.getInstance().prepareScenes()
        ShortcutSyncManager.getInstance().registerScenes()
        updateLocationSceneSubscribeState()
        ShortcutRepository.getInstance().getAllShortcuts().forEach {
            if (it.isSceneShortcut()) {
                subscribeSceneTriggers(it)
            }
        }
    }

    @JvmStatic
    fun subscribeSingleScene(sceneId: String, count: Int = 0) {
        // count tracks retries: a failing scene is tried at counts 0, 1 and 2, with each retry
        // posted 10000 ms after a non-success result, and the call with count 3 returns at once,
        // so at most three subscribe requests go out.
        if (count > 2) {
            LogUtils.debug(TAG, "subscribeSingleScene:$sceneId fail too many time")
            return
        }
        val callback = object : SceneCallback {
            override fun onSubscribeSceneEnd(result: SceneResult) {
                LogUtils.debug(TAG, "onSubscribeSceneEnd:$sceneId $result")
                if (result != SceneResult.RESULT_SUCCESS) {
                    ThreadUtils.postDelayed({ subscribeSingleScene(sceneId, count + 1) }, 10000)
                }
            }

            override fun onUnSubscribeSceneEnd(result: SceneResult) {
                LogUtils.debug(TAG, "onUnSubscribeSceneEnd:$sceneId $result")
            }
        }
        SceneAbilityApi.subscribeScene(sceneId, callback)
    }

    @JvmStatic
    fun registerTorchCallback() {
        LogUtils.debug(TAG, "registerTorchCallback mRegistered:$registered")
        // getAndSet lets only the caller that flips the flag from false to true register, so
        // repeated calls, including those from handleTorchMode while the torch stays on, add the
        // callback once; events arrive on the handler from ThreadUtils.getHandler().
        if (!registered.getAndSet(true)) {
            // A null CameraManager skips the call, and any throwable is logged rather than passed
            // on.
            try {
                (BaseApplication.getContext().getSystemService(
                    CameraManager::class.java
                ))?.registerTorchCallback(
                    torchCallback,
                    ThreadUtils.getHandler()
                )
            } catch (th: Throwable) {
                LogUtils.error(TAG, "registerTorchCallback error", th)
            }
        }
    }

    private fun unregisterTorchCallback() {
        LogUtils.debug(TAG, "unregisterTorchCallback mRegistered:$registered")
        // Unregisters only when the flag was set, and clears it in the same atomic step, so a
        // second call does nothing.
        if (registered.getAndSet(false)) {
            try {
                (BaseApplication.getContext().getSystemService(
                    CameraManager::class.java
                ))?.unregisterTorchCallback(
                    torchCallback
                )
            } catch (th: Throwable) {
                LogUtils.error(TAG, "unregisterTorchCallback error", th)
            }
        }
    }

    @JvmStatic
    fun updateLocationSceneSubscribeState() {
        LogUtils.debug(TAG, "updateLocationSceneSubscribeState")
        val isFirstLocation: Boolean =
            PreferenceUtils.getBoolean("shortcut", "first_location_service_notification", true)
        // Acts only while this preference is true, and it reads as true when unset; otherwise
        // scene 30122 is left as it is.
        if (isFirstLocation) {
            val locationShortcuts: List<Shortcut> = getLocationAutoOpenShortcuts()
            LogUtils.debug(TAG, "updateLocationSceneSubscribeState: first location size:${locationShortcuts.size}")
            // Any auto-open location shortcut keeps scene 30122 subscribed; with none, it is
            // unsubscribed without a callback.
            if (locationShortcuts.isNotEmpty()) {
                subscribeSingleScene("30122")
            } else {
                SceneAbilityApi.unSubscribeScene("30122", null)
            }
        }
    }

    /**
     * 确保数据初始化完成，限制最大等待时间
     */
    @JvmStatic
    fun waitForSyncReady() {
        // Polls every 100 ms for up to 8000 ms of uptime and returns as soon as sync finishes, so
        // the calling thread blocks for at most about 80 sleeps; an interrupt only cuts one sleep
        // short and polling continues.
        val timeout = TimeUnit.MILLISECONDS.convert(8, TimeUnit.SECONDS)
        var now = SystemClock.uptimeMillis()
        val end = now + timeout
        while (!ShortcutSyncManager.getInstance().isSyncFinished() && now < end) {
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            now = SystemClock.uptimeMillis()
        }
    }

    /**
     * 判断 gps 定位是否开启，true:开启; false:关闭
     */
    @JvmStatic
    fun isLocationServiceEnabled(context: Context): Boolean {
        var locationMode = 0
        try {
            locationMode = Settings.Secure.getInt(
                context.contentResolver,
                Settings.Secure.LOCATION_MODE
            )
        } catch (ex: Exception) {
            LogUtils.warn(TAG, "isLocationServiceEnabled judge whether gps service is open failed")
        }
        // If the setting can't be read, locationMode stays 0, which equals LOCATION_MODE_OFF, so
        // the method reports location as off.
        return locationMode != Settings.Secure.LOCATION_MODE_OFF
    }

    fun getLocationAutoOpenShortcuts(): List<Shortcut> {
        val baseShortcuts: List<Shortcut>? = ShortcutRepository.getInstance().getShortcutList()
        val locationShortcuts: ArrayList<Shortcut> = ArrayList()
        // A null or empty list from the repository gives an empty result, never null.
        if (!baseShortcuts.isNullOrEmpty()) {
            baseShortcuts.forEach {
                // 自动打开的快捷指令
                if (it.hasLocationServiceTrigger() && it.getAutoOpenState()) {
                    locationShortcuts.add(it)
                }
            }
        }
        LogUtils.debug(TAG, "getLocationAutoOpenShortcut size:${locationShortcuts.size}")
        return locationShortcuts
    }

    fun callProvider(context: Context, uri: Uri, method: String, arg: String?, bundle: Bundle?): Bundle? {
        LogUtils.debug("Shortcut", "callProvider method:$method arg:$arg")
        val providerClient: ContentProviderClient? = try {
            // An unstable client is acquired; a throw here, or a null client when no provider
            // matches the uri, makes the method return null.
            context.contentResolver.acquireUnstableContentProviderClient(uri)
        } catch (e: Exception) {
            LogUtils.exception("Shortcut", "callProvider method fail", e)
            return null
        }
        if (providerClient == null) {
            return null
        }
        var result: Bundle? = null
        try {
            // use closes the client even when call throws; the exception is then logged and result
            // stays null.
            providerClient.use {
                result = it.call(method, arg, bundle)
            }
        } catch (e: Exception) {
            LogUtils.exception("Shortcut", "callProvider method fail", e)
        }
        return result
    }

    @JvmStatic
    fun isSpecifiedTask(task: ShortcutTask): Boolean {
        // True only for spec ids 21001 and 21004.
        return task.specId == 21001 || task.specId == 21004
    }

    @JvmStatic
    fun containsSpecifiedTask(shortcut: Shortcut?): Boolean {
        // A null shortcut or one with no tasks gives false; the first matching task returns true
        // at once.
        shortcut ?: return false
        shortcut.tasks.forEach {
            if (isSpecifiedTask(it)) {
                return true
            }
        }
        return false
    }
}
