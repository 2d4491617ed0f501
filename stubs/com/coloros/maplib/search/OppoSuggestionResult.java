// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoSuggestionResult: the places suggested
// for a typed keyword (keyword, city, district, point and id of each).
package com.coloros.maplib.search;

import com.coloros.maplib.model.OppoLatLng;

import java.util.ArrayList;
import java.util.List;

public class OppoSuggestionResult extends OppoSearchResult {

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public OppoLatLng pt;
        public String uid;
    }

    private final List<SuggestionInfo> mAllSuggestions;

    public OppoSuggestionResult(List<SuggestionInfo> allSuggestions) {
        mAllSuggestions = allSuggestions == null ? new ArrayList<>() : allSuggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return mAllSuggestions;
    }
}
