// Stand-in for Baidu's SearchResult (base of the search results: the error code).
package com.baidu.mapapi.search.core;

public class SearchResult {

    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        /**
         * Only three codes, unlike Baidu's ERRORNO, which also has network and permission errors.
         */
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD
    }
}
