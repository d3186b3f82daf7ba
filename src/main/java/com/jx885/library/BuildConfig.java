package com.jx885.library;

public final class BuildConfig {
    public static final boolean Dev = false;
}
