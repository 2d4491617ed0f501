// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoPoiResult: the places a search found.
package com.coloros.maplib.search;

import com.coloros.maplib.model.OppoPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class OppoPoiResult extends OppoSearchResult {

    private final List<OppoPoiInfo> mAllPoi;

    public OppoPoiResult(List<OppoPoiInfo> allPoi) {
        mAllPoi = allPoi == null ? new ArrayList<>() : allPoi;
    }

    public List<OppoPoiInfo> getAllPoi() {
        return mAllPoi;
    }
}
