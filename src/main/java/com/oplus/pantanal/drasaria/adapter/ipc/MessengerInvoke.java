/*
 * Runs one request/reply exchange with a bound service over Messenger, tracking progress in a
 * StatusE state machine whose end states are REPLIED and FINISH. setStatus unbinds (unless the
 * binding is kept) and calls the request callback the first time an end state is reached, while
 * signal wakes the thread blocked in invoke through the shared lock and signaled flag. Kept
 * bindings are pooled in a static map shared by all instances and released only when the service
 * replies with what 2. An instance serves a single invoke; a second call finds a non-IDLE status
 * and reports ERROR.
 */
package com.oplus.pantanal.drasaria.adapter.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import drasaria.log.DrasaRiaLog;
import app.messenger.InvokeRequest;

/**
 * One-shot call to a Messenger-based service. invoke() binds, and the connection callback sends
 * request.what with request.data. The caller then blocks on lock until a reply signals it or
 * request.timeoutMillis passes. Results are written into the request and handed to its callback.
 */
public class MessengerInvoke {
    private static final Bundle EMPTY_BUNDLE = new Bundle();
    // Connections kept bound, keyed by "package/class" of the target service.
    private static final ConcurrentHashMap<String, ConcurrentLinkedQueue<BindConnection>> BINDING_CONNECTIONS = new ConcurrentHashMap<>();
    /**
     * Written under lock in setStatus, but read without it in invoke's first check, hence
     * volatile.
     */
    private volatile StatusE status = StatusE.IDLE;
    private final Object lock = new Object();
    /**
     * Checked by invoke before waiting, so a signal that arrives before the wait starts is not
     * lost.
     */
    private volatile boolean signaled = false;
    /**
     * True only after bindService returned true; cleared before unbinding so setStatus does not
     * unbind twice.
     */
    private volatile boolean serviceBound = false;
    /**
     * The same object is passed to bindService and unbindService and, for kept bindings, queued in
     * the shared map.
     */
    private final BindConnection connection = new BindConnection();
    /**
     * Set in onServiceConnected just before sendMessage reads it.
     */
    private IBinder binder = null;
    private final ReplyHandler replyHandler = new ReplyHandler();
    private final Context context;
    private final InvokeRequest request;
    /**
     * For package "a.b" and class "a.b.Svc" the key is "a.b/a.b.Svc".
     */
    private final String bindingKey;

    enum StatusE {
        IDLE,
        CONNECTING,
        CONNECTED,
        SENDING,
        REPLIED,
        FINISH
    }

    /**
     * Null flags become FALSE in the caller's request, so the booleanValue() call in bind and the
     * unboxing in setStatus always see a value.
     */
    public MessengerInvoke(Context context, InvokeRequest config) {
        this.context = context;
        this.request = config;
        if (config.keepBinding == null) {
            config.keepBinding = Boolean.FALSE;
        }
        if (config.uniqueType == null) {
            config.uniqueType = Boolean.FALSE;
        }
        this.bindingKey = config.packageName + "/" + config.className;
    }

    /**
     * Every caller passes true; notify wakes the one thread waiting in invoke.
     */
    private void signal(boolean ifSet) {
        synchronized (this.lock) {
            this.signaled = ifSet;
            this.lock.notify();
        }
    }

    class BindConnection implements ServiceConnection {
        BindConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            DrasaRiaLog.debug(MessengerInvoke.this.getTag(), " onServiceConnected: !!!");
            // These callbacks run on the main thread; the binder must be stored before
            // sendMessage, which reads it.
            MessengerInvoke.this.binder = service;
            MessengerInvoke.this.setStatus(StatusE.CONNECTED);
            MessengerInvoke.this.sendMessage();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            DrasaRiaLog.debug(MessengerInvoke.this.getTag(), "onServiceDisconnected: !!!");
            // No signal is sent here, so a waiting invoke runs to its timeout, then finds FINISH
            // and keeps this result.
            MessengerInvoke.this.request.resultCode = ResultCodeE.SERVICE_DISCONNECTED;
            MessengerInvoke.this.request.resultMessage = "Service disconnected";
            MessengerInvoke.this.setStatus(StatusE.FINISH);
        }
    }

    private boolean bind() {
        // MAIN is only the default: request.action replaces it, and request.data is copied in as
        // extras.
        Intent intent = new Intent("android.intent.action.MAIN");
        String action = this.request.action;
        if (action != null) {
            intent.setAction(action);
        }
        Bundle bundle = this.request.data;
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (this.request.uniqueType != null && this.request.uniqueType.booleanValue()) {
            // For package "a.b" at time 1000 the type is "a_b1000"; an intent with a different
            // type does not match earlier ones, so the service is asked for a fresh binding.
            intent.setType(this.request.packageName.replace('.', '_') + System.currentTimeMillis());
        }
        intent.setComponent(new ComponentName(this.request.packageName, this.request.className));
        try {
            setStatus(StatusE.CONNECTING);
            // Flag 1 is BIND_AUTO_CREATE, which starts the service if needed.
            boolean ret = this.context.getApplicationContext().bindService(intent, this.connection, 1);
            DrasaRiaLog.debug(getTag(), " bind service: ret=" + ret + " key:" + this.bindingKey);
            // Written under lock because setStatus and the reply handler read and clear it under
            // the same lock.
            synchronized (this.lock) {
                this.serviceBound = ret;
            }
            boolean result = true;
            // A failed bind ends the request here, firing the callback, and returns false so
            // invoke never waits.
            if (!ret) {
                this.request.resultCode = ResultCodeE.BIND_SERVICE_ERROR;
                this.request.resultMessage = "Unable to bind service " + this.request.className;
                setStatus(StatusE.FINISH);
                result = false;
            }
            if (result) {
                synchronized (BINDING_CONNECTIONS) {
                    // Each instance aimed at the same service adds its own connection to the queue
                    // for that key; all of them are unbound together by the release reply.
                    if (this.request.keepBinding.booleanValue()) {
                        DrasaRiaLog.debug(getTag(), " keep binding key:" + this.bindingKey);
                        if (!BINDING_CONNECTIONS.containsKey(this.bindingKey)) {
                            BINDING_CONNECTIONS.put(this.bindingKey, new ConcurrentLinkedQueue());
                            BINDING_CONNECTIONS.get(this.bindingKey).add(this.connection);
                        } else {
                            BINDING_CONNECTIONS.get(this.bindingKey).add(this.connection);
                            DrasaRiaLog.debug(getTag(), " keep binding key:" + this.bindingKey + " has bound.");
                        }
                        DrasaRiaLog.debug(getTag(), " keep binding map size:" + BINDING_CONNECTIONS.size() + "callbacks size:" + BINDING_CONNECTIONS.get(this.bindingKey).size());
                    }
                }
            }
            return result;
        } catch (Exception e) {
            this.request.resultCode = ResultCodeE.BIND_SERVICE_EXCEPTION;
            this.request.resultMessage = "Unable to bind service " + this.request.className;
            setStatus(StatusE.FINISH);
            // The result is recorded and the callback fired before the exception reaches invoke's
            // caller.
            throw e;
        }
    }

    private void sendMessage() {
        // This path calls the callback directly and signals without moving to an end state.
        if (this.binder == null) {
            DrasaRiaLog.error(getTag(), "binder is null");
            this.request.resultCode = ResultCodeE.BIND_SERVICE_ERROR;
            this.request.resultMessage = "Unable to bind service " + this.request.className;
            if (this.request.callback != null) {
                this.request.callback.onResult(this.request);
            }
            signal(true);
            return;
        }
        setStatus(StatusE.SENDING);
        Messenger service = new Messenger(this.binder);
        Message msg = Message.obtain();
        msg.what = this.request.what;
        // The message carries the same bundle that went into the intent extras.
        msg.setData(this.request.data);
        // Replies come back to ReplyHandler, which runs on the main thread.
        msg.replyTo = new Messenger(this.replyHandler);
        try {
            service.send(msg);
            DrasaRiaLog.debug(getTag(), String.format(" _sendMessage %d: what=%d, replyTo=%s", Integer.valueOf(msg.sendingUid), Integer.valueOf(msg.what), msg.replyTo));
        } catch (RemoteException e) {
            e.printStackTrace();
            // FINISH plus signal wakes invoke at once instead of letting it wait out the timeout.
            this.request.resultCode = ResultCodeE.SEND_MSG_REMOTE_ERROR;
            this.request.resultMessage = "Send message error " + msg.sendingUid;
            setStatus(StatusE.FINISH);
            signal(true);
        }
    }

    class ReplyHandler extends Handler {
        public ReplyHandler() {
            // handleMessage always runs on the main thread, whichever thread created this
            // instance.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            List<BindConnection> unbindCallbacks = new ArrayList<>();
            DrasaRiaLog.debug(MessengerInvoke.this.getTag(), "handleMessage " + msg.sendingUid + " what " + msg.what + " context what " + MessengerInvoke.this.request.what + " context keep binding:" + MessengerInvoke.this.request.keepBinding);
            // what == 2 on a kept binding asks to release every connection kept for this service
            if (msg.what != 2 || !Boolean.TRUE.equals(MessengerInvoke.this.request.keepBinding)) {
                // Any other reply counts as success: its data becomes resultData, REPLIED fires
                // the callback, and signal releases invoke.
                MessengerInvoke.this.request.resultCode = ResultCodeE.OK;
                MessengerInvoke.this.request.resultMessage = "ok from ApiProxy.MessengerInvoke";
                MessengerInvoke.this.request.resultData = msg.getData();
                MessengerInvoke.this.setStatus(StatusE.REPLIED);
                MessengerInvoke.this.signal(true);
                return;
            }
            // The release path records no result and sends no signal.
            synchronized (MessengerInvoke.this.lock) {
                DrasaRiaLog.debug(MessengerInvoke.this.getTag(), "unbind msg arrived. is service bound:" + MessengerInvoke.this.serviceBound);
                MessengerInvoke.this.serviceBound = false;
            }
            synchronized (MessengerInvoke.BINDING_CONNECTIONS) {
                if (MessengerInvoke.BINDING_CONNECTIONS.containsKey(MessengerInvoke.this.bindingKey)) {
                    // The queue is copied and its entry removed while the map is locked, so
                    // unbinding happens outside the lock and a later bind for the key starts a new
                    // queue.
                    unbindCallbacks.addAll((Collection) MessengerInvoke.BINDING_CONNECTIONS.get(MessengerInvoke.this.bindingKey));
                    DrasaRiaLog.debug(MessengerInvoke.this.getTag(), String.format("unbind service! key:%s msg:%d", MessengerInvoke.this.bindingKey, Integer.valueOf(msg.sendingUid)));
                    MessengerInvoke.BINDING_CONNECTIONS.remove(MessengerInvoke.this.bindingKey);
                } else {
                    DrasaRiaLog.debug(MessengerInvoke.this.getTag(), "unbind callbacks not found. key:" + MessengerInvoke.this.bindingKey + " binding map size:" + MessengerInvoke.BINDING_CONNECTIONS.size());
                }
            }
            DrasaRiaLog.debug(MessengerInvoke.this.getTag(), "unbind callbacks size:" + unbindCallbacks.size());
            for (BindConnection connection : unbindCallbacks) {
                // This unbinds every kept connection for the key, including those added by other
                // instances.
                MessengerInvoke.this.context.getApplicationContext().unbindService(connection);
            }
        }
    }

    private void setStatus(StatusE newStatus) {
        DrasaRiaLog.debug(getTag(), "_setStatus: " + newStatus.toString());
        boolean finished = false;
        try {
            // After an end state every further call returns here, so this path fires the callback
            // at most once.
            synchronized (this.lock) {
                // FINISH and REPLIED are final states
                if (this.status == StatusE.FINISH || this.status == StatusE.REPLIED) {
                    return;
                }
                if (newStatus != this.status) {
                    this.status = newStatus;
                }
                if (this.status == StatusE.FINISH || this.status == StatusE.REPLIED) {
                    finished = true;
                    // A kept binding stays bound after the result; only the release reply unbinds
                    // it.
                    if (!this.request.keepBinding && this.serviceBound) {
                        DrasaRiaLog.debug(getTag(), "_setStatus: unbind service!");
                        this.serviceBound = false;
                        this.context.getApplicationContext().unbindService(this.connection);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The callback runs outside the lock and still runs when unbindService throws, since
            // that exception is caught above.
            if (finished && this.request.callback != null) {
                this.request.callback.onResult(this.request);
            }
        }
    }

    private String getTag() {
        // The request id tells concurrent invocations apart in the log.
        return "USIP:MessengerInvoke[" + this.request.getId() + "]";
    }

    /**
     * Blocks the calling thread for up to request.timeoutMillis. Connection callbacks and replies both
     * need the main thread, so calling this on it stalls until the timeout.
     */
    public void invoke() {
        // A second invoke on the same instance sets ERROR, but if the first already ended,
        // setStatus ignores FINISH and the callback does not fire again.
        if (this.status != StatusE.IDLE) {
            DrasaRiaLog.error(getTag(), "invoke: conflict!!!");
            this.request.resultCode = ResultCodeE.ERROR;
            this.request.resultMessage = "Internal error";
            setStatus(StatusE.FINISH);
        } else if (bind()) {
            boolean done;
            synchronized (this.lock) {
                try {
                    // If a reply or error has already signalled, the wait is skipped; a
                    // timeoutMillis of 0 would make wait block until notified.
                    if (!this.signaled) {
                        this.lock.wait(this.request.timeoutMillis);
                    }
                    // Success is judged by the flag, not by elapsed time.
                    done = this.signaled;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    this.request.resultCode = ResultCodeE.ERROR;
                    this.request.resultMessage = "Internal error";
                    setStatus(StatusE.FINISH);
                    return;
                }
            }
            if (!done) {
                synchronized (this.lock) {
                    // An end state reached without a signal, such as a disconnect, keeps its own
                    // result instead of being overwritten.
                    if (this.status == StatusE.FINISH || this.status == StatusE.REPLIED) {
                        return;
                    }
                    // With timeoutMillis 3000 and no reply, the wait returns after about 3 s,
                    // TIME_OUT is recorded and FINISH unbinds and fires the callback.
                    this.request.resultCode = ResultCodeE.TIME_OUT;
                    this.request.resultMessage = "Timeout";
                }
                DrasaRiaLog.debug(getTag(), "wait time out");
                setStatus(StatusE.FINISH);
            }
        }
    }
}
