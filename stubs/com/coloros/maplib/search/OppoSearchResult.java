// Stand-in for the map wrapper SDK's com.coloros.maplib.search.OppoSearchResult: the base of a search
// result, carrying its error code.
package com.coloros.maplib.search;

public class OppoSearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        AMBIGUOUS_KEYWORD,
        NETWORK_ERROR,
        NETWORK_TIME_OUT,
        PERMISSION_UNFINISHED,
        SEARCH_SERVER_INTERNAL_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;

    public ERRORNO getError() {
        return error;
    }
}
