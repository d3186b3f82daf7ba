package com.jx885.axjk.proxy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jx885.axjk.proxy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "arm32_64";
  public static final int VERSION_CODE = 23091101;
  public static final String VERSION_NAME = "3.0.9";
  public static final String AppId = "axjkproxy";
  public static final String MASTERSECRET = "";
  public static final String SecretKey = "YOUR_SECRET_KEY";
  public static final String SecretKeyJpcyjl = "YOUR_SECRET_KEY_JPCYJL";
}
