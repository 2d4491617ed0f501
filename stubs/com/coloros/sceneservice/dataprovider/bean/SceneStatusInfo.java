// Stand-in for the OEM SceneService SDK's com.coloros.sceneservice.dataprovider.bean.SceneStatusInfo:
// the status of a scene as the scene service reports it (read from JSON).
package com.coloros.sceneservice.dataprovider.bean;

public class SceneStatusInfo {
    public int mSceneStatus;
    public String mExtraData;
}
