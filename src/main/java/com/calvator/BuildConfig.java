package com.calvator;

public final class BuildConfig {
}
