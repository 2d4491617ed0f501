// Stand-in for the OEM SceneService SDK's com.coloros.sceneservice.setting.SettingConstant: the place
// kinds the scene service's selectors take.
package com.coloros.sceneservice.setting;

public class SettingConstant {

    public static class Scene {
        public static final String Home = "home";
        public static final String Company = "company";
    }
}
