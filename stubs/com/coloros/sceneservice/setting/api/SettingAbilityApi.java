// Stand-in for the OEM SceneService SDK's com.coloros.sceneservice.setting.api.SettingAbilityApi: opens
// the scene service's place and Wi-Fi selectors for a result (throws when the scene service is absent,
// as the SDK does), and asks it to update itself to a minimum version.
package com.coloros.sceneservice.setting.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SettingAbilityApi {

    private static void start(String action, String scene, int requestCode, Activity activity) {
        Intent intent = new Intent(action);
        intent.setPackage("com.coloros.sceneservice");
        intent.putExtra("scene", scene);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startLocationSelectorActivity(String scene, int requestCode, Activity activity) {
        start("coloros.intent.action.sceneservice.LOCATION_SELECTOR", scene, requestCode, activity);
    }

    public static void startWlanSelectorActivity(String scene, int requestCode, Activity activity) {
        start("coloros.intent.action.sceneservice.WLAN_SELECTOR", scene, requestCode, activity);
    }

    public static void checkUpdate(int minVersionCode, int from, int type, Context context) {
        Intent intent = new Intent("coloros.intent.action.sceneservice.CHECK_UPDATE");
        intent.setPackage("com.coloros.sceneservice");
        intent.putExtra("min_version_code", minVersionCode);
        intent.putExtra("from", from);
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }
}
