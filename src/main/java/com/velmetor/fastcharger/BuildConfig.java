package com.velmetor.fastcharger;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velmetor.fastcharger";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 40110;
  public static final String VERSION_NAME = "4.1.1";
}
