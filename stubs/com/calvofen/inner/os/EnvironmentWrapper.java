// Stand-in for the OEM compat SDK's EnvironmentWrapper: per-user storage directories of the platform's
// android.os.Environment.UserEnvironment.
package com.calvofen.inner.os;

import com.calvofen.inner.HiddenApi;

import java.io.File;

public class EnvironmentWrapper {

    public static class UserEnvironmentWrapper {
        private final Object mUserEnvironment;

        public UserEnvironmentWrapper(int userId) throws ReflectiveOperationException {
            mUserEnvironment = Class.forName("android.os.Environment$UserEnvironment")
                    .getDeclaredConstructor(int.class).newInstance(userId);
        }

        public File getExternalStorageDirectory() throws ReflectiveOperationException {
            return (File) HiddenApi.invoke(mUserEnvironment, "getExternalStorageDirectory", new Class<?>[0]);
        }
    }
}
