/*
 * Builds a per-user wrapper from a user id and forwards storage-directory lookups to it, turning
 * any Throwable into a logged warning and a null result.
 */
package com.calvofen.compat.os;

import android.util.Log;

import com.calvofen.inner.os.EnvironmentWrapper;

import java.io.File;

public class EnvironmentNative {

    private static final String TAG = "EnvironmentNative";

    public static class UserEnvironmentNative {

        private EnvironmentWrapper.UserEnvironmentWrapper mUserEnvironmentWrapper;

        public UserEnvironmentNative(int userId) {
            mUserEnvironmentWrapper = new EnvironmentWrapper.UserEnvironmentWrapper(userId);
        }

        /**
         * Returns null when the wrapper call throws, so callers must be ready for a null
         * directory.
         */
        public File getExternalStorageDirectory() {
            File file = null;
            try {
                file = mUserEnvironmentWrapper.getExternalStorageDirectory();
            } catch (Throwable throwable) {
                Log.w(TAG, throwable.toString());
            }
            return file;
        }
    }
}
