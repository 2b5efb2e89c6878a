package com.bradarix.tlx.library;

public final class BuildConfig {
}
