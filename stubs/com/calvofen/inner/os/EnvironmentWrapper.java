// Stand-in for the OEM compat SDK's EnvironmentWrapper: per-user storage directories of the platform's
// android.os.Environment.UserEnvironment (made when first asked for).
package com.calvofen.inner.os;

import com.calvofen.inner.HiddenApi;

import java.io.File;

public class EnvironmentWrapper {

    public static class UserEnvironmentWrapper {
        private final int mUserId;
        private Object mUserEnvironment;

        public UserEnvironmentWrapper(int userId) {
            mUserId = userId;
        }

        public File getExternalStorageDirectory() throws ReflectiveOperationException {
            if (mUserEnvironment == null) {
                mUserEnvironment = Class.forName("android.os.Environment$UserEnvironment")
                        .getDeclaredConstructor(int.class).newInstance(mUserId);
            }
            return (File) HiddenApi.invoke(mUserEnvironment, "getExternalStorageDirectory", new Class<?>[0]);
        }
    }
}
