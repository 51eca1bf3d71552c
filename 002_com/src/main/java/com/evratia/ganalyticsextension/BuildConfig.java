package com.evratia.ganalyticsextension;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
