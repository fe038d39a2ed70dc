// Stand-in for Baidu's GeoCodeResult (address to point; the app never asks for one).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Holds neither point nor address, unlike Baidu's GeoCodeResult, which gives both.
 */
public class GeoCodeResult extends SearchResult {
}
