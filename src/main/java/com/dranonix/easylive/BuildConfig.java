package com.dranonix.easylive;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.dranonix.easylive";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dranonixInternal";
  public static final int VERSION_CODE = 158;
  public static final String VERSION_NAME = "5.37.0";
  public static final Integer app_version_type = 1;
  // Field from product flavor: dranonixInternal
  public static final String FLAVOR_market = "internal";
  // Field from product flavor: dranonixInternal
  public static final String FLAVOR_dranonixInfo = "dranonix";
  // Field from build type: release
  public static final boolean IS_HERMES_ENABLED = true;
  // Field from build type: release
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}
