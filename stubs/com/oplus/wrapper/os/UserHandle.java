// Stand-in for the OEM wrapper SDK's com.oplus.wrapper.os.UserHandle: the platform's hidden
// UserHandle members.
package com.oplus.wrapper.os;

public class UserHandle {

    public static final android.os.UserHandle CURRENT = android.os.UserHandle.CURRENT;

    public static int myUserId() {
        return android.os.UserHandle.myUserId();
    }
}
