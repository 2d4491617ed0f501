package com.coloros.shortcuts.baseui.map;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.coloros.maplib.OppoMapsInitializer;
import com.coloros.shortcuts.base.utils.AppUtils;
import com.coloros.shortcuts.base.utils.LogUtils2;
import com.coloros.shortcuts.helper.MapOptionHelper;

import app.AppContext;

/**
 * Opens a place in the map app the user chose ("baidu_map" or "amap_map"): its route page for
 * navigation, or its taxi page. The map SDK is initialised once, through initMap, before the
 * first use.
 */
public final class MapManager {
    private static final String TAG = "MapManager";
    private static final String MAP_BAIDU = "baidu_map";
    private static final String SOURCE = "Quick Actions";
    private static final String BAIDU_SOURCE = "andr.example.QuickActions";

    private static volatile MapManager sInstance;

    private volatile boolean mInited;

    private MapManager() {
    }

    public static MapManager getInstance() {
        if (sInstance == null) {
            synchronized (MapManager.class) {
                if (sInstance == null) {
                    sInstance = new MapManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isInited() {
        return mInited;
    }

    /**
     * Initialises the map SDK; the callback hears whether it worked. Once it has worked, later
     * calls answer success at once.
     */
    public void initMap(MapInitCallback callback) {
        if (!mInited) {
            try {
                OppoMapsInitializer.initialize(AppContext.INSTANCE.getContext(), MAP_BAIDU, null);
                mInited = true;
            } catch (Throwable t) {
                LogUtils2.logError(TAG, "initMap error: " + t.getMessage(), null);
            }
        }
        if (callback != null) {
            if (mInited) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }

    /**
     * Opens the route from here to the place in the given map app.
     */
    public boolean navigate(LocationInfo info, String mapOption) {
        String uri;
        if (MAP_BAIDU.equals(mapOption)) {
            uri = "baidumap://map/direction?destination=" + baiduDestination(info)
                    + "&coord_type=" + baiduCoordType(info) + "&mode=driving&src=" + BAIDU_SOURCE;
        } else {
            uri = "amapuri://route/plan/?sourceApplication=" + Uri.encode(SOURCE) + amapDestination(info)
                    + "&dev=" + amapDev(info) + "&t=0";
        }
        return open(uri, mapOption);
    }

    /**
     * Opens the taxi page of the given map app, with the place as the destination.
     */
    public boolean taxi(LocationInfo info, String mapOption) {
        String uri;
        if (MAP_BAIDU.equals(mapOption)) {
            uri = "baidumap://map/direction?destination=" + baiduDestination(info)
                    + "&coord_type=" + baiduCoordType(info) + "&mode=taxi&src=" + BAIDU_SOURCE;
        } else {
            uri = "amapuri://drive/takeTaxi?sourceApplication=" + Uri.encode(SOURCE) + amapDestination(info)
                    + "&dev=" + amapDev(info);
        }
        return open(uri, mapOption);
    }

    private static String baiduDestination(LocationInfo info) {
        String name = TextUtils.isEmpty(info.getAddress()) ? "" : "|name:" + Uri.encode(info.getAddress());
        return "latlng:" + info.getLatitude() + "," + info.getLongitude() + name;
    }

    private static String baiduCoordType(LocationInfo info) {
        return info.getType() == LocationInfo.TYPE_BD09 ? "bd09ll" : "gcj02";
    }

    private static String amapDestination(LocationInfo info) {
        String name = TextUtils.isEmpty(info.getAddress()) ? "" : "&dname=" + Uri.encode(info.getAddress());
        return "&dlat=" + info.getLatitude() + "&dlon=" + info.getLongitude() + name;
    }

    /**
     * Amap reads its own coordinates (GCJ-02) with dev=0 and asks to convert others with dev=1.
     */
    private static int amapDev(LocationInfo info) {
        return info.getType() == LocationInfo.TYPE_GCJ02 ? 0 : 1;
    }

    private static boolean open(String uri, String mapOption) {
        Context context = AppContext.INSTANCE.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        String packageName = mapOption == null ? null : MapOptionHelper.getRemoteMapOptionName(mapOption);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LogUtils2.logDebug(TAG, "open " + mapOption, null);
        return AppUtils.startActivitySafe(context, intent);
    }

    public interface MapInitCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * A place: its name or address, its coordinates and the coordinate system they are in.
     */
    public static class LocationInfo {
        public static final int TYPE_GCJ02 = 0;
        public static final int TYPE_BD09 = 1;

        private String mAddress;
        private double mLatitude;
        private double mLongitude;
        private int mType = TYPE_GCJ02;

        public String getAddress() {
            return mAddress;
        }

        public void setAddress(String address) {
            mAddress = address;
        }

        public double getLatitude() {
            return mLatitude;
        }

        public void setLatitude(double latitude) {
            mLatitude = latitude;
        }

        public double getLongitude() {
            return mLongitude;
        }

        public void setLongitude(double longitude) {
            mLongitude = longitude;
        }

        public int getType() {
            return mType;
        }

        public void setType(int type) {
            mType = type;
        }
    }
}
