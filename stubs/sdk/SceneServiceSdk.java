// Stand-in for the OEM SceneService SDK's entry point, under the name and package the caller
// (scene.service.SceneServiceRegister) imports it by: keeps the application and the app's scene
// object factory that the SDK's receiver uses to dispatch scene events.
package sdk;

import android.app.Application;

import com.coloros.sceneservice.sceneprovider.SceneObjectFactory;

public class SceneServiceSdk {

    private static Application sApplication;
    private static SceneObjectFactory sFactory;

    public static void init(Application application, SceneObjectFactory factory) {
        sApplication = application;
        sFactory = factory;
    }

    public static SceneObjectFactory getFactory() {
        return sFactory;
    }
}
