package cn.elsavik.ogschool;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "cn.elsavik.ogschool";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "2024032101";
    public static final int VERSION_CODE = 2024032101;
}
