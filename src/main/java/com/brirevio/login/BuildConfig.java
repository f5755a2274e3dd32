package com.brirevio.login;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.brirevio.login";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "acmeInternal";
  public static final String FLAVOR_market = "internal";
  public static final String FLAVOR_dranonixInfo = "acme";
  public static final String app_barcode = "download.jsp";
  public static final Integer app_version_type = Integer.valueOf("1");
}
