/*
 * Holds a screenshot engine and exposes its pictures, results and an index through LiveData. The
 * first reset creates the engine, wires a composite renderer with pictureLiveData as its output
 * and applies a default state, and later resets keep that engine. Each setter copies the engine's
 * current state into a builder, changes one part and applies the result, so earlier settings carry
 * over. reset registers the model with EventBus and onCleared unregisters it, and ScreenshotResult
 * events arrive on the main thread in resultLiveData.
 */
package com.coloros.shortcuts.ui.screenshot

import android.graphics.Color
import android.graphics.Point
import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.baseui.BaseViewModel
import engine.PictureSource
import engine.ScreenshotEngine
import engine.ScreenshotPicture
import engine.ScreenshotResult
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import render.BaseLive2d
import render.BaseScreenshot
import render.CompositeRenderer
import logging.Logger

class ShellScreenshotViewModel : BaseViewModel() {
    companion object {
        const val PICTURE_CUT_KEY = "guide_bitmap_key"
        private const val TAG = "Screenshot_ShellScreenshotViewModel"
    }

    /**
     * Null until reset runs; every setter uses a safe call, so changes made before reset are
     * dropped.
     */
    var engine: ScreenshotEngine? = null
        private set

    // region livedata
    val pictureLiveData = MutableLiveData<ScreenshotPicture>()
    val resultLiveData = MutableLiveData<ScreenshotResult>()

    val indexLiveData = MutableLiveData<Int>()
    val sizeLiveData = MutableLiveData<Int>()

    fun postIndex(index: Int) {
        indexLiveData.postValue(index)
        sizeLiveData.postValue(index)
    }

    // endregion

    override fun reset() {
        super.reset()

        if (engine == null) {
            engine = ScreenshotEngine()
                .setRenderer(CompositeRenderer(BaseScreenshot(), BaseLive2d()))
                .setOutput(pictureLiveData)
            val initState = ScreenshotState.Builder()
                .setConfig(ScreenshotConfigProvider.getInstance().defaultConfig())
                .setPicture(PictureSource(PICTURE_CUT_KEY))
                .setBackgroundColor(Color.WHITE)
                .setTextColor(Color.BLACK)
                .build()
            engine?.applyState(initState)
        }

        // The isRegistered check keeps repeated reset calls from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun setDisplayColor(backgroundColor: Int, textColor: Int) {
        Logger.d(TAG, "setDisplayColor backgroundColor $backgroundColor")
        val newState =
            ScreenshotState.Builder(engine?.currentState()).setBackgroundColor(backgroundColor).setTextColor(textColor).build()
        // Only colour changes are saved through BuildStateManager; picture and view-size changes
        // are applied without being saved.
        BuildStateManager.getInstance().saveState(newState)
        engine?.applyState(newState)
    }

    @MainThread
    fun setPictureUri(uri: String) {
        Logger.d(TAG, "setDisplayModelPicture $uri")
        val newState =
            ScreenshotState.Builder(engine?.currentState()).setPicture(PictureSource(uri)).build()
        engine?.applyState(newState)
    }

    @MainThread
    fun updateViewSize(width: Int, height: Int) {
        Logger.d(TAG, "onGlobalLayout() width $width height $height")
        val state = engine?.currentState()
        Logger.d(TAG, "state:$state")
        val newState = ScreenshotState.Builder(state).setViewSize(Point(width, height))
            .build()
        Logger.d(TAG, "new state:$newState")
        engine?.applyState(newState)
    }

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideLoadingDialog(result: ScreenshotResult) {
        // Setting value directly requires the main thread, which the MAIN thread mode on this
        // subscriber provides.
        resultLiveData.value = result
    }
}
