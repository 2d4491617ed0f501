// Stand-in for the Metis context-awareness SDK's service.BackgroundManager: binds the Metis
// context-aware service, tells the listener about connect, disconnect, death and IPC failures, and
// carries requests and posts to it as the ContextAwareHost the rule, intent, fact and knowledge
// clients are built on.
package service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.oplus.contextaware.api.callback.ContextAwarenessCallback;
import com.oplus.contextaware.client.IContextAwarenessCallBack;
import com.oplus.contextaware.client.IContextAwarenessInterface;

import app.metis.MetisIntents;
import contextaware2.ContextAwareHost;

public class BackgroundManager implements ContextAwareHost {

    /**
     * Receives the service events (ContextAwarenessCallback.EVENT_*).
     */
    public interface Listener {
        void onEvent(int what, int requestId, Bundle result);
    }

    private final Context context;
    private final Listener listener;
    private volatile IContextAwarenessInterface remote;
    private IBinder binder;

    private final IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            remote = null;
            notifyEvent(ContextAwarenessCallback.EVENT_SERVICE_DEAD, 0, null);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = service;
            remote = IContextAwarenessInterface.Stub.asInterface(service);
            try {
                // Robolectric hands a null binder for a service nothing provides.
                if (service != null) {
                    service.linkToDeath(deathRecipient, 0);
                }
            } catch (RemoteException e) {
                remote = null;
            }
            Bundle result = new Bundle();
            result.putBoolean("connected", remote != null);
            notifyEvent(ContextAwarenessCallback.EVENT_SERVICE_CONNECT_RESULT, 0, result);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remote = null;
            notifyEvent(ContextAwarenessCallback.EVENT_SERVICE_DISCONNECT, 0, null);
        }
    };

    public BackgroundManager(Context context, Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public boolean bindService() {
        try {
            return context.bindService(MetisIntents.createServiceIntent(), connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            notifyEvent(ContextAwarenessCallback.EVENT_IPC_EXCEPTION, 0, null);
            return false;
        }
    }

    public void unbindService() {
        if (binder != null) {
            binder.unlinkToDeath(deathRecipient, 0);
            binder = null;
        }
        remote = null;
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException ignored) {
            // not bound
        }
    }

    public boolean isConnected() {
        return remote != null;
    }

    @Override
    public Bundle request(int command, int arg, Bundle extras) {
        IContextAwarenessInterface service = remote;
        if (service == null) {
            return null;
        }
        try {
            return service.post(command, arg, extras, null);
        } catch (RemoteException e) {
            notifyEvent(ContextAwarenessCallback.EVENT_IPC_EXCEPTION, arg, null);
            return null;
        }
    }

    /**
     * Returns 0 once the service took the post, -1 when it is not connected or the call failed.
     */
    @Override
    public int post(int command, int arg, Bundle extras, IContextAwarenessCallBack callback) {
        IContextAwarenessInterface service = remote;
        if (service == null) {
            return -1;
        }
        try {
            service.post(command, arg, extras, callback);
            return 0;
        } catch (RemoteException e) {
            notifyEvent(ContextAwarenessCallback.EVENT_IPC_EXCEPTION, arg, null);
            return -1;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    private void notifyEvent(int what, int requestId, Bundle result) {
        if (listener != null) {
            listener.onEvent(what, requestId, result);
        }
    }
}
