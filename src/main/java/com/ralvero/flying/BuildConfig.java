package com.ralvero.flying;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.myin.xsy";
  public static final String BUILD_TYPE = "debug";

  public static final String FLAVOR = "appDevelop";
  public static final boolean IS_DEBUG = true;
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String FLAVOR_app = "app";
  public static final String FLAVOR_dev = "develop";
}
