package com.obraro.networks.carmove;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
}
