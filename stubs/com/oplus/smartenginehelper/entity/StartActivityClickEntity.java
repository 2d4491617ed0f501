// Stand-in for the OEM smart-engine helper's com.oplus.smartenginehelper.entity.StartActivityClickEntity:
// a click that starts an activity by package and action, with string extras and intent flags.
package com.oplus.smartenginehelper.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivityClickEntity {

    private String mPackageName;
    private String mAction;
    private int mFlags;
    private final JSONObject mParams = new JSONObject();

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        mAction = action;
    }

    public void setParams(String key, String value) {
        try {
            mParams.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void addFlag(int flag) {
        mFlags |= flag;
    }

    public JSONObject toJson() {
        try {
            return new JSONObject().put("type", "startActivity").put("packageName", mPackageName)
                    .put("action", mAction).put("flags", mFlags)
                    .put("params", new JSONObject(mParams.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
