/*
 * Base binding for a layout that holds a single map view; the subclass passes the view in, and it
 * stays final and non-null for callers.
 */
package com.coloros.shortcuts.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.coloros.maplib.map.OppoTextureMapView;

public abstract class StubMapViewBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final OppoTextureMapView mapView;

    protected StubMapViewBinding(Object bindingComponent, View root, int localFieldCount, OppoTextureMapView mapView) {
        super(bindingComponent, root, localFieldCount);
        this.mapView = mapView;
    }
}
