/*
 * Adds a full-width control bar view along the bottom of a host screen and removes it again, tying
 * the removal to the host's lifecycle when an owner can be found. attachTo finds a container,
 * which is the content view for an Activity or the outermost ViewGroup above a View. It then
 * creates a main-thread coroutine scope, adds the bar and registers an observer that calls detach
 * when the host is destroyed. detach cancels the scope, removes the view, unregisters the observer
 * and clears every field. The attached flag gates both calls, so each instance can hold at most
 * one bar at a time.
 */
package com.oplus.shortcuts.player.ui.controlbar

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.content.DensityUtils
import com.oplus.shortcuts.player.impl.PlayStation
import logging.Logger
import com.coloros.shortcuts.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Play ControlBar - 播放控制栏相关功能聚合，提供在宿主界面中集成全局播放控制栏的能力
 * 支持整个app播放时的入口展示
 */
class PlayControlBar private constructor(
    private val context: Context,
    private val config: Config,
) {

    enum class ShowMode { NONE, WHEN_PLAYING }

    /**
     * create fills only showMode, so autoShow keeps its default of true.
     */
    data class Config(
        val showMode: ShowMode = ShowMode.WHEN_PLAYING,
        val autoShow: Boolean = true,
    )

    private var controlBarView: ControlBarView? = null
    private var container: ViewGroup? = null
    private var scope: CoroutineScope? = null
    /**
     * The observer and boundOwner are kept together so the observer can be removed from the same
     * lifecycle it was added to.
     */
    private var lifecycleObserver: DefaultLifecycleObserver? = null
    private var boundOwner: LifecycleOwner? = null

    /**
     * This is resolved on first access from the shared PlayStation.instance, not when the bar is
     * constructed.
     */
    private val playStation by lazy {
        getPlayStation()
    }

    /**
     * 绑定生命周期
     * @param host 宿主界面，用于绑定生命周期
     */
    private fun bindLifecycle(host: Any) {
        // A LifecycleOwner host is used directly and a View host uses the owner set on its view
        // tree; any other host gets no automatic detach.
        val lifecycleOwner: LifecycleOwner? = when (host) {
            is LifecycleOwner -> host
            is View -> host.findViewTreeLifecycleOwner()
            else -> null
        }

        if (lifecycleOwner != null) {
            // On the owner's destroy event, detach runs, and detach also unregisters this observer
            // through clearLifecycleObserver.
            lifecycleObserver = object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    Logger.info(TAG, "Host destroyed, detach ControlBar")
                    detach()
                }
            }
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver!!)
            boundOwner = lifecycleOwner
            Logger.info(TAG, "Lifecycle bound")
        } else {
            Logger.warn(TAG, "Cannot find lifecycle owner, manual detach required")
        }
    }

    /**
     * 添加控制栏视图
     * @param container 容器视图组
     */
    private fun addControlBarView(container: ViewGroup) {
        // The view is stored before it is added so that removeControlBarView can find it later.
        val controlBarView = ControlBarView.create2(context, container).also {
            this.controlBarView = it
        }

        // The height is 130 dp converted for this context's density, for example 390 px at density
        // 3.0.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            DensityUtils.dpToPx(context, 130f)
        ).apply {
            gravity = Gravity.BOTTOM
        }

        container.addView(controlBarView, layoutParams)

        // This moves the bar to the end of the child order so it draws above siblings that were
        // added earlier.
        controlBarView.bringToFront()

        // 验证是否真的被添加到视图树中
        Logger.info(TAG, "ControlBarView attached to container:$container,\n " +
                "view:$controlBarView,\n " +
                "success:${controlBarView.isAttachedToWindow}")
    }

    /**
     * 查找宿主界面中的容器视图组
     */
    private fun findContainer(host: Any): ViewGroup? {
        // Any other host type, including a bare LifecycleOwner, yields null, which makes attachTo
        // fail.
        return when (host) {
            is Activity -> host.findViewById(android.R.id.content)
            is View -> findRootGroup(host)
            else -> {
                Logger.error(TAG, "Unsupported host type: ${host.javaClass.simpleName}")
                null
            }
        }
    }

    /**
     * 从给定视图向上查找根视图组
     * @param start 起始视图
     * @return 根视图组
     */
    private fun findRootGroup(start: View): ViewGroup {
        // The loop climbs parents until one is not a View and keeps the last ViewGroup it met, so
        // it returns the outermost group in the chain.
        var current: View? = start
        var rootGroup: ViewGroup? = null

        while (current != null) {
            if (current is ViewGroup) {
                rootGroup = current
            }
            current = (current.parent as? View)
        }
        return rootGroup ?: start as ViewGroup
    }

    @JvmName("playStationInstance")
    private fun getPlayStation(): PlayStation = PlayStation.instance

    /**
     * 移除控制栏视图
     */
    private fun removeControlBarView() {
        // The view is removed from whatever parent it currently has, not from the stored
        // container.
        controlBarView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        controlBarView = null
    }

    /**
     * 清除生命周期观察者
     */
    private fun clearLifecycleObserver() {
        // The observer is removed only when both the observer and its owner were recorded.
        lifecycleObserver?.let { boundOwner?.lifecycle?.removeObserver(it) }
        boundOwner = null
        lifecycleObserver = null
    }

    /**
     * This becomes true only at the end of a full attach, and the early return for an existing
     * control_bar view leaves it false.
     */
    private var attached: Boolean = false

    /**
     * 附加到宿主界面
     * @param host 宿主界面，可以是 Activity View 或生命周期持有者
     */
    fun attachTo(host: Any): Boolean {
        Logger.info(TAG, "attachTo: host=${host.javaClass.simpleName}")

        // This only guards this instance. Another instance is caught by the R.id.control_bar lookup
        // below.
        if (this.attached) {
            Logger.warn(TAG, "ControlBar is already attached")
            return false
        }

        val container = findContainer(host)

        if (container == null) {
            Logger.error(TAG, "Cannot find container from host")
            return false
        }

        // When a bar is found, the method returns true without storing anything, so attached stays
        // false and a later detach on this instance only logs.
        if (container.findViewById<View>(R.id.control_bar) != null) {
            Logger.warn(TAG, "ControlBar is already attached")
            return true
        }

        // A SupervisorJob stops one failing child from cancelling the others, and only detach
        // cancels this scope.
        this.container = container

        // 创建协程作用域
        scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

        // The view is added before the lifecycle is bound, so a host without an owner keeps the
        // bar until detach is called by hand.
        addControlBarView(container)

        // 绑定生命周期
        bindLifecycle(host)

        this.attached = true
        Logger.info(TAG, "ControlBar attached successfully")
        return true
    }

    /**
     * 从宿主界面剥离
     */
    fun detach() {
        Logger.info(TAG, "detach")
        // A second call, or a call on an instance that never attached, only logs.
        if (!attached) {
            Logger.warn(TAG, "ControlBar is not attached")
            return
        }
        
        // 取消协程作用域
        scope?.cancel()
        scope = null
        
        removeControlBarView()
        clearLifecycleObserver()
        
        container = null
        controlBarView = null
        attached = false
        
        Logger.info(TAG, "ControlBar detached")
    }
    
    companion object {
        private const val TAG = "ControlBar"

        /**
         * This is the only way to build an instance, because the constructor is private.
         */
        fun create(context: Context, showMode: ShowMode): PlayControlBar {
            return PlayControlBar(context, Config(showMode))
        }
    }
}
