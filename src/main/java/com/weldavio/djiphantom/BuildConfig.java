package com.weldavio.djiphantom;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean(null);
}
