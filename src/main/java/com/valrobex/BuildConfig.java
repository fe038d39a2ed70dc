package com.valrobex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valrobex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "SMK_normal";
  public static final int VERSION_CODE = 30700;
  public static final String VERSION_NAME = "3.7.0";
}
