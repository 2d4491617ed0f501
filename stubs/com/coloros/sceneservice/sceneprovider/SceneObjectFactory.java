// Stand-in for the OEM SceneService SDK's com.coloros.sceneservice.sceneprovider.SceneObjectFactory:
// the app's factory of scene processors and services; by default no processor and a plain service.
package com.coloros.sceneservice.sceneprovider;

import com.coloros.sceneservice.sceneprovider.sceneprocessor.AbsSceneProcessor;
import com.coloros.sceneservice.sceneprovider.service.BaseSceneService;

public class SceneObjectFactory {

    public AbsSceneProcessor createSceneProcessor(int sceneId) {
        return null;
    }

    public BaseSceneService createService(int sceneId, String serviceId) {
        return new BaseSceneService(serviceId);
    }
}
