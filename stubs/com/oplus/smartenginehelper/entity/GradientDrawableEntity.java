// Stand-in for the OEM smart-engine helper's com.oplus.smartenginehelper.entity.GradientDrawableEntity:
// a gradient background (colors, orientation, corner radius or radii) for a card view.
package com.oplus.smartenginehelper.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GradientDrawableEntity {

    private String[] mColors;
    private float mCornerRadius;
    private float[] mCornerRadii;
    private String mOrientation;

    public void setColors(String[] colors) {
        mColors = colors;
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
    }

    public void setCornerRadii(float topLeftX, float topLeftY, float topRightX, float topRightY,
                               float bottomRightX, float bottomRightY, float bottomLeftX, float bottomLeftY) {
        mCornerRadii = new float[]{topLeftX, topLeftY, topRightX, topRightY,
                bottomRightX, bottomRightY, bottomLeftX, bottomLeftY};
    }

    public void setOrientation(String orientation) {
        mOrientation = orientation;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject().put("type", "gradient").put("orientation", mOrientation)
                    .put("cornerRadius", (double) mCornerRadius);
            if (mColors != null) {
                json.put("colors", new JSONArray(java.util.Arrays.asList(mColors)));
            }
            if (mCornerRadii != null) {
                JSONArray radii = new JSONArray();
                for (float r : mCornerRadii) {
                    radii.put((double) r);
                }
                json.put("cornerRadii", radii);
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
