/*
 * Listens to activity lifecycle events for the whole application through one callbacks object
 * registered on the Application, and passes each resume and stop to a list of CrashListener
 * objects built at registration. register and registerWithFilter both replace that list with a
 * single ReportingListener wrapping the given Reporter; the filter variant also hands it a
 * LogcatLogger. startedCount goes up on every start and down on stops, and isStarted reports
 * whether it is above zero. unregisterCallbacks resolves the Application the same way registration
 * does, then detaches the callbacks.
 */
package app.collect;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.backend.LogcatLogger;
import app.backend.Reporter;
import app.task.CrashListener;
import task.ReportingListener;
import util.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityTracker {

    private LogcatLogger callback;
    private int startedCount = 0;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

        @Override
        public void onActivityStarted(Activity activity) {
            // Counted whether or not listeners exist, unlike the decrement in onActivityStopped.
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Registration happens before the list is assigned, so this guard covers a callback
            // arriving while listeners is still null.
            if (listeners != null && listeners.size() > 0) {
                for (CrashListener l : listeners) {
                    l.start(activity);
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivityStopped(Activity activity) {
            if (listeners != null && listeners.size() > 0) {
                for (CrashListener l : listeners) {
                    l.stop(activity);
                }
                // Decrement sits inside the listener check, so a stop seen while the list is null
                // or empty leaves the count raised.
                startedCount--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    public ActivityTracker() {
    }

    /**
     * The stored logger is not read by registerWithFilter, which takes its own logger argument.
     */
    public ActivityTracker(LogcatLogger callback) {
        this.callback = callback;
    }

    /**
     * Null until a register call; each register call swaps in a new one-element list, dropping
     * earlier listeners.
     */
    private List<CrashListener> listeners;

    /**
     * Prefers AppUtil's Application and falls back to the context's application context; with both
     * null nothing is registered and listeners keeps its old value.
     */
    public void register(Context context, Reporter reporter) {
        if (AppUtil.getApplication() != null) {
            ((Application) AppUtil.getApplication()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            listeners = new ArrayList<>();
            listeners.add(new ReportingListener(reporter));
        } else if (context != null) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            listeners = new ArrayList<>();
            listeners.add(new ReportingListener(reporter));
        }
    }

    public void registerWithFilter(Context context, Reporter reporter, LogcatLogger callback) {
        if (AppUtil.getApplication() != null) {
            ((Application) AppUtil.getApplication()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            listeners = new ArrayList<>();
            listeners.add(new ReportingListener(reporter, callback));
        } else if (context != null) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
            listeners = new ArrayList<>();
            listeners.add(new ReportingListener(reporter, callback));
        }
    }

    /**
     * Only detaches the callbacks; listeners and startedCount keep their values.
     */
    public void unregisterCallbacks(Context context) {
        if (AppUtil.getApplication() != null) {
            ((Application) AppUtil.getApplication()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        } else if (context != null) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public boolean isStarted() {
        return startedCount > 0;
    }

}
