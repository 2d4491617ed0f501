/*
 * Connects the screenshot screen to DisplayShellModel. onInit builds the model with its renderer,
 * its LiveData and a starting state. The colour and picture setters and onGlobalLayout each derive
 * a new DisplayState from the current one and pass it to changeState. Drawn results arrive through
 * drawableLiveData, and save results arrive through EventBus into resultLiveData. Drawing starts
 * only after onInit and then onGlobalLayout with the view size.
 */
package app.screenshot

import android.graphics.Color
import android.graphics.Point
import androidx.annotation.ColorInt
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.baseui.BaseViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import screenshot.draw.ScreenshotDisplayPainter
import screenshot.draw.ScreenshotPainter
import screenshot.draw.ScreenshotTransformer

/**
 * 函数说明：数据管理类，包括监听bitmap是否加载完成和初始化设备外壳参数。
 *
 */
class ShellScreenshotViewModel : BaseViewModel() {

    // TAG
    companion object {
        private const val TAG = "Screenshot_ShellScreenshotViewModel"
    }

    @JvmField
    var shellModel: DisplayShellModel? = null
    val drawableLiveData: MutableLiveData<DisplayResult> = MutableLiveData()
    val resultLiveData: MutableLiveData<SavePictureResult> = MutableLiveData()
    val backgroundColorLiveData: MutableLiveData<Int> = MutableLiveData()
    val titleColorLiveData: MutableLiveData<Int> = MutableLiveData()

    override fun onCleared() {
        super.onCleared()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onInit() {
        super.onInit()
        // The model is created once per ViewModel, so a repeated onInit keeps the existing model
        // and state.
        if (shellModel == null) {
            shellModel = DisplayShellModel()
                .setRenderer(ScreenshotTransformer(ScreenshotDisplayPainter(), ScreenshotPainter()))
                .setLiveData(drawableLiveData)
            // The initial state has no point, so nothing is drawn until onGlobalLayout supplies
            // the size.
            shellModel!!.changeState(
                DisplayState.Builder()
                    .setShellPicture(ShellPictureManager.instance.shellPicture)
                    .setModelPicture(ModelPicture("guide_bitmap_key"))
                    .setBackgroundColor(Color.WHITE)
                    .setTitleColor(Color.BLACK)
                    .build()
            )
        }
        // EventBus rejects registering the same subscriber twice, hence the check; onCleared
        // unregisters under the same guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun hideLoadingDialog(result: SavePictureResult) {
        // Delivered on the main thread, so the value can be set directly rather than posted.
        resultLiveData.value = result
    }

    /**
     * Only posts the colour to both LiveData; the DisplayState and the drawing stay as they are.
     */
    fun updateColors(@ColorInt color: Int) {
        backgroundColorLiveData.postValue(color)
        titleColorLiveData.postValue(color)
    }

    /**
     * @param backgroundColor 外壳背景色
     * @param titleColor 文字色
     */
    fun setDisplayColor(@ColorInt backgroundColor: Int, @ColorInt titleColor: Int) {
        LogUtils2.logDebug(TAG, "setDisplayColor backgroundColor $backgroundColor")
        // With no model, Builder(null) starts from defaults and changeState is skipped, but
        // markModified still records the new state.
        val newState = DisplayState.Builder(shellModel?.state)
            .setBackgroundColor(backgroundColor)
            .setTitleColor(titleColor)
            .build()
        // Flags the cached result for the new state before changeState can dispatch it.
        DisplayStateCache.getInstance().markModified(newState)
        shellModel?.changeState(newState)
    }

    fun setDisplayModelPicture(uri: String) {
        LogUtils2.logDebug(TAG, "setDisplayModelPicture $uri")
        // Unlike setDisplayColor, this does not mark the cache entry as modified.
        val newState = DisplayState.Builder(shellModel?.state)
            .setModelPicture(ModelPicture(uri))
            .build()
        shellModel?.changeState(newState)
    }

    /**
     * <p>获取手机整机宽高。</p>
     */
    fun onGlobalLayout(w: Int, h: Int) {
        LogUtils2.logDebug(TAG, "onGlobalLayout() width $w height $h")
        val currentState = shellModel?.state
        LogUtils2.logDebug(TAG, "state:$currentState")
        // Once the point makes the state complete, changeState dispatches. A repeat call with the
        // same size builds an equal state and is ignored.
        val newState = DisplayState.Builder(currentState)
            .setPoint(Point(w, h))
            .build()
        LogUtils2.logDebug(TAG, "new state:$newState")
        shellModel?.changeState(newState)
    }
}
