package com.drabeno.medicalsick;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
