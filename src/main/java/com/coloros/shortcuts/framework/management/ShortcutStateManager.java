/*
 * Keeps one process-wide run state and the id of the shortcut it belongs to, and pushes each
 * change to the registered listeners as a running flag plus that id. setCurrentState stores the id
 * before the state and then notifies; clearState and resetIfRunning both end in the finished
 * state. Listeners sit in a copy-on-write list, so a listener can add or remove listeners while a
 * notification is being delivered.
 */
package com.coloros.shortcuts.framework.management;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 一键指令的运行状态：1 空闲（已结束），2 准备执行，4 正在执行。
 * 监听者在状态变化时收到是否正在执行以及对应的指令 id。
 */
public class ShortcutStateManager {

    private static final int STATE_FINISHED = 1;
    private static final int STATE_RUNNING = 4;

    private static volatile ShortcutStateManager sInstance;

    private final CopyOnWriteArrayList<ShortcutStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int state = STATE_FINISHED;
    private volatile int currentShortcutId = -1;

    public interface ShortcutStateListener {
        void onStateChanged(boolean isRunning, int shortcutId);
    }

    public static ShortcutStateManager getInstance() {
        if (sInstance == null) {
            synchronized (ShortcutStateManager.class) {
                if (sInstance == null) {
                    sInstance = new ShortcutStateManager();
                }
            }
        }
        return sInstance;
    }

    public int getState() {
        return state;
    }

    public int getCurrentState() {
        return state;
    }

    public int getCurrentShortcutId() {
        return currentShortcutId;
    }

    public void setCurrentState(int shortcutId, int newState) {
        currentShortcutId = shortcutId;
        state = newState;
        notifyListeners();
    }

    /**
     * 正在执行时回到空闲
     */
    public void resetIfRunning() {
        // Any state other than 1 is cleared here, including 2 (prepare), not only 4.
        if (state != STATE_FINISHED) {
            clearState();
        }
    }

    public void clearState() {
        state = STATE_FINISHED;
        // Listeners are told before the id is reset, so they get running=false together with the
        // id of the shortcut that just ended, not -1.
        notifyListeners();
        currentShortcutId = -1;
    }

    /**
     * 把当前状态再告知一次监听者
     */
    public void refreshState() {
        notifyListeners();
    }

    public void addStateListener(ShortcutStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeStateListener(ShortcutStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        // Only 4 reports running, so a change to 2 reaches listeners as running=false.
        boolean running = state == STATE_RUNNING;
        int id = currentShortcutId;
        for (ShortcutStateListener listener : listeners) {
            listener.onStateChanged(running, id);
        }
    }
}
