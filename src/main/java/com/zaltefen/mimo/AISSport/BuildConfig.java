package com.zaltefen.mimo.AISSport;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
