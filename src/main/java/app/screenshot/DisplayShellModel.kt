/*
 * Holds the current DisplayState for the shell screenshot and, when that state changes and is
 * complete, hands itself to ScreenshotDispatcher. The renderer turns the state into a display
 * result or a saveable bitmap on each read. dispatchResult posts a result to the LiveData given to
 * setLiveData. Call setRenderer and setLiveData before results are read or posted; otherwise those
 * reads return null and posts are dropped.
 */
package app.screenshot

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.ui.screenshot.ScreenshotDispatcher
import java.lang.ref.WeakReference
import screenshot.draw.ScreenshotTransformer

/**
 * 函数说明：bitmap实际绘制过程。
 *
 */
class DisplayShellModel {

    // TAG
    companion object {
        private const val TAG = "Screenshot_DisplayShellModel"
    }

    private var mRenderer: ScreenshotTransformer? = null
    /**
     * Held weakly so this model does not keep the LiveData alive; once it is collected, results
     * are logged and dropped.
     */
    private var mLiveData: WeakReference<MutableLiveData<DisplayResult>>? = null
    private var mState: DisplayState? = null

    val state: DisplayState?
        get() = mState

    fun changeState(target: DisplayState) {
        // Uses DisplayState.equals, which ignores scale, so a target that differs only in scale is
        // treated as unchanged.
        if (target != mState) {
            // The state is stored even when it is incomplete, so later builders start from it.
            mState = target

            // MAKE SURE WE'VE GOT NECESSARY CONDITION OF STATE.
            if (target.point != null && target.modelPicture != null) {
                LogUtils2.logDebug(TAG, "changeState dispatch $this")
                ScreenshotDispatcher.dispatch(this)
            } else {
                LogUtils2.logDebug(TAG, "changeState point ${target.point == null} " +
                    "model ${target.modelPicture} no need change")
            }
        } else {
            LogUtils2.logDebug(TAG, "changeState don't need change state $target mCurrent $mState")
        }
    }

    val displayResult: DisplayResult?
        get() = mRenderer?.transformDisplay(mState)

    val bitmap: Bitmap?
        get() = mRenderer?.transformSave(mState)

    fun setLiveData(liveData: MutableLiveData<DisplayResult>): DisplayShellModel {
        this.mLiveData = WeakReference(liveData)
        return this
    }

    fun dispatchResult(result: DisplayResult?) {
        LogUtils2.logDebug(TAG, "setDisplayResult, drawableLiveData is $mLiveData")
        val reference = mLiveData ?: return
        val liveData = reference.get()
        if (liveData != null) {
            // postValue may be called from any thread, and the value is delivered on the main
            // thread.
            liveData.postValue(result)
        } else {
            LogUtils2.logInfo(TAG, "setDisplay but drawableLiveData get is null")
        }
    }

    fun setRenderer(renderer: ScreenshotTransformer): DisplayShellModel {
        this.mRenderer = renderer
        return this
    }
}
