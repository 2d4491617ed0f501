// Stand-in for the OEM compat SDK's helper.UserHelper (before Android U): the platform's user ids.
package helper;

import android.os.UserHandle;

public class UserHelper {

    public static final int ALL_USERS = UserHandle.USER_ALL;

    public static int myUserId() {
        return UserHandle.myUserId();
    }
}
