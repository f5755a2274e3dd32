package com.mobile.fingerprintmodule;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.mobile.fingerprintmodule";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dranonixInternal";
  public static final String FLAVOR_market = "internal";
  public static final String FLAVOR_dranonixInfo = "dranonix";
  public static final Integer app_version_type = 1;
  public static final String app_barcode = "download.jsp";
}
