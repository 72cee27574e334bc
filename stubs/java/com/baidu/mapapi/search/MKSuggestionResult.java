// Stand-in for the map SDK's MKSuggestionResult: no such search is made here.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
