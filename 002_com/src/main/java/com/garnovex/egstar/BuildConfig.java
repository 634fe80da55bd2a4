package com.garnovex.egstar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
