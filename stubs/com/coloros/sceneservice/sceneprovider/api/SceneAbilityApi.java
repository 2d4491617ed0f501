// Stand-in for the OEM SceneService SDK's com.coloros.sceneservice.sceneprovider.api.SceneAbilityApi.
// The scene service keeps the app's scene subscriptions; this stand-in keeps them here and answers
// each call at once. The supported scenes and resource ids are those the scene service announced in its
// init-success broadcast (see BaseSceneBroadcastReceiver).
package com.coloros.sceneservice.sceneprovider.api;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.BackgroundManager;

public class SceneAbilityApi {

    private static final Set<String> SUBSCRIBED = new LinkedHashSet<>();
    public static final List<String> supportSceneList = new CopyOnWriteArrayList<>();
    private static final List<Integer> RESOURCES = new ArrayList<>();

    public static List<String> getSupportSceneList() {
        return new ArrayList<>(supportSceneList);
    }

    public static void setSupportSceneList(List<String> scenes) {
        synchronized (supportSceneList) {
            supportSceneList.clear();
            if (scenes != null) {
                supportSceneList.addAll(scenes);
            }
        }
    }

    public static List<Integer> getSupportResourceList() {
        synchronized (RESOURCES) {
            return new ArrayList<>(RESOURCES);
        }
    }

    public static void setSupportResourceList(List<Integer> resources) {
        synchronized (RESOURCES) {
            RESOURCES.clear();
            if (resources != null) {
                RESOURCES.addAll(resources);
            }
        }
    }

    public static void subscribeScene(String sceneId, BackgroundManager callback) {
        synchronized (SUBSCRIBED) {
            SUBSCRIBED.add(sceneId);
        }
        if (callback != null) {
            callback.onSubscribeSceneEnd(CallResult.RESULT_SUCCESS);
        }
    }

    public static void unSubscribeScene(String sceneId, BackgroundManager callback) {
        boolean removed;
        synchronized (SUBSCRIBED) {
            removed = SUBSCRIBED.remove(sceneId);
        }
        if (callback != null) {
            callback.onUnSubscribeSceneEnd(removed ? CallResult.RESULT_SUCCESS : CallResult.RESULT_FAIL);
        }
    }
}
