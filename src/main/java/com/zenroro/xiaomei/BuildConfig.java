package com.zenroro.xiaomei;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
