package com.oplus.contextaware.api.callback;

import android.os.Bundle;

/**
 * Callback for oplus intelligent service.
  */
public interface ContextAwarenessCallback {

    /**
     * receive callback when connect state changed
     */
    int EVENT_SERVICE_CONNECT_RESULT = 101;

    int EVENT_SERVICE_DISCONNECT = 102;

    /**
     * On this event the service manager is dropped, so the client getters return null until init
     * is called again.
     */
    int EVENT_SERVICE_DEAD = 103;

    /**
     * receive callback when ipc  exception
     */
    int EVENT_IPC_EXCEPTION = 104;

    /**
     * Callback for oplus intelligent service.
     *
     * @param what     what of callback {@link #EVENT_SERVICE_CONNECT_RESULT}, {@link #EVENT_SERVICE_DISCONNECT},
     * {@link #EVENT_SERVICE_DEAD}, {@link #EVENT_IPC_EXCEPTION}
     * @param transId  msg id
     * @param response result，including code and msg
     */
    void onServiceCallback(int what, int transId, Bundle response);
}
