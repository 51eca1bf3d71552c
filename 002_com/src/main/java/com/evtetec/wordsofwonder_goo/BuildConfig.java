package com.evtetec.wordsofwonder_goo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evtetec.wordsofwonder_goo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3002057;
  public static final String VERSION_NAME = "3.2.57";
}
