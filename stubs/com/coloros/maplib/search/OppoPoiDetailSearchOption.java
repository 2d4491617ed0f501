// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoPoiDetailSearchOption: which place to
// fetch the details of.
package com.coloros.maplib.search;

public class OppoPoiDetailSearchOption {

    private String mPoiUid;

    public OppoPoiDetailSearchOption poiUid(String uid) {
        mPoiUid = uid;
        return this;
    }

    public String getPoiUid() {
        return mPoiUid;
    }
}
