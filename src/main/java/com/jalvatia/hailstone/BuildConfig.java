package com.jalvatia.hailstone;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
