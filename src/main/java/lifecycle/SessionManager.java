/*
 * Keeps one session id per foreground period, stored together with the last exit time through
 * AppInfoReader. startSession reuses the stored id if the app returns within 30 seconds of its
 * recorded exit; otherwise it makes a new random UUID and stores it. ForegroundTracker records the
 * exit time on going to the background, and getSessionId starts a session on first use.
 */
package lifecycle;

import android.content.Context;

import java.util.UUID;

import ff.AppInfoReader;

/**
 * 管理会话id
 */
public class SessionManager {
    private String sessionId = null;
    private long exitTime = 0L;

    // 懒加载单例
    private static class Holder {
        private static final SessionManager instance = new SessionManager();
    }

    public static SessionManager getInstance() {
        return Holder.instance;
    }

    private String newSessionId() {
        return UUID.randomUUID().toString();
    }

    private boolean isWithinSessionWindow(Context context) {
        // Zero means no exit has been recorded in this process yet, so a fresh process falls back
        // to the saved value.
        if (exitTime == 0) { // 如果内存中的退出时间为零，则读取已保存的退出时间
            exitTime = readExitTime(context);
        }
        long time = System.currentTimeMillis() - exitTime;

        // 退出时间超过 30 秒，则超过会话期
        return time > 0 && time < 30 * 1000;
    }

    private long readExitTime(Context context) {
        return AppInfoReader.readLong(context, "AppExitTime", 0L);
    }

    private void writeExitTime(Context context, long time) {
        AppInfoReader.writeLong(context, "AppExitTime", time);
    }

    private String readSessionId(Context context) {
        return AppInfoReader.readString(context, "AppSessionId", "");
    }

    private void writeSessionId(Context context, String sessionId) {
        AppInfoReader.writeString(context, "AppSessionId", sessionId);
    }

    /**
     * 获取会话id，尚未启动会话时先启动会话
     */
    public String getSessionId(Context context) {
        // The id is null only until the first startSession in this process.
        if (sessionId == null) { // 尚未启动会话
            startSession(context);
        }
        return sessionId;
    }

    public void recordExitTime(Context context) {
        exitTime = System.currentTimeMillis();
        writeExitTime(context, exitTime);
    }

    public void createSessionId(Context context) {
        // Written through at once, so a restart within the window can read it back.
        sessionId = newSessionId();
        writeSessionId(context, sessionId);
    }

    public void startSession(Context context) {
        if (!isWithinSessionWindow(context)) {
            // 超过会话期后替换新的会话id
            createSessionId(context);
        } else {
            // 未超过会话期使用上次会话id
            sessionId = readSessionId(context);
        }
    }

    private SessionManager() {}
}
