package com.zenbeto;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.zenbeto";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "northwindInternal";
    public static final String FLAVOR_market = "internal";
    public static final String FLAVOR_dranonixInfo = "northwind";
    public static final String app_barcode = "download.jsp";
    public static final Integer app_version_type = 1;
}
