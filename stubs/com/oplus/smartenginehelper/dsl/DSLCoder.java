// Stand-in for the OEM smart-engine helper's com.oplus.smartenginehelper.dsl.DSLCoder: holds a card
// layout (DSL JSON) and the values set on its views; build() gives the bytes the card engine renders,
// the layout with, per view id, the attributes and click actions set on it, as UTF-8 JSON
// {"layout": ..., "views": {id: {attribute: value}}}.
package com.oplus.smartenginehelper.dsl;

import com.oplus.smartenginehelper.entity.ContentProviderClickEntity;
import com.oplus.smartenginehelper.entity.ContentProviderListenerEntity;
import com.oplus.smartenginehelper.entity.GradientDrawableEntity;
import com.oplus.smartenginehelper.entity.StartActivityClickEntity;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.nio.charset.StandardCharsets;

public class DSLCoder {

    private final String mLayout;
    private final JSONObject mViews = new JSONObject();

    public DSLCoder(byte[] layout) {
        mLayout = layout == null ? "" : new String(layout, StandardCharsets.UTF_8);
    }

    private synchronized void put(String id, String attribute, Object value) {
        try {
            JSONObject view = mViews.optJSONObject(id);
            if (view == null) {
                view = new JSONObject();
                mViews.put(id, view);
            }
            view.put(attribute, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setTextViewText(String id, String text) {
        put(id, "text", text);
    }

    public void setTextColor(String id, String color) {
        put(id, "textColor", color);
    }

    public void setImageViewResource(String id, String src) {
        put(id, "src", src);
    }

    public void setImageViewResource(String id, int resId) {
        put(id, "src", resId);
    }

    public void setBackground(String id, String color) {
        put(id, "background", color);
    }

    public void setBackground(String id, GradientDrawableEntity drawable) {
        put(id, "background", drawable.toJson());
    }

    public void setCustomData(String id, String key, String value) {
        put(id, key, value);
    }

    public void setVisibility(String id, int visibility) {
        put(id, "visibility", visibility);
    }

    public void setLottieResource(String id, String resource) {
        put(id, "lottieResource", resource);
    }

    public void setLottieAutoPlay(String id, boolean autoPlay) {
        put(id, "lottieAutoPlay", autoPlay);
    }

    public void setOnClickStartActivity(String id, StartActivityClickEntity entity) {
        put(id, "onClick", entity.toJson());
    }

    public void setOnClickStartContentProvider(String id, ContentProviderClickEntity entity) {
        put(id, "onClick", entity.toJson());
    }

    public void setLottieOnAnimationEndToCallContentProvider(String id, ContentProviderListenerEntity entity) {
        put(id, "onAnimationEnd", entity.toJson());
    }

    public synchronized byte[] build() {
        try {
            JSONObject out = new JSONObject();
            Object layout = mLayout.isEmpty() ? JSONObject.NULL : new JSONTokener(mLayout).nextValue();
            out.put("layout", layout);
            out.put("views", new JSONObject(mViews.toString()));
            return out.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException("layout is not JSON", e);
        }
    }
}
