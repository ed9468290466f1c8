// Stand-in for Baidu's map SDK: what an overlay is made from (see BaiduMap.addOverlay).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
