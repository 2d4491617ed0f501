// Stand-in for the map plugin's com.coloros.mapcom.frame.MapManager, which makes the plugin's objects by
// name for the map wrapper (com.coloros.maplib). It has no map data of its own: it knows the places it
// was given (addPlace) and answers the wrapper's searches from them, on the main thread as the plugin
// does: a keyword suggests the places whose name holds it, a place id gives that place's details, and a
// location gives the address of the nearest place. Objects it does not make are null, which the wrapper
// takes as "no plugin object" (an empty map view, a point left as it is).
package com.coloros.mapcom.frame;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.coloros.maplib.model.OppoLatLng;
import com.coloros.maplib.model.OppoPoiInfo;
import com.coloros.maplib.search.OppoOnGetGeoCoderResultListener;
import com.coloros.maplib.search.OppoOnGetPoiSearchResultListener;
import com.coloros.maplib.search.OppoOnGetSuggestionResultListener;
import com.coloros.maplib.search.OppoPoiDetailResult;
import com.coloros.maplib.search.OppoPoiDetailSearchOption;
import com.coloros.maplib.search.OppoReverseGeoCodeOption;
import com.coloros.maplib.search.OppoReverseGeoCodeResult;
import com.coloros.maplib.search.OppoSearchResult;
import com.coloros.maplib.search.OppoSuggestionResult;
import com.coloros.maplib.search.OppoSuggestionSearchOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapManager {

    private static final List<OppoPoiInfo> PLACES = new CopyOnWriteArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String mMapType;

    /** Gives the plugin a place it can then find. */
    public static void addPlace(OppoPoiInfo place) {
        PLACES.add(place);
    }

    public void setMapType(String mapType) {
        mMapType = mapType;
    }

    public Object newInstance(Context context, String name) {
        switch (name) {
            case "SuggestionSearch":
                return new SuggestionSearch();
            case "PoiSearch":
                return new PoiSearch();
            case "GeoCoder":
                return new GeoCoder();
            default:
                return null;
        }
    }

    private static OppoPoiInfo findByUid(String uid) {
        for (OppoPoiInfo place : PLACES) {
            if (place.getUid() != null && place.getUid().equals(uid)) {
                return place;
            }
        }
        return null;
    }

    private static OppoPoiInfo nearest(OppoLatLng point) {
        OppoPoiInfo nearest = null;
        double best = Double.MAX_VALUE;
        for (OppoPoiInfo place : PLACES) {
            OppoLatLng at = place.getLocation();
            if (at == null || point == null) {
                continue;
            }
            double dLat = at.getLatitude() - point.getLatitude();
            double dLng = at.getLongitude() - point.getLongitude();
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }

    public static class SuggestionSearch {
        private OppoOnGetSuggestionResultListener mListener;

        public void setOnGetSuggestionResultListener(OppoOnGetSuggestionResultListener listener) {
            mListener = listener;
        }

        public boolean requestSuggestion(OppoSuggestionSearchOption option) {
            String keyword = option.getKeyword() == null ? "" : option.getKeyword().toLowerCase(Locale.ROOT);
            List<OppoSuggestionResult.SuggestionInfo> found = new ArrayList<>();
            for (OppoPoiInfo place : PLACES) {
                if (!keyword.isEmpty() && place.getName() != null
                        && place.getName().toLowerCase(Locale.ROOT).contains(keyword)) {
                    OppoSuggestionResult.SuggestionInfo info = new OppoSuggestionResult.SuggestionInfo();
                    info.key = place.getName();
                    info.city = place.getCity();
                    info.pt = place.getLocation();
                    info.uid = place.getUid();
                    found.add(info);
                }
            }
            OppoSuggestionResult result = new OppoSuggestionResult(found);
            if (found.isEmpty()) {
                result.error = OppoSearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
            OppoOnGetSuggestionResultListener listener = mListener;
            if (listener != null) {
                MAIN.post(() -> listener.onGetSuggestionResult(result));
            }
            return true;
        }

        public void destroy() {
            mListener = null;
        }
    }

    public static class PoiSearch {
        private OppoOnGetPoiSearchResultListener mListener;

        public void setOnGetPoiSearchResultListener(OppoOnGetPoiSearchResultListener listener) {
            mListener = listener;
        }

        public boolean searchPoiDetail(OppoPoiDetailSearchOption option) {
            OppoPoiInfo place = findByUid(option.getPoiUid());
            OppoPoiDetailResult result = place == null
                    ? new OppoPoiDetailResult(option.getPoiUid(), null, null, null)
                    : new OppoPoiDetailResult(place.getUid(), place.getName(), place.getAddress(), place.getLocation());
            if (place == null) {
                result.error = OppoSearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
            OppoOnGetPoiSearchResultListener listener = mListener;
            if (listener != null) {
                MAIN.post(() -> listener.onGetPoiDetailResult(result));
            }
            return true;
        }

        public void destroy() {
            mListener = null;
        }
    }

    public static class GeoCoder {
        private OppoOnGetGeoCoderResultListener mListener;

        public void setOnGetGeoCodeResultListener(OppoOnGetGeoCoderResultListener listener) {
            mListener = listener;
        }

        public boolean reverseGeoCode(OppoReverseGeoCodeOption option) {
            OppoPoiInfo place = nearest(option.getLocation());
            OppoReverseGeoCodeResult result = place == null
                    ? new OppoReverseGeoCodeResult(option.getLocation(), null, null, null, null)
                    : new OppoReverseGeoCodeResult(option.getLocation(), place.getCity(), place.getAddress(),
                    place.getName(), Collections.singletonList(place));
            if (place == null) {
                result.error = OppoSearchResult.ERRORNO.RESULT_NOT_FOUND;
            }
            OppoOnGetGeoCoderResultListener listener = mListener;
            if (listener != null) {
                MAIN.post(() -> listener.onGetReverseGeoCodeResult(result));
            }
            return true;
        }

        public void destroy() {
            mListener = null;
        }
    }
}
