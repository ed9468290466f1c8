// Stand-in for Baidu's map SDK: a tapped point of interest. The stand-in shows no POIs, so
// onMapPoiClick is never called.
package com.baidu.mapapi.map;

public class MapPoi {
}
