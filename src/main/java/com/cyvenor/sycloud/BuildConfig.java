package com.cyvenor.sycloud;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
