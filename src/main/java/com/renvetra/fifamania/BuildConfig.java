package com.renvetra.fifamania;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
