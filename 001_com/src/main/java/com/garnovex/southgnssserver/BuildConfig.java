package com.garnovex.southgnssserver;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
