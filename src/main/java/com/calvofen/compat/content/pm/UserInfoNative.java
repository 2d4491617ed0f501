/*
 * Guards a possibly null UserInfoWrapper so that callers get a user id or handle without
 * exceptions. A null wrapper or any Throwable yields -1 or null, and failures are logged as
 * warnings.
 */
package com.calvofen.compat.content.pm;

import android.os.UserHandle;
import android.util.Log;

import com.calvofen.inner.content.pm.UserInfoWrapper;

public class UserInfoNative {

    private static final String TAG = "UserInfoNative";

    private UserInfoWrapper user = null;

    /**
     * Private, so instances come only from a wrapper, which may still be null.
     */
    private UserInfoNative() {
    }

    public UserInfoNative(UserInfoWrapper user) {
        this.user = user;
    }

    public int getId() {
        // -1 marks either a missing wrapper or a failed lookup.
        int id = -1;
        try {
            if (user != null) {
                id = user.getId();
            }
        } catch (Throwable tr) {
            Log.w(TAG, tr.toString());
        }
        return id;
    }

    public UserHandle getUserHandle() {
        try {
            if (user != null) {
                return user.getUserHandle();
            }
        } catch (Throwable tr) {
            Log.w(TAG, tr.toString());
        }
        return null;
    }
}
