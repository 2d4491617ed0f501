// Stand-in for the self-update (SAU) SDK's update-dialog agent as its shrunk build names it (aj.c_2, built
// by aj.c_2.b_2): asks the system update service (sau.sdk.update.core.SauUpdateManager) whether a newer
// version of the calling app is offered and, when one is, shows an alert dialog in the given style that
// names the app, its message text in the given colour.
package aj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import sau.sdk.update.core.SauUpdateManager;

public class c_2 {

    private final Context mContext;
    private final int mStyle;
    private final String mAppName;
    private final int mTextColor;
    private final int mDialogType;

    private c_2(b_2 builder) {
        mContext = builder.mContext;
        mStyle = builder.mStyle;
        mAppName = builder.mAppName;
        mTextColor = builder.mTextColor;
        mDialogType = builder.mDialogType;
    }

    /** Checks for an update of this app and shows the dialog when one is offered. */
    public void R() {
        final String packageName = mContext.getPackageName();
        SauUpdateManager manager = SauUpdateManager.getInstance(mContext);
        manager.setUpdateCallback((pkg, hasUpdate) -> {
            if (hasUpdate && packageName.equals(pkg)) {
                new Handler(Looper.getMainLooper()).post(this::showDialog);
            }
        });
        manager.checkUpdate(packageName);
    }

    private void showDialog() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        CharSequence name = mAppName != null ? mAppName
                : mContext.getApplicationInfo().loadLabel(mContext.getPackageManager());
        AlertDialog dialog = new AlertDialog.Builder(mContext, mStyle)
                .setTitle(name)
                .setMessage(name)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        if (!(mContext instanceof Activity) && dialog.getWindow() != null
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
        TextView message = dialog.findViewById(android.R.id.message);
        if (message != null && mTextColor != 0) {
            message.setTextColor(mTextColor);
        }
    }

    public static class b_2 {
        private final Context mContext;
        private final int mStyle;
        private String mAppName;
        private int mTextColor;
        private int mDialogType;

        public b_2(Context context, int style) {
            mContext = context;
            mStyle = style;
        }

        /** The app name the dialog shows. */
        public b_2 s(String appName) {
            mAppName = appName;
            return this;
        }

        /** The colour of the dialog's message text. */
        public b_2 r(int color) {
            mTextColor = color;
            return this;
        }

        /** The dialog type the caller asks for. */
        public b_2 q(int type) {
            mDialogType = type;
            return this;
        }

        public c_2 p() {
            return new c_2(this);
        }
    }
}
