/*
 * getIdByName takes type then name, while getIdentifier takes name then type. A name that is not
 * found gives 0.
 */
package com.allelin.base;

import android.content.Context;

/**
 * Looks a resource up by type and name in the host app's package, so the SDK needs no R class.
 */
public class MResource {

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
