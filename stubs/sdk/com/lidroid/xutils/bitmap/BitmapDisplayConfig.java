// Stand-in for xUtils' BitmapDisplayConfig: a fresh one names no loading or failure image.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
