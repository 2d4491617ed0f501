// Stand-in for the OEM compat SDK's UserInfoWrapper: a user of the device (the platform's UserInfo):
// its id and handle.
package com.calvofen.inner.content.pm;

import android.os.UserHandle;

import com.calvofen.inner.HiddenApi;

public class UserInfoWrapper {

    private final Object mUserInfo;

    public UserInfoWrapper(Object userInfo) {
        mUserInfo = userInfo;
    }

    public int getId() throws ReflectiveOperationException {
        return (Integer) HiddenApi.getField(mUserInfo, "id");
    }

    public UserHandle getUserHandle() throws ReflectiveOperationException {
        return (UserHandle) HiddenApi.invoke(mUserInfo, "getUserHandle", new Class<?>[0]);
    }
}
