// Stand-in for xUtils' BitmapLoadFrom (where a shown bitmap came from).
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
