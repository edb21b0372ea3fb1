package com.vellanex.apps.mytask;

/**
 * Build constants. The build here generates no BuildConfig, so this is written by hand with the
 * values the manifest declares.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.vellanex.apps.mytask";
}
