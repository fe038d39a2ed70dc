/*
 * Holds two integer dimension identifiers as public static fields with fixed starting values.
 */
package com.allelin.hzbankpaysdk;

public final class DimenResources {
    public static int activity_horizontal_margin = 2130968576;
    public static int activity_vertical_margin = 2130968577;
}
