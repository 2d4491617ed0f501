// Stand-in for the OEM SceneService SDK's
// com.coloros.sceneservice.sceneprovider.BaseSceneBroadcastReceiver. On the scene service's
// init-success broadcast it keeps the announced scene list ("support_scene_list") and resource ids
// ("support_resource_list") and calls
// sceneServiceInitSuccess(); on a policy-scene broadcast it hands the event Bundle ("scene_data") to
// the processor or service that the app's factory makes for the scene ("scene_id", "service_id").
package com.coloros.sceneservice.sceneprovider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.coloros.sceneservice.sceneprovider.api.SceneAbilityApi;
import com.coloros.sceneservice.sceneprovider.sceneprocessor.AbsSceneProcessor;
import com.coloros.sceneservice.sceneprovider.service.BaseSceneService;

import sdk.SceneServiceSdk;

public class BaseSceneBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_POLICY_SCENE = "coloros.intent.action.POLICY_SCENE";
    public static final String ACTION_INIT_SUCCESS = "coloros.intent.action.SCENE_SERVICE_INIT_SUCCESS";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_INIT_SUCCESS.equals(intent.getAction())) {
            SceneAbilityApi.setSupportSceneList(intent.getStringArrayListExtra("support_scene_list"));
            SceneAbilityApi.setSupportResourceList(intent.getIntegerArrayListExtra("support_resource_list"));
            sceneServiceInitSuccess();
        } else if (ACTION_POLICY_SCENE.equals(intent.getAction())) {
            SceneObjectFactory factory = SceneServiceSdk.getFactory();
            if (factory == null) {
                return;
            }
            int sceneId = intent.getIntExtra("scene_id", -1);
            String serviceId = intent.getStringExtra("service_id");
            Bundle data = intent.getBundleExtra("scene_data");
            if (data == null) {
                data = new Bundle();
            }
            if (serviceId != null) {
                BaseSceneService service = factory.createService(sceneId, serviceId);
                if (service != null) {
                    service.handleBundle(sceneId, data);
                }
            } else {
                AbsSceneProcessor processor = factory.createSceneProcessor(sceneId);
                if (processor != null) {
                    processor.handle(data);
                }
            }
        }
    }

    public void sceneServiceInitSuccess() {
    }
}
