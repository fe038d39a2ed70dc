/*
 * Reassignable public static int ids for the AppBaseTheme and AppTheme styles.
 */
package com.allelin.hzbankpaysdk;

public final class StyleIds {
    public static int AppBaseTheme = 2131099648;
    public static int AppTheme = 2131099649;

    public StyleIds() {
    }
}
