// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoReverseGeoCodeResult: the address of a
// location (city, street, a title for it and the places around it).
package com.coloros.maplib.search;

import com.coloros.maplib.model.OppoLatLng;
import com.coloros.maplib.model.OppoPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class OppoReverseGeoCodeResult extends OppoSearchResult {

    private final OppoLatLng mLocation;
    private final String mCity;
    private final String mStreet;
    private final String mAddressTitle;
    private final List<OppoPoiInfo> mPoiList;

    public OppoReverseGeoCodeResult(OppoLatLng location, String city, String street, String addressTitle,
                                    List<OppoPoiInfo> poiList) {
        mLocation = location;
        mCity = city;
        mStreet = street;
        mAddressTitle = addressTitle;
        mPoiList = poiList == null ? new ArrayList<>() : poiList;
    }

    public OppoLatLng getLocation() {
        return mLocation;
    }

    public String getCity() {
        return mCity;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getAddressTitle() {
        return mAddressTitle;
    }

    public List<OppoPoiInfo> getPoiList() {
        return mPoiList;
    }
}
