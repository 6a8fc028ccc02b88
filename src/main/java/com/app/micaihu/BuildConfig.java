package com.app.micaihu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.app.micaihu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 20190126;
  public static final String VERSION_NAME = "2.3.4";
  public static final boolean ENABLE_DEBUG_LOG = false;
}
