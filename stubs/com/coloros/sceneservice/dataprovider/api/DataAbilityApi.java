// Stand-in for the OEM SceneService SDK's com.coloros.sceneservice.dataprovider.api.DataAbilityApi:
// reads the user profile and phone status from the scene service's data provider (a JSON string
// under "data" of its call), and observes their URIs.
package com.coloros.sceneservice.dataprovider.api;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;

import com.coloros.sceneservice.dataprovider.bean.PhoneStatusInfo;
import com.coloros.sceneservice.dataprovider.bean.UserProfileInfo;
import com.google.gson.Gson;

public class DataAbilityApi {

    private static final String AUTHORITY = "com.coloros.sceneservice.dataprovider";
    private static final Uri USER_PROFILE_URI = Uri.parse("content://" + AUTHORITY + "/final_user_profile");
    private static final Uri PHONE_STATUS_URI = Uri.parse("content://" + AUTHORITY + "/phone_status");

    private static <T> T query(Context context, String method, Class<T> type) {
        try {
            Bundle result = context.getContentResolver().call(Uri.parse("content://" + AUTHORITY), method, null, null);
            String json = result == null ? null : result.getString("data");
            return json == null ? null : new Gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static UserProfileInfo queryFinalUserProfile(Context context) {
        return query(context, "queryFinalUserProfile", UserProfileInfo.class);
    }

    public static PhoneStatusInfo queryPhoneStatus(Context context) {
        return query(context, "queryPhoneStatus", PhoneStatusInfo.class);
    }

    public static void registerFinalUserProfileObserver(Context context, ContentObserver observer, boolean notifyForDescendants) {
        context.getContentResolver().registerContentObserver(USER_PROFILE_URI, notifyForDescendants, observer);
    }

    public static void registerPhoneStatusObserver(Context context, ContentObserver observer, boolean notifyForDescendants) {
        context.getContentResolver().registerContentObserver(PHONE_STATUS_URI, notifyForDescendants, observer);
    }
}
