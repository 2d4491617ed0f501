// Stand-in for the OEM SceneService SDK's com.coloros.sceneservice.dataprovider.bean.PhoneStatusInfo:
// the phone status the scene service reports (read from JSON); the app reads no field of it.
package com.coloros.sceneservice.dataprovider.bean;

public class PhoneStatusInfo {
}
