package com.ixravan.carloan;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
