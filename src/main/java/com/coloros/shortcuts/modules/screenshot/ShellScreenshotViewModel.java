/*
 * Holds the screenshot shell editor's display state and passes picture results and loading-dialog
 * changes to the UI through two LiveData objects. onInit must run first: it builds the
 * ScreenshotStateManager, attaches a composer made from a source and a saver, attaches the result
 * LiveData, seeds a default state and registers for EventBus events. Each setter copies the
 * manager's current DisplayState through ShellStateBuilder, changes one aspect and pushes the new
 * state back, so earlier choices carry over. EventBus delivers LoadingDialogState on the main
 * thread, and onCleared unregisters.
 */
package com.coloros.shortcuts.modules.screenshot;

import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;

import androidx.annotation.MainThread;
import androidx.lifecycle.MutableLiveData;

import com.coloros.shortcuts.base.BaseViewModel;
import com.coloros.shortcuts.modules.screenshot.pipeline.ScreenshotComposer;
import com.coloros.shortcuts.modules.screenshot.pipeline.ScreenshotSaver;
import com.coloros.shortcuts.modules.screenshot.pipeline.ScreenshotSource;
import com.coloros.shortcuts.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ShellScreenshotViewModel, use to manage ui data.
 */

public class ShellScreenshotViewModel extends BaseViewModel {

    /**
     * Null until onInit runs; every setter dereferences it, so calling a setter before onInit
     * throws NullPointerException.
     */
    public ScreenshotStateManager stateManager;

    // live data for observe picture result, use stateManager
    private final MutableLiveData<DisplayResult> mLiveData = new MutableLiveData<>();

    // live data for hidden loading dialog when display page.
    private final MutableLiveData<LoadingDialogState> loadingLiveData = new MutableLiveData<>();

    @Override
    public void onInit() {
        super.onInit();

        stateManager = new ScreenshotStateManager();
        stateManager.setComposer(new ScreenshotComposer(new ScreenshotSource(), new ScreenshotSaver()));
        stateManager.setResultLiveData(mLiveData);

        // Default state: the current shell model from the ScreenshotManager singleton, the picture
        // under the fixed key guide_bitmap_key, a white background and a black title.
        DisplayState state = new DisplayState.ShellStateBuilder()
                .setShellModel(ScreenshotManager.getInstance().getShellModel())
                .setPicture(new ImageSource("guide_bitmap_key"))
                .setBackgroundColor(Color.WHITE)
                .setTitleColor(Color.BLACK)
                .build();
        stateManager.setState(state);

        // EventBus rejects registering the same subscriber twice, so this check keeps a second
        // onInit call from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @MainThread
    public void setDisplayPicture(Uri uri) {
        LogUtils.d("Screenshot_ShellScreenshotViewModel", "setDisplayModelPicture " + uri);
        DisplayState currentState = stateManager.getCurrentState();
        // A null uri throws NullPointerException at toString before any state changes.
        DisplayState state = new DisplayState.ShellStateBuilder(currentState)
                .setPicture(new ImageSource(uri.toString()))
                .build();
        stateManager.setState(state);
    }

    public void setDisplayColor(int backgroundColor, int titleColor) {
        LogUtils.d("Screenshot_ShellScreenshotViewModel", "setDisplayColor backgroundColor " + backgroundColor);
        DisplayState currentState = stateManager.getCurrentState();
        DisplayState state = new DisplayState.ShellStateBuilder(currentState)
                .setBackgroundColor(backgroundColor)
                .setTitleColor(titleColor)
                .build();
        // The new colors are saved to ColorStore first and then published; picture, size and shell
        // model come unchanged from the current state.
        ColorStore.getInstance().saveColor(state);
        stateManager.setState(state);
    }

    @MainThread
    public void setDisplaySize(int designSelectWidth, int designSelectHeight) {
        LogUtils.d("Screenshot_ShellScreenshotViewModel", "onGlobalLayout()" +
                " width " + designSelectWidth + " height " + designSelectHeight);

        DisplayState currentState = stateManager.getCurrentState();
        DisplayState state = new DisplayState.ShellStateBuilder(currentState)
                .setSize(new Point(designSelectWidth, designSelectHeight))
                .build();
        stateManager.setState(state);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which MutableLiveData.setValue
     * requires.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideLoadingDialog(LoadingDialogState state) {
        loadingLiveData.setValue(state);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    MutableLiveData<DisplayResult> getPictureLiveData() {
        return mLiveData;
    }

    MutableLiveData<LoadingDialogState> getLoadingLiveData() {
        return loadingLiveData;
    }
}
