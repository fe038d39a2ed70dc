// Stand-in for Baidu's MapPoi (a labelled point of the base map; no base map here, so none is clicked).
package com.baidu.mapapi.map;

public class MapPoi {
}
