package com.mironor;

public final class BuildConfig {
}
