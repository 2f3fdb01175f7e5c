package com.ci.generaladaptiveapps;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
