// Stand-in for the OEM SceneService SDK's subscription callback, under the name and package the
// caller (scene.SceneSubscriber) imports it by: told when a subscribe or unsubscribe call ends.
package callback;

import com.coloros.sceneservice.sceneprovider.api.CallResult;

public interface BackgroundManager {

    void onSubscribeSceneEnd(CallResult callResult);

    void onUnSubscribeSceneEnd(CallResult callResult);
}
