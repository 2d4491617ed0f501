// Stand-in for the OEM SceneService SDK's com.coloros.sceneservice.setting.api.SettingAbilityApi: opens
// the scene service's place and Wi-Fi selectors for a result (throws when the scene service is absent,
// as the SDK does).
package com.coloros.sceneservice.setting.api;

import android.app.Activity;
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
}
