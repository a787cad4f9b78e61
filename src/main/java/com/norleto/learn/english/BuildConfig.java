package com.norleto.learn.english;

/**
 * Build constants (as the Android build would generate them). Release build: debug aids off.
 */
public final class BuildConfig {
  public static final boolean DEBUG_ENABLED = false;
}
