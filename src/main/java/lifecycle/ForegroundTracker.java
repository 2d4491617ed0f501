/*
 * Counts started activities to detect moves between foreground and background and drives
 * SessionManager from them. When the count reaches one, a flag is set, and the next resume clears
 * it and starts a session. When a stop brings the count back to zero, the exit time is recorded.
 * It is a lazy singleton and sees callbacks only after register has added it to the Application.
 */
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 监听应用前后台状态切换
 */
public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    private int startedCount = 0; // 记录已启动的 Activity 数量
    private boolean registered = false;
    private boolean enteredForeground = false;

    // 懒加载单例
    private static class Holder {
        private static final ForegroundTracker instance = new ForegroundTracker();
    }

    public static ForegroundTracker getInstance() {
        return Holder.instance;
    }

    private boolean hasSingleActivity() {
        return startedCount == 1;
    }

    private boolean hasNoActivity() {
        return startedCount == 0;
    }

    /**
     * Synchronized, so repeated or concurrent calls add the callbacks only once.
     */
    public synchronized void register(Application app) {
        if (!registered) {
            app.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 不关心
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // 增加计数
        startedCount++;
        // The count reaches one only on a start from zero, so moving between activities while one
        // stays started does not set the flag.
        if (hasSingleActivity()) {
            enteredForeground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // This fires only on the first resume after the app comes to the foreground.
        if (enteredForeground) {
            // Cleared first so that later resumes in the same foreground period do not start
            // another session.
            enteredForeground = false;
            // 会话启动
            SessionManager manager = SessionManager.getInstance();
            manager.startSession(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // 不关心
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 减少计数，全部停止时视为退到后台
        startedCount--;

        // Zero means no activity is started any more, which is treated as the app going to the
        // background.
        if (hasNoActivity()) {
            // 记录退出时间
            SessionManager manager = SessionManager.getInstance();
            manager.recordExitTime(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // 不必处理
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    private ForegroundTracker() {}

}
