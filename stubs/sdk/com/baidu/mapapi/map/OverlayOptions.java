// Stand-in for Baidu's OverlayOptions (base of the options an overlay is built from).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
