package com.alipay.zoloz.smile;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.alipay.zoloz.smile";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String FLAVOR = "";

  public static final String VERSION_NAME = "6.1.0.3346";

  public static final int VERSION_CODE = 130;
  public static final boolean ENABLE_SS = true;
  public static final String FLAVOR_NEW = "guard";
  public static final String TEMPLATE_MODE = "";
}
