// Stand-in for the OEM smart-engine helper's com.oplus.smartenginehelper.entity.ContentProviderClickEntity:
// a click that calls a content provider method with string params.
package com.oplus.smartenginehelper.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentProviderClickEntity {

    private String mUri;
    private String mMethod;
    private final JSONObject mParams = new JSONObject();

    public void setUri(String uri) {
        mUri = uri;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public void setParams(String key, String value) {
        try {
            mParams.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("type", "contentProvider").put("uri", mUri)
                    .put("method", mMethod).put("params", new JSONObject(mParams.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
