package ru.valdazo.ticktime;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "ru.valdazo.ticktime";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 47;

  public static final String VERSION_NAME = "4.0.8";

  public static final java.util.Date BUILD_TIME = new java.util.Date(1733905386315L);
}
