package com.jalberix.bravaro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "online.iotplatform.iotsolution";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "bravaro_bravaroHosting_whiteLabel_onlineIotplatformIotsolution";
  public static final int VERSION_CODE = 4388;
  public static final String VERSION_NAME = "2.16.0.4388";
  public static final String AUTH_URL = "http://monitoring.example";
  public static final boolean IS_BULD_FOR_MDM = false;
  public static final boolean IS_DISABLED_GOOGLE = false;
  public static final boolean IS_DISABLED_OSM = false;
  public static final String MAPS_API = "GoogleMaps";
  public static final String MAPS_NAME = "WebGIS";
  public static final String CUSTOM_MENU_ITEM = null;
  public static final String NAVIGATION_MENU_SETTINGS = null;
  public static final String VIDEO_API_URL = null;
  public static final String FEEDBACK_EMAIL = null;
  public static final int colorPrimary = 0xff0096e6;
  public static final int colorPrimaryDark = 0xff006ea9;
  public static final String SDK_URL = "https://hst-api.bravaro.com/";
  public static final boolean CHANGE_SERVER_AVAILABLE = false;
  public static final boolean IS_WHITELABEL = true;
  public static final boolean IS_LOCAL = false;
  public static final String INFO_SECTION_SETTINGS = null;
  public static final boolean IS_WEB_VIEW_JAVA_SCRIPT_ENABLE = true;
  public static final String YANDEX_MAPKIT_API_KEY = "YOUR_YANDEX_MAPKIT_API_KEY";
}
