package com.valrobex.view.pickphoto.util;

/**
 * Hands the picked picture on between screens.
 */
public class Bimp {
    /** Path of the picture last picked from the album. */
    public static String path;
}
