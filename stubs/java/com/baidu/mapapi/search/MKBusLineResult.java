// Stand-in for the map SDK's MKBusLineResult: no such search is made here.
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
