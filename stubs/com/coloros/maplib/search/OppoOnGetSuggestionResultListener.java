// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoOnGetSuggestionResultListener: told the
// places suggested for a keyword.
package com.coloros.maplib.search;

public interface OppoOnGetSuggestionResultListener {

    void onGetSuggestionResult(OppoSuggestionResult result);
}
