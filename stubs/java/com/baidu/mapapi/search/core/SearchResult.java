// Stand-in for the Baidu map SDK's search result base (com.baidu.mapapi.search.core), which no
// registry serves: the error a parse sets when the reply holds no result.
package com.baidu.mapapi.search.core;

public class SearchResult {
    /** null when the reply held a result */
    public ERRORNO error;

    public enum ERRORNO {
        RESULT_NOT_FOUND
    }
}
