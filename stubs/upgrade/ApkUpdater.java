// Stand-in for the self-update SDK's upgrade.ApkUpdater: asks the system update service whether a
// newer version of a package is offered, keeps what the service answered per package (version
// name, description, size), and reports to its listener. The offers are read from the update
// service's provider (content://com.oplus.sau.provider/update, columns pkg, version_name,
// description, size); with no service the check reports no new version, and a download reports
// that it failed.
package upgrade;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class ApkUpdater {

    private static final Uri UPDATE_URI = Uri.parse("content://com.oplus.sau.provider/update");
    private static final int STATUS_FAILED = 16;

    private final Context mContext;
    private final ApkUpdateListener mListener;
    private final Map<String, String> mVersionNames = new HashMap<>();
    private final Map<String, String> mDescriptions = new HashMap<>();
    private final Map<String, Long> mSizes = new HashMap<>();

    private ApkUpdater(Context context, ApkUpdateListener listener) {
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    /** Null without a context. */
    public static ApkUpdater create(Context context, ApkUpdateListener listener) {
        if (context == null) {
            return null;
        }
        return new ApkUpdater(context, listener);
    }

    public void checkUpdate(String packageName) {
        int result = 0;
        if (packageName != null) {
            try (Cursor cursor = mContext.getContentResolver().query(UPDATE_URI, null, "pkg=?",
                    new String[]{packageName}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    mVersionNames.put(packageName, readString(cursor, "version_name"));
                    mDescriptions.put(packageName, readString(cursor, "description"));
                    int sizeIndex = cursor.getColumnIndex("size");
                    mSizes.put(packageName, sizeIndex >= 0 ? cursor.getLong(sizeIndex) : 0L);
                    result = 1;
                }
            } catch (Exception ignored) {
                // no update service on this machine
            }
        }
        if (mListener != null) {
            mListener.onCheckResult(packageName, result);
        }
    }

    private static String readString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getString(index) : null;
    }

    public String getVersionName(String persistentId) {
        return mVersionNames.get(persistentId);
    }

    public String getDescription(String persistentId) {
        return mDescriptions.get(persistentId);
    }

    public long getApkSize(String persistentId) {
        Long size = mSizes.get(persistentId);
        return size == null ? 0L : size;
    }

    /** No download service runs here: the download is reported as failed at once. */
    public void startDownload(String persistentId, boolean allowMobileData, boolean silent,
            boolean showNotification, boolean installAfterDownload) {
        if (mListener != null) {
            mListener.onDownloadProgress(persistentId, 0L, getApkSize(persistentId), -1L, STATUS_FAILED);
        }
    }
}
