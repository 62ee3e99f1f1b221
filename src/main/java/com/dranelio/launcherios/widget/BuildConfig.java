package com.dranelio.launcherios.widget;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.dranelio.launcherios.widget";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "2.6.1";
}
