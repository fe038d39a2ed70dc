// Stand-in for Baidu's PoiAddrInfo (a place given only by address; the app only declares a list of them).
package com.baidu.mapapi.search.poi;

public class PoiAddrInfo {
}
