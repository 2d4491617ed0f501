// Stand-in for the self-update (SAU) SDK's sau.sdk.update.core.SauUpdateManager: asks the system
// update service whether a newer version of a package is offered. The offers are read from the
// update service's provider (content://com.oplus.sau.provider/update, column "pkg"); with no offer
// the callback is told there is none.
package sau.sdk.update.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SauUpdateManager {

    public interface UpdateCallback {
        void onCheckResult(String packageName, boolean hasUpdate);
    }

    private static SauUpdateManager sInstance;

    private final Context mContext;
    private UpdateCallback mCallback;

    private SauUpdateManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SauUpdateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SauUpdateManager(context);
        }
        return sInstance;
    }

    public void setUpdateCallback(UpdateCallback callback) {
        mCallback = callback;
    }

    public void checkUpdate(String packageName) {
        boolean hasUpdate = false;
        try (Cursor cursor = mContext.getContentResolver().query(
                Uri.parse("content://com.oplus.sau.provider/update"), null, "pkg=?",
                new String[]{packageName}, null)) {
            hasUpdate = cursor != null && cursor.getCount() > 0;
        } catch (Exception ignored) {
            // no update service on this machine
        }
        if (mCallback != null) {
            mCallback.onCheckResult(packageName, hasUpdate);
        }
    }
}
