/*
 * Builds a CoursesRepository from five dependencies that arrive as Provider objects. The
 * constructor only stores the providers. Each get() asks every provider for its current value and
 * passes the values in a fixed order to newInstance. newInstance is the single place that calls
 * the CoursesRepository constructor, so every get() returns a new repository. create is a static
 * shorthand for the constructor, so wiring code can build the factory without touching the
 * providers.
 */
package com.norleto.learn.english.di.data.repository;

import com.norleto.learn.english.di.data.local.CoursesDbService;
import com.norleto.learn.english.di.data.local.prefs.AppPreferences;
import com.norleto.learn.english.di.data.remote.ApiService;
import com.norleto.learn.english.di.data.remote.CDNApiService;
import com.norleto.learn.english.di.data.remote.CFApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CoursesRepository_Factory implements Factory<CoursesRepository> {
  // Providers are held instead of values, so each dependency is resolved only when get() runs, not
  // when the factory is built.
  private final Provider<CoursesDbService> coursesDbServiceProvider;

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<CFApiService> cfApiServiceProvider;

  private final Provider<CDNApiService> cdnApiServiceProvider;

  private final Provider<AppPreferences> appPreferencesProvider;

  public CoursesRepository_Factory(Provider<CoursesDbService> coursesDbServiceProvider,
      Provider<ApiService> apiServiceProvider,
      Provider<CFApiService> cfApiServiceProvider,
      Provider<CDNApiService> cdnApiServiceProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    this.coursesDbServiceProvider = coursesDbServiceProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.cfApiServiceProvider = cfApiServiceProvider;
    this.cdnApiServiceProvider = cdnApiServiceProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  @Override
  public CoursesRepository get() {
    // The argument order must match the CoursesRepository constructor: the database service, then
    // the three API services, then the preferences.
    return newInstance(coursesDbServiceProvider.get(), apiServiceProvider.get(), cfApiServiceProvider.get(), cdnApiServiceProvider.get(), appPreferencesProvider.get());
  }

  public static CoursesRepository_Factory create(
      Provider<CoursesDbService> coursesDbServiceProvider,
      Provider<ApiService> apiServiceProvider, Provider<CFApiService> cfApiServiceProvider,
      Provider<CDNApiService> cdnApiServiceProvider,
      Provider<AppPreferences> appPreferencesProvider) {
    return new CoursesRepository_Factory(coursesDbServiceProvider, apiServiceProvider, cfApiServiceProvider, cdnApiServiceProvider, appPreferencesProvider);
  }

  public static CoursesRepository newInstance(CoursesDbService coursesDbService,
      ApiService apiService, CFApiService cfApiService, CDNApiService cdnApiService,
      AppPreferences appPreferences) {
    return new CoursesRepository(coursesDbService, apiService, cfApiService, cdnApiService, appPreferences);
  }
}
