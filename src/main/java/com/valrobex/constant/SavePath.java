/*
 * Holds two fixed string names for a save location.
 */
package com.valrobex.constant;

public class SavePath {
	public static final String SAVE_PATH = "HZSMK";
	public static final String SAVE_PATH_FILE_NAME = "Image";
}
