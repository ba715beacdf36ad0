package com.jk.three;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
