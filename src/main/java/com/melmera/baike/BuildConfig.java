package com.melmera.baike;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
