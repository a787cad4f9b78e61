/*
 * Dagger Factory that builds a new AppPreferences on every get() call, taking SharedPreferences
 * from the provider at that moment. create wraps a provider, and newInstance skips the provider
 * entirely.
 */
package com.norleto.learn.english.di.data.local.prefs;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppPreferences_Factory implements Factory<AppPreferences> {
  private final Provider<SharedPreferences> prefsProvider;

  public AppPreferences_Factory(Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AppPreferences get() {
    // The provider is read here, not in the constructor, so every get() asks it again.
    return newInstance(prefsProvider.get());
  }

  public static AppPreferences_Factory create(Provider<SharedPreferences> prefsProvider) {
    return new AppPreferences_Factory(prefsProvider);
  }

  public static AppPreferences newInstance(SharedPreferences prefs) {
    return new AppPreferences(prefs);
  }
}
