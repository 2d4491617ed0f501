// Stand-in for the OEM SceneService SDK's
// com.coloros.sceneservice.sceneprovider.sceneprocessor.AbsSceneProcessor: handles one scene event.
// The field a (the SDK's obfuscated name) is the scene id; handle() runs handleBySelfInWorkThread on a
// worker thread, and finish() marks the event done.
package com.coloros.sceneservice.sceneprovider.sceneprocessor;

import android.os.Bundle;

public abstract class AbsSceneProcessor {

    protected final int a;
    private volatile boolean mFinished;

    public AbsSceneProcessor(int sceneId) {
        a = sceneId;
    }

    public abstract void handleBySelfInWorkThread(Bundle data);

    public void handle(Bundle data) {
        new Thread(() -> handleBySelfInWorkThread(data), "scene-" + a).start();
    }

    public void finish() {
        mFinished = true;
    }
}
