// Stand-in for the OEM SceneService SDK's com.coloros.sceneservice.sceneprovider.service.BaseSceneService:
// receives the Bundle of a scene event addressed to a service id; it keeps the last one.
package com.coloros.sceneservice.sceneprovider.service;

import android.os.Bundle;

public class BaseSceneService {

    private final String mServiceId;
    private Bundle mLastBundle;

    public BaseSceneService(String serviceId) {
        mServiceId = serviceId;
    }

    public void handleBundle(int sceneId, Bundle bundle) {
        mLastBundle = bundle;
    }
}
