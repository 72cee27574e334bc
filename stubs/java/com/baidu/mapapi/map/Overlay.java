// Stand-in for the map SDK's Overlay: base of what a MapView holds.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
