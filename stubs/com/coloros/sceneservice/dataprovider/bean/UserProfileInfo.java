// Stand-in for the OEM SceneService SDK's com.coloros.sceneservice.dataprovider.bean.UserProfileInfo:
// the user's home and company places as the scene service keeps them (read from JSON).
package com.coloros.sceneservice.dataprovider.bean;

public class UserProfileInfo {
    public String mHomeAddress;
    public String mHomeWifiName;
    public double mHomeLatitude;
    public double mHomeLongitude;
    public String mHomeLatLonType;
    public String mCompanyAddress;
    public String mCompanyWifiName;
    public double mCompanyLatitude;
    public double mCompanyLongitude;
    public String mCompanyLatLonType;
    public int mDefaultMapApp;
}
