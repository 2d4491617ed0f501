/*
 * Forwards the context to AppInfoReader.readAppInfo and returns its string unchanged.
 */
package util;

import android.content.Context;

import appinfo.AppInfoReader;

public class ContextInfoUtil {
    public static String getAppInfo(Context context) {
        return AppInfoReader.readAppInfo(context);
    }
}
