package app.uimode

/**
 * 回调指定一些方法在场景发生变化时调用。
 */
interface UiModeChangeCallback {

    /**
     * 当用户界面模式发生改变时回调
     */
    fun onChange()
}
