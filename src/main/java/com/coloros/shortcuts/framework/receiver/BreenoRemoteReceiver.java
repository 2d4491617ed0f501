/*
 * Receives broadcasts and picks the work to do from their integer callback extra: 108 runs the
 * callback-108 handler, and 0 runs a DingTalk punch, but only when AppUtils reports that package
 * as installed. Both paths run through AsyncUtils.execute instead of inside onReceive, and the
 * action string is only logged.
 */
package com.coloros.shortcuts.framework.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.coloros.shortcuts.breeno.BreenoActions;
import com.coloros.shortcuts.framework.FrameworkResources;
import com.coloros.shortcuts.framework.engine.task.AppLaunchTask;
import com.coloros.shortcuts.utils.AsyncUtils;
import com.coloros.shortcuts.utils.AppUtils;
import logging.Logger;
import com.coloros.shortcuts.utils.ResourceUtils;

/**
 * 处理Breeno远程事件
 *
 */
public class BreenoRemoteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        // The default of -1 matches neither branch, so a broadcast with no usable callback extra
        // is only logged.
        int callback = -1;
        // If reading the extra throws, the error is logged and callback stays -1.
        try {
            callback = intent.getIntExtra("callback", -1);
        } catch (Exception e) {
            Logger.e(TAG, "onReceive Exception:" + e.getMessage());
        }
        Logger.d(TAG, "onReceive action:" + action + " callback:" + callback);
        if (callback == 108) {
            AsyncUtils.execute(() -> handleCallback108(context));
        } else if (callback == 0
                && AppUtils.checkAppInstalled(context.getApplicationContext(), "com.alibaba.android.rimet",
                null, ResourceUtils.getString(FrameworkResources.string.dingtalk_punch))) {
            AsyncUtils.execute(() -> punchDingTalk(context));
        }
    }

    /**
     * 处理 108 回调
     *
     * @param context context
     */
    private static void handleCallback108(Context context) {
        BreenoActions.onCallback108(context);
    }

    /**
     * 钉钉打卡
     *
     * @param context context
     */
    private static void punchDingTalk(final Context context) {
        BreenoActions.onDingTalkPunch(context);
        // 以钉钉包名执行任务
        AppLaunchTask appLaunchTask = new AppLaunchTask(context.getApplicationContext(), 2);
        appLaunchTask.setPackageName("com.alibaba.android.rimet");
        // A failed launch is logged and swallowed, so the background job ends quietly;
        // BreenoActions.onDingTalkPunch has already run by then.
        try {
            appLaunchTask.execute();
        } catch (Exception e) {
            Logger.e(TAG, "onReceive exception", e);
        }
    }

    private static final String TAG = "BreenoRemoteReceiver";
}
