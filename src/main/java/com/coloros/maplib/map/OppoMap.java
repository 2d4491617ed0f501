/*
 * Thin proxy over a map object supplied by the plugin. Each method forwards its own name and
 * arguments through PluginUtils.call to mMap and, where a value is expected, casts the returned
 * Object to the declared type. The class also defines the map type codes and the listener
 * interfaces that callers register through the setters and that the plugin calls back. A null map
 * is logged at construction but still stored.
 */
package com.coloros.maplib.map;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;

import com.coloros.maplib.LogUtils;
import com.coloros.maplib.model.OppoLatLng;
import com.coloros.maplib.model.OppoLatLngBounds;
import com.coloros.maplib.model.OppoMapPoi;
import com.coloros.maplib.model.OppoMapStatus;
import com.coloros.maplib.model.OppoMyLocationData;
import com.coloros.maplib.plugin.PluginUtils;

public class OppoMap {
    private static final String TAG = "OppoMap";

    private final Object mMap;

    public OppoMap(Object map) {
        if (map == null) {
            LogUtils.e(TAG, "error, OppoMap map is null");
        }
        mMap = map;
    }

    public Object getMap() {
        // getMap is itself forwarded, so it returns whatever inner object the plugin reports, not
        // mMap.
        return PluginUtils.call(mMap, "getMap");
    }

    /**
     * setMapType forwards its int unchanged and getMapType returns the plugin's int, so these
     * constants mean something only while they match the plugin's own codes.
     */
    public static final int MAP_TYPE_NONE = 3;

    public static final int MAP_TYPE_NORMAL = 1;

    public static final int MAP_TYPE_SATELLITE = 2;

    public void animateMapStatus(OppoMapStatus mapStatus) {
        // All six overloads call the same plugin method name, so the plugin has to tell them apart
        // by the number and kind of the arguments passed; a bare float level and a lat/lng with a
        // level, for example, differ only in their arguments.
        PluginUtils.call(mMap, "animateMapStatus", mapStatus);
    }

    public void animateMapStatus(OppoMapStatus mapStatus, int duration) {
        PluginUtils.call(mMap, "animateMapStatus", mapStatus, duration);
    }

    public void animateMapStatus(OppoLatLng latLng) {
        PluginUtils.call(mMap, "animateMapStatus", latLng);
    }

    public void animateMapStatus(OppoLatLngBounds latLngBounds, int width, int height) {
        PluginUtils.call(mMap, "animateMapStatus", latLngBounds, width, height);
    }

    public void animateMapStatus(float level) {
        PluginUtils.call(mMap, "animateMapStatus", level);
    }

    public void animateMapStatus(OppoLatLng latLng, float level) {
        PluginUtils.call(mMap, "animateMapStatus", latLng, level);
    }

    public OppoCircle addCircle(OppoCircleOptions circleOptions) {
        // The cast throws ClassCastException if the plugin returns some other type, while a null
        // result passes through as null.
        Object result = PluginUtils.call(mMap, "addCircle", circleOptions);

        return (OppoCircle) result;
    }

    public OppoMarker addMarker(OppoMarkerOptions BMMarkerOptions) {
        Object result = PluginUtils.call(mMap, "addMarker", BMMarkerOptions);
        return (OppoMarker) result;
    }


    public OppoPolyline addPolyline(OppoPolylineOptions polylineOptions) {
        Object result = PluginUtils.call(mMap, "addPolyline", polylineOptions);
        return (OppoPolyline) result;
    }

    public void clear() {
        PluginUtils.call(mMap, "clear");
    }

    public OppoLatLng fromScreenLocation(Point point) {
        Object result = PluginUtils.call(mMap, "fromScreenLocation", point);
        return (OppoLatLng) result;
    }

    public int getMapType() {
        Object result = PluginUtils.call(mMap, "getMapType");
        // This is an unboxing cast, so a null result throws NullPointerException instead of
        // falling back to a default value.
        return (int) result;
    }

    public OppoMyLocationData getLocationData() {
        Object result = PluginUtils.call(mMap, "getLocationData");
        return (OppoMyLocationData) result;
    }

    public OppoMapStatus getMapStatus() {
        Object result = PluginUtils.call(mMap, "getMapStatus");
        return (OppoMapStatus) result;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        PluginUtils.call(mMap, "setAllGesturesEnabled", enabled);
    }

    public void setCompassEnabled(boolean enabled) {
        PluginUtils.call(mMap, "setCompassEnabled", enabled);
    }

    public void setDEMEnable(boolean enabled) {
        PluginUtils.call(mMap, "setDEMEnable", enabled);
    }

    public void setLocationSource(OppoLocationSource listener) {
        PluginUtils.call(mMap, "setLocationSource", listener);
    }

    public void setMapStatus(OppoMapStatus status) {
        PluginUtils.call(mMap, "setMapStatus", status);
    }

    public void setMapStatus(OppoLatLng latLng) {
        PluginUtils.call(mMap, "setMapStatus", latLng);
    }

    public void setMapStatus(OppoLatLngBounds latLngBounds) {
        PluginUtils.call(mMap, "setMapStatus", latLngBounds);
    }

    public void setMapType(int type) {
        PluginUtils.call(mMap, "setMapType", type);
    }

    /**
     * The parameter is Object rather than OpMyLocationConfiguration, so any configuration object
     * is forwarded unchecked and the plugin decides what it accepts.
     */
    public void setMyLocationConfiguration(Object configuration) {
        PluginUtils.call(mMap, "setMyLocationConfiguration", configuration);
    }

    public void setMyLocationData(OppoMyLocationData locationData) {
        PluginUtils.call(mMap, "setMyLocationData", locationData);
    }

    public void setMyLocationEnabled(boolean enable) {
        PluginUtils.call(mMap, "setMyLocationEnabled", enable);
    }

    /**
     * The listener setters hand the caller's object to the plugin, which invokes the callbacks on
     * it; a null listener is forwarded as is.
     */
    public void setOnMapClickListener(OnMapClickListener listener) {
        PluginUtils.call(mMap, "setOnMapClickListener", listener);
    }

    public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        PluginUtils.call(mMap, "setOnMapDoubleClickListener", listener);
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        PluginUtils.call(mMap, "setOnMapLoadedListener", listener);
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        PluginUtils.call(mMap, "setOnMapLongClickListener", listener);
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        PluginUtils.call(mMap, "setOnMapStatusChangeListener", listener);
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        PluginUtils.call(mMap, "setOnMapTouchListener", listener);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        PluginUtils.call(mMap, "setOnMarkerClickListener", listener);
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        PluginUtils.call(mMap, "setOnMarkerDragListener", listener);
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        PluginUtils.call(mMap, "setOnMyLocationClickListener", listener);
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        PluginUtils.call(mMap, "setOnPolylineClickListener", listener);
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        PluginUtils.call(mMap, "setOverlookingGesturesEnabled", enabled);
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        PluginUtils.call(mMap, "setRotateGesturesEnabled", enabled);
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        PluginUtils.call(mMap, "setScrollGesturesEnabled", enabled);
    }

    public void setTrafficEnabled(boolean enabled) {
        PluginUtils.call(mMap, "setTrafficEnabled", enabled);
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        PluginUtils.call(mMap, "setZoomGesturesEnabled", enabled);
    }

    public void showMapPoi(boolean flag) {
        PluginUtils.call(mMap, "showMapPoi", flag);
    }

    public void showOperateLayer(boolean flag) {
        PluginUtils.call(mMap, "showOperateLayer", flag);
    }

    public void snapshot(OnMapSnapshotListener listener) {
        // The image arrives later through OnMapSnapshotListener.onMapSnapshot, since this method
        // returns nothing.
        PluginUtils.call(mMap, "snapshot", listener);
    }

    public Point toScreenLocation(OppoLatLng latLng) {
        // Pairs with fromScreenLocation, which converts in the opposite direction; a null result
        // passes through the cast as null.
        Object result = PluginUtils.call(mMap, "toScreenLocation", latLng);
        return (Point) result;
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(OppoLatLng latLng);

        boolean onMapPoiClick(OppoMapPoi mapPoi);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(OppoLatLng latLng);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(OppoLatLng latLng);
    }

    public interface OnMapStatusChangeListener {

        /**
         * Reason codes 1 to 3 are delivered as the int argument of the two-argument
         * onMapStatusChangeStart; the one-argument form carries no reason.
         */
        int REASON_GESTURE = 1;

        int REASON_API_ANIMATION = 2;

        int REASON_DEVELOPER_ANIMATION = 3;

        void onMapStatusChangeStart(OppoMapStatus status);

        void onMapStatusChangeStart(OppoMapStatus status, int reason);

        void onMapStatusChange(OppoMapStatus status);

        void onMapStatusChangeFinish(OppoMapStatus status);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(OppoMarker marker);

        void onMarkerDragEnd(OppoMarker marker);

        void onMarkerDragStart(OppoMarker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(OppoMarker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }


    public interface OnPolylineClickListener {
        boolean onPolylineClick(OppoPolyline polyline);
    }

    public interface OnMapSnapshotListener  {
        public void onMapSnapshot(Bitmap bitmap);
    }

}
