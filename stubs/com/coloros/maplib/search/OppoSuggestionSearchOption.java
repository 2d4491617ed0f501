// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoSuggestionSearchOption: the keyword to
// suggest places for.
package com.coloros.maplib.search;

public class OppoSuggestionSearchOption {

    private String mKeyword;

    public OppoSuggestionSearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public String getKeyword() {
        return mKeyword;
    }
}
