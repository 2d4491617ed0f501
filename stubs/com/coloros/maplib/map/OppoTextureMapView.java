// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoTextureMapView: the map view. On
// onCreate it asks the map plugin for its texture map view, puts that in itself and wraps the plugin's
// map in an OppoMap; the lifecycle calls are passed to the plugin view. Without a plugin the view
// stays empty and getMap() wraps nothing.
package com.coloros.maplib.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.coloros.maplib.plugin.PluginUtils;

public class OppoTextureMapView extends FrameLayout {

    private Object mPluginView;
    private OppoMap mMap = new OppoMap(null);

    public OppoTextureMapView(Context context) {
        super(context);
    }

    public OppoTextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
        mPluginView = PluginUtils.newInstance(context, "TextureMapView");
        if (mPluginView instanceof View) {
            addView((View) mPluginView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        PluginUtils.call(mPluginView, "onCreate", context, savedInstanceState);
        mMap = new OppoMap(PluginUtils.call(mPluginView, "getMap"));
    }

    public OppoMap getMap() {
        return mMap;
    }

    public void onResume() {
        PluginUtils.call(mPluginView, "onResume");
    }

    public void onPause() {
        PluginUtils.call(mPluginView, "onPause");
    }

    public void onDestroy() {
        PluginUtils.call(mPluginView, "onDestroy");
    }
}
