package com.norlanor;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
