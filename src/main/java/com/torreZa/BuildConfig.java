package com.torreZa;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "com.torreZa";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dranonixInternal";
  public static final String FLAVOR_market = "internal";

  public static final Integer app_version_type = Integer.valueOf("1");
  public static final String app_barcode = "download.jsp";
  public static final String FLAVOR_dranonixInfo = "dranonix";
}
