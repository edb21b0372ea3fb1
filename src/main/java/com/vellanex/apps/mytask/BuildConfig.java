package com.vellanex.apps.mytask;

/**
 * Build constants. The build here generates no BuildConfig, so this is written by hand with the
 * values the manifest declares.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.vellanex.apps.mytask";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
