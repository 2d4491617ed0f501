// Stand-in for the OEM SceneService SDK's com.coloros.sceneservice.sceneprovider.api.CallResult:
// the outcome of a subscribe or unsubscribe call.
package com.coloros.sceneservice.sceneprovider.api;

public enum CallResult {
    RESULT_SUCCESS,
    RESULT_FAIL
}
