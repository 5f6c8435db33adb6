package com.pelviro.module.sprint;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.pelviro.module.sprint";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean UPLOAD_CRASH = true;
}
