/*
 * Holds the outcome of one shortcut run in fields that are final except state. Only the nested
 * Factory can build one; its methods copy identity and flags from an ExecutiveShortcut or a
 * Shortcut and differ in which of exception, tips and partly they set. The text getters derive
 * notification strings on demand: explicit tips win, then a title from a BatchTaskException or
 * TaskException, then a generic failure string with the shortcut name. createPendingIntent builds
 * the tap target and prefers an edit intent from a PackageNotInstallException.
 */
package com.coloros.shortcuts.framework.management;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.coloros.shortcuts.base.utils.EncryptionUtil;
import com.coloros.shortcuts.framework.StringResources;
import com.coloros.shortcuts.framework.db.entity.Shortcut;
import com.coloros.shortcuts.framework.engine.BatchTaskException;
import com.coloros.shortcuts.framework.engine.PackageNotInstallException;
import com.coloros.shortcuts.framework.engine.TaskException;

import app.shortcut.execution.ExecutiveShortcut;

/**
 * 快捷指令一次执行的结果：由 Dispatcher 经主线程 Handler 交给 ShortcutManager，
 * 用于通知栏提示、统计上报与执行进度。
 */
public class ShortcutExecutionResult {

    /**
     * One shared Factory; the constructor is private, so all construction goes through it.
     */
    public static final Factory factory = new Factory();

    private final int shortcutId;
    private final String shortcutName;
    private final int type;
    private final boolean recovered;
    private final String callFrom;
    private final boolean showNotification;
    private final String taskDescription;
    private final Exception exception;
    private final String staticsFailIdAndReason;
    private final String tips;
    private final boolean partly;
    /**
     * Starts at 0 and is the only field that can change after construction, through setState.
     */
    private int state;

    private ShortcutExecutionResult(int shortcutId, String shortcutName, int type, boolean recovered,
            String callFrom, boolean showNotification, String taskDescription, Exception exception,
            String staticsFailIdAndReason, String tips, boolean partly) {
        this.shortcutId = shortcutId;
        // A null name becomes empty, so the format strings and getShortcutName never see null.
        this.shortcutName = shortcutName == null ? "" : shortcutName;
        this.type = type;
        this.recovered = recovered;
        this.callFrom = callFrom;
        this.showNotification = showNotification;
        this.taskDescription = taskDescription;
        this.exception = exception;
        this.staticsFailIdAndReason = staticsFailIdAndReason;
        this.tips = tips;
        this.partly = partly;
    }

    public int getShortcutId() {
        return shortcutId;
    }

    public String getShortcutName() {
        return shortcutName;
    }

    public int getType() {
        return type;
    }

    public boolean getRecovered() {
        return recovered;
    }

    public String getCallFrom() {
        return callFrom;
    }

    public boolean getShowNotification() {
        return showNotification;
    }

    public Exception getException() {
        return exception;
    }

    public String getStaticsFailIdAndReason() {
        return staticsFailIdAndReason;
    }

    public boolean isPartly() {
        return partly;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 异常携带的通知内容（失败原因）
     */
    public String getErrorMessage() {
        // The batch check comes first, so a BatchTaskException gets its batch content even if it
        // is also a TaskException.
        if (exception instanceof BatchTaskException) {
            return ((BatchTaskException) exception).getBatchNotificationContent();
        }
        if (exception instanceof TaskException) {
            return ((TaskException) exception).getNotificationContent();
        }
        // Any other exception gives its message, which may itself be null; with no exception the
        // result is null.
        if (exception != null) {
            return exception.getMessage();
        }
        return null;
    }

    public String getFailedMessage(Context context) {
        // recovered picks the recover-failed string, and the name fills the format, for example an
        // empty name for a result from createBasicResult.
        return context.getString(recovered ? StringResources.execution_recover_failed
                : StringResources.execution_failed, shortcutName);
    }

    /**
     * 通知标题：给定的提示优先，其次为异常携带的标题，否则为执行失败
     */
    public String getNotificationTips(Context context) {
        // Only createNoPermissionResult sets tips, so every other result goes on to the exception
        // checks.
        if (!TextUtils.isEmpty(tips)) {
            return tips;
        }
        String title = null;
        if (exception instanceof BatchTaskException) {
            title = ((BatchTaskException) exception).getBatchNotificationTitle();
        } else if (exception instanceof TaskException) {
            title = ((TaskException) exception).getNotificationTitle();
        }
        // A null or empty title, or an exception of neither type, falls back to getFailedMessage.
        return TextUtils.isEmpty(title) ? getFailedMessage(context) : title;
    }

    public String getDetailMessage(Context context) {
        return getNotificationTips(context);
    }

    /**
     * 部分成功时的通知内容：失败原因，没有时为任务描述
     */
    public String getFullMessage(Context context) {
        String error = getErrorMessage();
        // getTaskDescription ignores context. Results from createBasicResult or the Shortcut-based
        // factories carry an empty description, so when there is no error text they yield an empty
        // string.
        return TextUtils.isEmpty(error) ? getTaskDescription(context) : error;
    }

    public String getCompletedTips(Context context) {
        // Type 2 selects the auto-shortcut texts, split by recovered; every other type gets the
        // one-key text, and recovered is ignored.
        if (type == 2) {
            return context.getString(recovered ? StringResources.auto_shortcut_recovered_completed_tips
                    : StringResources.auto_shortcut_completed_tips, shortcutName);
        }
        return context.getString(StringResources.onekey_shortcut_completed, shortcutName);
    }

    public String getTaskDescription(Context context) {
        return taskDescription;
    }

    public PendingIntent createPendingIntent() {
        Context context = app.AppContext.INSTANCE.getContext();
        if (exception instanceof PackageNotInstallException) {
            // A null edit intent falls through to the default launch intent below.
            PendingIntent edit = ((PackageNotInstallException) exception).createEditPendingIntent(context, shortcutId);
            if (edit != null) {
                return edit;
            }
        }
        return factory.createPendingIntent(context, shortcutId, type);
    }

    public static class Factory {

        public ShortcutExecutionResult createFromTaskShortcut(ExecutiveShortcut shortcut, String failReason) {
            return new ShortcutExecutionResult(shortcut.shortcutId, shortcut.shortcutName, shortcut.type,
                    shortcut.recovering, shortcut.callFrom, shortcut.showNotification, shortcut.joinTaskNames(),
                    null, failReason, null, false);
        }

        public ShortcutExecutionResult createFromException(ExecutiveShortcut shortcut, Exception e, String failReason) {
            return new ShortcutExecutionResult(shortcut.shortcutId, shortcut.shortcutName, shortcut.type,
                    shortcut.recovering, shortcut.callFrom, shortcut.showNotification, shortcut.joinTaskNames(),
                    e, failReason, null, false);
        }

        /**
         * Same as createFromException except that partly is true, marking a partial success.
         */
        public ShortcutExecutionResult createFromBatchException(ExecutiveShortcut shortcut, Exception e,
                String failReason) {
            return new ShortcutExecutionResult(shortcut.shortcutId, shortcut.shortcutName, shortcut.type,
                    shortcut.recovering, shortcut.callFrom, shortcut.showNotification, shortcut.joinTaskNames(),
                    e, failReason, null, true);
        }

        public ShortcutExecutionResult createBasicResult(int shortcutId, int type, boolean recovered,
                String callFrom, String failReason) {
            // No name or description is known here, so both are empty and showNotification is
            // forced true.
            return new ShortcutExecutionResult(shortcutId, "", type, recovered, callFrom, true, "",
                    null, failReason, null, false);
        }

        public ShortcutExecutionResult createFromShortcut(Shortcut shortcut, boolean recovered, String failReason) {
            return new ShortcutExecutionResult(shortcut.id, shortcut.getRealName(), shortcut.type,
                    recovered, shortcut.getCallFrom(), true, "", null, failReason, null, false);
        }

        public ShortcutExecutionResult createNoPermissionResult(Shortcut shortcut, String tips, boolean recovered,
                String failReason) {
            return new ShortcutExecutionResult(shortcut.id, shortcut.getRealName(), shortcut.type,
                    recovered, shortcut.getCallFrom(), true, "", null, failReason, tips, false);
        }

        /**
         * 点击通知打开应用并定位到该快捷指令
         */
        public PendingIntent createPendingIntent(Context context, int shortcutId, int type) {
            // When the package has no launcher activity, a bare intent scoped to this package is
            // used instead.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                intent = new Intent().setPackage(context.getPackageName());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Extras must be in place before the intent is wrapped, since FLAG_IMMUTABLE stops
            // them being filled in later.
            EncryptionUtil.putEncryptExtra(intent, -1, type, shortcutId);
            // The shortcut id is the request code, so each shortcut gets its own PendingIntent,
            // and FLAG_UPDATE_CURRENT replaces only that shortcut's extras; two results for one id
            // share one.
            return PendingIntent.getActivity(context, shortcutId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }
}
