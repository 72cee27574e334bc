// Stand-in for the map SDK's MKPoiResult: no such search is made here.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
