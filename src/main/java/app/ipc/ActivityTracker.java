/*
 * Keeps a stack of weak references to activities in creation order. The stack is fed by lifecycle
 * callbacks that register() installs on an Application. onActivityCreated pushes the activity and
 * onActivityDestroyed removes its entry, while the other callbacks do nothing. Push and remove are
 * synchronized on the tracker, so callbacks arriving on different threads don't interleave on the
 * stack.
 */
package app.ipc;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Stack;

public class ActivityTracker {
    /**
     * Weak references let activities be collected even if their entry stays; entries whose
     * referent was cleared are never pruned by this class.
     */
    private final Stack<WeakReference<Activity>> activityStack = new Stack<>();

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    pushActivity(activity);
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    removeActivity(activity);
                }

                @Override
                public void onActivityStarted(Activity activity) {}

                @Override
                public void onActivityResumed(Activity activity) {}

                @Override
                public void onActivityPaused(Activity activity) {}

                @Override
                public void onActivityStopped(Activity activity) {}

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            };

    private synchronized void pushActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityStack.push(new WeakReference<>(activity));
    }

    // Removes the entry whose activity is the given instance.
    private synchronized void removeActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        // Scanning from the top removes the entry of the destroyed activity itself. Entries whose
        // activity was collected are skipped, not removed.
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            // Any exception while reading an entry is swallowed, and the scan moves on to the next
            // lower index.
            try {
                WeakReference<Activity> ref = activityStack.get(i);
                if (ref != null) {
                    Activity target = ref.get();
                    // Identity comparison rather than equals, so only this exact instance matches.
                    if (target != null && target == activity) {
                        activityStack.remove(i);
                        return;
                    }
                }
            } catch (Exception ignored) {}
        }
    }

    /**
     * Only activities created after registration are tracked; a null Application is ignored.
     */
    public void register(Application app) {
        if (app != null) {
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
