/*
 * Drives a remote cleaning service through the ISafeCleaner binder. scan binds to the single
 * service that answers a fixed intent action and runs the remote scan, and cleanUp then asks that
 * service to clean. Progress is kept as a bit mask in mClearState, changed only under the object's
 * lock. addState lets each step start only once, so callers must call scan, wait for onScanFinish,
 * then call cleanUp. Remote calls are posted to a private HandlerThread, results return through
 * the listener interfaces, and destroy stops both steps, unbinds, quits the thread and overwrites
 * the mask.
 */
package com.coloros.clear.aidl.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.coloros.clear.aidl.service.ICleardroidClean;
import com.coloros.clear.aidl.service.ICleardroidScan;
import com.coloros.clear.aidl.service.ISafeCleaner;

import java.util.List;

public class ClearClient implements IClearImpl, IClearState {
    /**
     * Clean error codes: 0 means no connected cleaner, 1 means the remote cleanUp call threw, 2
     * means there is no finished scan or cleaning was cancelled, and 3 means cleanUp was already
     * called.
     */
    private static final int CLEAN_RESULT_ERROR_0 = 0;
    private static final int CLEAN_RESULT_ERROR_1 = 1;
    private static final int CLEAN_RESULT_ERROR_2 = 2;
    private static final int CLEAN_RESULT_ERROR_3 = 3;
    /**
     * Scan error codes: 0 means no cleaner, or the scan was cancelled before the posted task ran;
     * 1 means the remote scan threw; 2 means bindService threw; 3 means there is no single
     * matching service; 4 means scan was already called.
     */
    private static final int SCAN_RESULT_ERROR_0 = 0;
    private static final int SCAN_RESULT_ERROR_1 = 1;
    private static final int SCAN_RESULT_ERROR_2 = 2;
    private static final int SCAN_RESULT_ERROR_3 = 3;
    private static final int SCAN_RESULT_ERROR_4 = 4;
    /**
     * Flags are distinct powers of two, so several can be set at once. For example, after scan
     * finishes and cleanUp starts, the mask is 1|2|8|16 = 27.
     */
    private static final int STATE_CLEAN_CANCEL = 32;
    private static final int STATE_CLEAN_FINISH = 64;
    private static final int STATE_CLEAN_START = 16;
    private static final int STATE_DESTROY = 128;
    private static final int STATE_IDLE = 1;
    private static final int STATE_SCAN_CANCEL = 4;
    private static final int STATE_SCAN_FINISH = 8;
    private static final int STATE_SCAN_START = 2;
    private static final String TAG = "ClearClient";
    /**
     * Set in onServiceConnected and cleared by the death recipient; read on the handler thread and
     * by stopScan and stopCleanUp on the caller's thread.
     */
    private ISafeCleaner mCleaner;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private Intent mIntent;
    private ServiceConnection mServiceConnection;
    private Context mContext = null;
    /**
     * Starts at 1, the STATE_IDLE bit. Only setState replaces it; every other change ORs bits in.
     */
    private int mClearState = 1;
    /**
     * When the service process dies, this unlinks itself and drops mCleaner, so a later cleanUp
     * reports error 0 instead of calling the dead binder.
     */
    private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.e(ClearClient.TAG, "mDeathRecipient binderDied()");
            if (ClearClient.this.mCleaner != null) {
                ClearClient.this.mCleaner.asBinder().unlinkToDeath(ClearClient.this.mDeathRecipient, 0);
                ClearClient.this.mCleaner = null;
            }
        }
    };

    /**
     * onCleanError can arrive on the caller's thread (for a repeated call) or on the handler
     * thread; onCleanFinish arrives on whichever thread delivers the remote callback.
     */
    public interface ICleanListener {
        void onCleanError(int errorCode);

        void onCleanFinish();
    }

    public interface IScanListener {
        void onScanError(int errorCode);

        /**
         * Gets the remote totalSize, cachePathList and cacheSizeList unchanged, as j, list and
         * list2.
         */
        void onScanFinish(long j, List<String> list, List<String> list2);
    }

    /**
     * True only when exactly one installed service resolves the intent action; each call queries
     * the package manager again.
     */
    public static boolean isSupported(Context context) {
        return getServiceIntent(context) != null;
    }

    /**
     * Keeps the application context rather than the one passed in, and starts one handler thread
     * per instance, named after processName; destroy is what stops it.
     */
    public ClearClient(Context context, String processName) {
        this.mContext = context.getApplicationContext();
        initThread(processName);
    }

    private void initThread(String processName) {
        this.mHandlerThread = new HandlerThread(processName + "_ClearClient");
        this.mHandlerThread.start();
        this.mHandler = new Handler(this.mHandlerThread.getLooper());
    }

    /**
     * quitSafely lets messages that are already due run, then ends the looper; anything posted to
     * mHandler afterwards does not run.
     */
    private void releaseThread() {
        if (this.mHandlerThread != null) {
            this.mHandlerThread.quitSafely();
        }
    }

    /**
     * The stop calls run first, so tasks still queued on the handler thread see the cancel flags.
     * Each stop call sends its request only if its flag was not already set. setState then
     * replaces the whole mask with STATE_DESTROY, dropping every earlier flag.
     */
    @Override
    public void destroy() {
        stopScan();
        stopCleanUp();
        unbindClearService();
        releaseThread();
        setState(STATE_DESTROY);
    }

    @Override
    public void cleanUp(final ICleanListener listener) {
        // Because of addState, a second call fails at once on the caller's thread with error 3,
        // whether or not the first call succeeded.
        if (addState(STATE_CLEAN_START)) {
            this.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // This is checked when the task runs, not when it is posted, so a stopCleanUp
                    // that lands in between still gives error 2.
                    if (ClearClient.this.hasState(ClearClient.STATE_SCAN_FINISH) && !ClearClient.this.hasState(ClearClient.STATE_CLEAN_CANCEL)) {
                        try {
                            if (ClearClient.this.mCleaner != null) {
                                ClearClient.this.mCleaner.cleanUp(new ICleardroidClean.Stub() {
                                    @Override
                                    public void onCleanStart() throws RemoteException {
                                    }

                                    @Override
                                    public void onCleanPathUpdate(String path) throws RemoteException {
                                    }

                                    @Override
                                    public void onCleanFinish() throws RemoteException {
                                        // CLEAN_FINISH is set before the listener runs, so
                                        // hasState already sees it from inside onCleanFinish.
                                        ClearClient.this.addState(ClearClient.STATE_CLEAN_FINISH);
                                        listener.onCleanFinish();
                                    }
                                });
                                return;
                            }
                            listener.onCleanError(ClearClient.CLEAN_RESULT_ERROR_0);
                            return;
                        } catch (Exception e) {
                            Log.e(ClearClient.TAG, "cleanUp() e: " + e);
                            listener.onCleanError(ClearClient.CLEAN_RESULT_ERROR_1);
                            return;
                        }
                    }
                    Log.w(ClearClient.TAG, "cleanUp() mState = " + ClearClient.this.mClearState);
                    listener.onCleanError(ClearClient.CLEAN_RESULT_ERROR_2);
                }
            });
        } else {
            Log.w(TAG, "cleanUp() Repeated calls!");
            listener.onCleanError(CLEAN_RESULT_ERROR_3);
        }
    }

    @Override
    public void stopCleanUp() {
        if (addState(STATE_CLEAN_CANCEL)) {
            try {
                // Copying to a local means that if the death recipient clears the field between
                // the null check and the call, no NullPointerException results; remote failures
                // are only logged.
                ISafeCleaner cleaner = this.mCleaner;
                if (cleaner != null) {
                    cleaner.stopCleanUp();
                }
            } catch (Exception e) {
                Log.e(TAG, "stopCleanUp() e: " + e);
            }
        }
    }

    @Override
    public void stopScan() {
        if (addState(STATE_SCAN_CANCEL)) {
            try {
                // Same local copy as in stopCleanUp, for the same reason.
                ISafeCleaner cleaner = this.mCleaner;
                if (cleaner != null) {
                    cleaner.stopScan();
                }
            } catch (Exception e) {
                Log.e(TAG, "stopScan() e: " + e);
            }
        }
    }

    @Override
    public void scan(final IScanListener listener, final int scanType, final String packageName) {
        // Binding is asynchronous: this returns right after bindService, and the remote scan
        // starts only in onServiceConnected. Failures before binding are reported on the caller's
        // thread with codes 2, 3 or 4.
        if (addState(STATE_SCAN_START)) {
            if (isSupported(this.mContext)) {
                this.mServiceConnection = new ServiceConnection() {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder service) {
                        // ServiceConnection callbacks run on the main thread, so the remote scan
                        // is posted to the handler thread instead of being called here.
                        ClearClient.this.mCleaner = ISafeCleaner.Stub.asInterface(service);
                        ClearClient.this.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A stopScan that ran before this task set SCAN_CANCEL, so the
                                    // scan becomes error 0.
                                    if (ClearClient.this.mCleaner == null || ClearClient.this.hasState(ClearClient.STATE_SCAN_CANCEL)) {
                                        listener.onScanError(ClearClient.SCAN_RESULT_ERROR_0);
                                    } else {
                                        ClearClient.this.mCleaner.scan(new ICleardroidScan.Stub() {
                                            @Override
                                            public void onScanStart() throws RemoteException {
                                            }

                                            @Override
                                            public void onScanPathUpdate(String path) throws RemoteException {
                                            }

                                            @Override
                                            public void onScanSizeUpdate(long increaseSize) throws RemoteException {
                                            }

                                            @Override
                                            public void onScanFinish(long totalSize, List<String> cachePathList, List<String> cacheSizeList) throws RemoteException {
                                                // SCAN_FINISH is set before notifying, so a cleanUp
                                                // called from inside onScanFinish already passes its
                                                // check.
                                                ClearClient.this.addState(ClearClient.STATE_SCAN_FINISH);
                                                listener.onScanFinish(totalSize, cachePathList, cacheSizeList);
                                            }
                                        }, scanType, packageName);
                                    }
                                } catch (Exception e) {
                                    Log.e(ClearClient.TAG, "scan() onServiceConnected scan e: " + e);
                                    listener.onScanError(ClearClient.SCAN_RESULT_ERROR_1);
                                }
                            }
                        });
                        // Linking happens after the scan task is posted; a failure here is only
                        // logged and the scan still goes ahead.
                        try {
                            service.linkToDeath(ClearClient.this.mDeathRecipient, 0);
                        } catch (Exception e) {
                            Log.e(ClearClient.TAG, "scan() onServiceConnected linkToDeath e: " + e);
                        }
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        Log.i(ClearClient.TAG, "scan onServiceDisconnected() name: " + name);
                    }
                };
                if (this.mIntent == null) {
                    this.mIntent = getServiceIntent(this.mContext);
                }
                try {
                    if (this.mIntent != null) {
                        // Binding starts the service if it is not already running.
                        this.mContext.bindService(this.mIntent, this.mServiceConnection, Context.BIND_AUTO_CREATE);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    listener.onScanError(SCAN_RESULT_ERROR_2);
                    Log.w(TAG, "scan() bindService e: " + e);
                    return;
                }
            }
            Log.w(TAG, "scan() It is not supported!");
            listener.onScanError(SCAN_RESULT_ERROR_3);
            return;
        }
        Log.w(TAG, "scan() Repeated calls!");
        listener.onScanError(SCAN_RESULT_ERROR_4);
    }

    /**
     * True only if every bit of state is set. With mask 11 (1|2|8), hasState(8) is true, but
     * hasState(12) is false because bit 4 is missing.
     */
    @Override
    public synchronized boolean hasState(int state) {
        return (this.mClearState & state) == state;
    }

    /**
     * Replaces the whole mask instead of adding a bit, under the same lock as hasState and
     * addState.
     */
    @Override
    public synchronized void setState(int state) {
        this.mClearState = state;
    }

    /**
     * The check and the set happen in one synchronized block, so if two threads add the same flag,
     * only one gets true. For example, with mask 3, addState(2) returns false and leaves 3, while
     * addState(16) makes 19 and returns true.
     */
    @Override
    public boolean addState(int state) {
        synchronized (this) {
            if ((this.mClearState & state) != state) {
                this.mClearState |= state;
                return true;
            }
            return false;
        }
    }

    /**
     * Returns null for a null context, for no match, and for more than one match, so an ambiguous
     * action counts as unsupported. The copy gets an explicit component naming the one resolved
     * service.
     */
    private static Intent getServiceIntent(Context context) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent("oppo.intent.action.clear.REMOTE_CLEAR_SERVICE");
        List<ResolveInfo> infos = context.getPackageManager().queryIntentServices(intent, 0);
        if (infos == null || infos.size() != 1) {
            return null;
        }
        ServiceInfo servInfo = infos.get(0).serviceInfo;
        Intent newIntent = new Intent(intent);
        newIntent.setComponent(new ComponentName(servInfo.packageName, servInfo.name));
        return newIntent;
    }

    /**
     * Logs and skips when scan never created a connection. Exceptions from unbindService, such as
     * for a connection that is not bound, are only logged.
     */
    private void unbindClearService() {
        try {
            if (this.mContext == null || this.mServiceConnection == null) {
                Log.w(TAG, "unbindClearService() mContext: " + this.mContext + ", mServiceConnection" + this.mServiceConnection);
            } else {
                this.mContext.unbindService(this.mServiceConnection);
            }
        } catch (Exception e) {
            Log.e(TAG, "destroy() e: " + e);
        }
    }
}
