package com.e.netplay;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
