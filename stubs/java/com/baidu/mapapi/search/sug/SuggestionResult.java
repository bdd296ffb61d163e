/* Stand-in for the Baidu search SDK's SuggestionResult (the stand-in makes none). */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {

    public SuggestionResult() {
    }
}
