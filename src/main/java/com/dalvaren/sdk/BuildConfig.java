package com.dalvaren.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");

    public static final String LIBRARY_PACKAGE_NAME = "com.dalvaren.sdk";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "NeverLand";

    public static final int tag = 100;

    public static final String testapi = "https://stgapi.sdk-vendor.example/api/";

    public static final int testtag = 5736;

    public static final Boolean isInGameMenuGift = true;

    public static final String api = "https://api.sdk-vendor.example/api/";
}
