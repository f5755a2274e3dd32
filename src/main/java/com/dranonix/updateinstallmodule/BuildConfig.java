package com.dranonix.updateinstallmodule;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.dranonix.updateinstallmodule";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dranonixInternal";
  public static final String FLAVOR_market = "internal";
  public static final String FLAVOR_dranonixInfo = "dranonix";
  // Field from build type: release
  public static final String app_barcode = "download.jsp";
  // Field from default config.
  public static final Integer app_version_type = 1;
}
