// Stand-in for the OEM smart-engine SDK's com.oplus.smartsdk.InflaterFactory: inflates the card
// engine's own view classes (full class names) through its class loader, and leaves the rest to the
// factory that was there before.
package com.oplus.smartsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class InflaterFactory implements LayoutInflater.Factory2 {

    private final LayoutInflater.Factory2 mOrigin;
    private final ClassLoader mClassLoader;

    public InflaterFactory(LayoutInflater.Factory2 origin, ClassLoader classLoader) {
        mOrigin = origin;
        mClassLoader = classLoader;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (name.indexOf('.') > 0) {
            try {
                Class<?> type = mClassLoader.loadClass(name);
                return (View) type.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (Exception ignored) {
                // not one of the engine's classes
            }
        }
        return mOrigin == null ? null : mOrigin.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
