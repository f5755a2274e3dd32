package com.zalrevio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.zalrevio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "acmeInternal";
  public static final Integer app_version_type = Integer.parseInt("1");
  public static final String app_barcode = "download.jsp";
  // Field from product flavor: dranonixInfo
  public static final String FLAVOR_dranonixInfo = "acme";
  // Field from product flavor: market
  public static final String FLAVOR_market = "internal";
}
