// Stand-in for the OEM compat SDK's DownloadsWrapper: the download provider's content URI and status
// checks (HTTP-style codes: 2xx success, 4xx/5xx error, both completed).
package com.calvofen.inner.provider;

import android.net.Uri;

public class DownloadsWrapper {

    public static class Impl {
        public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    }

    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }

    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

    public static boolean isStatusCompleted(int status) {
        return isStatusSuccess(status) || isStatusError(status);
    }
}
