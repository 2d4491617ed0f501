/*
 * Exposes the downloads provider's content URI, completion action, column names, two constants and
 * two status checks as static members, so callers can build and read download rows without
 * referring to DownloadsWrapper. The URI and both status checks come from DownloadsWrapper, and
 * the other strings and ints are fixed literals.
 */
package com.calvofen.compat.provider;

import android.net.Uri;

import com.calvofen.inner.provider.DownloadsWrapper;

public class DownloadsNative {

    private DownloadsNative() {
    }

    /**
     * Read from DownloadsWrapper.Impl once, when this class is first loaded.
     */
    public static Uri CONTENT_URI = DownloadsWrapper.Impl.CONTENT_URI;

    public static String ACTION_DOWNLOAD_COMPLETED = "android.intent.action.DOWNLOAD_COMPLETED";

    public static String COLUMN_URI = "uri";

    public static String COLUMN_APP_DATA = "entity";
    public static String COLUMN_FILE_NAME_HINT = "hint";
    public static String _DATA = "_data";

    public static String COLUMN_MIME_TYPE = "mimetype";
    public static String COLUMN_DESTINATION = "destination";
    public static String COLUMN_VISIBILITY = "visibility";
    public static String COLUMN_STATUS = "status";
    public static String COLUMN_NOTIFICATION_PACKAGE = "notificationpackage";
    public static String COLUMN_NOTIFICATION_CLASS = "notificationclass";
    public static String COLUMN_REFERER = "referer";
    public static String COLUMN_TITLE = "title";

    public static String COLUMN_DESCRIPTION = "description";

    public static int DESTINATION_FILE_URI = 4;

    public static int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;

    /**
     * The status code is passed through unchanged, and DownloadsWrapper decides which codes count
     * as completed or as success.
     */
    public static boolean isStatusCompleted(int status) {
        return DownloadsWrapper.isStatusCompleted(status);
    }

    public static boolean isStatusSuccess(int status) {
        return DownloadsWrapper.isStatusSuccess(status);
    }
}
