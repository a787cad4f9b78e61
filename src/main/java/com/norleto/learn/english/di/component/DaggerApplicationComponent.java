/*
 * Builds the app-wide object graph from an ApplicationModule. The initialize method wraps each
 * module factory in DoubleCheck. The database service, three network services, shared preferences
 * and AppPreferences are then each created once, on the first get, and reused afterwards. Most
 * getters return these cached instances, while getCoursesRepository combines five of them into a
 * fresh CoursesRepository on every call. Construction goes through Builder, which needs the module
 * set first.
 */
package com.norleto.learn.english.di.component;

import android.content.SharedPreferences;

import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.di.data.local.CoursesDbService;
import com.norleto.learn.english.di.data.local.prefs.AppPreferences;
import com.norleto.learn.english.di.data.local.prefs.AppPreferences_Factory;
import com.norleto.learn.english.di.data.remote.ApiService;
import com.norleto.learn.english.di.data.remote.CDNApiService;
import com.norleto.learn.english.di.data.remote.CFApiService;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.module.ApplicationModule;
import com.norleto.learn.english.di.module.ApplicationModule_ProvideCDNNetworkServiceFactory;
import com.norleto.learn.english.di.module.ApplicationModule_ProvideCFNetworkServiceFactory;
import com.norleto.learn.english.di.module.ApplicationModule_ProvideDatabaseServiceFactory;
import com.norleto.learn.english.di.module.ApplicationModule_ProvideNetworkServiceFactory;
import com.norleto.learn.english.di.module.ApplicationModule_ProvideSharedPreferencesFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Every provider field is assigned once in initialize and wrapped in DoubleCheck, so each holds
   * one lazily created instance for the life of this component.
   */
  private Provider<CoursesDbService> provideDatabaseServiceProvider;

  private Provider<ApiService> provideNetworkServiceProvider;

  private Provider<CFApiService> provideCFNetworkServiceProvider;

  private Provider<CDNApiService> provideCDNNetworkServiceProvider;

  private Provider<SharedPreferences> provideSharedPreferencesProvider;

  /**
   * Built from the shared-preferences provider, so AppPreferences and getSharedPreferences see the
   * same SharedPreferences instance.
   */
  private Provider<AppPreferences> appPreferencesProvider;

  private DaggerApplicationComponent(ApplicationModule applicationModuleParam) {

    initialize(applicationModuleParam);

  }

  /**
   * Order matters for the last assignment. appPreferencesProvider is built from
   * provideSharedPreferencesProvider, so that field must already be set; moving the line earlier
   * would hand the factory a null provider.
   */
  private void initialize(final ApplicationModule applicationModuleParam) {
    this.provideDatabaseServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideDatabaseServiceFactory.create(applicationModuleParam));
    this.provideNetworkServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideNetworkServiceFactory.create(applicationModuleParam));
    this.provideCFNetworkServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideCFNetworkServiceFactory.create(applicationModuleParam));
    this.provideCDNNetworkServiceProvider = DoubleCheck.provider(ApplicationModule_ProvideCDNNetworkServiceFactory.create(applicationModuleParam));
    this.provideSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPreferencesFactory.create(applicationModuleParam));
    this.appPreferencesProvider = DoubleCheck.provider(AppPreferences_Factory.create(provideSharedPreferencesProvider));
  }

  /**
   * The body is empty, so calling this leaves the application object unchanged.
   */
  @Override
  public void inject(NEApplication application) {
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public ApiService getApiService() {
    return provideNetworkServiceProvider.get();
  }

  /**
   * Not scoped: each call builds a new repository from the shared cached services. For example,
   * two calls return two different repositories that hold the same database service and the same
   * AppPreferences.
   */
  @Override
  public CoursesRepository getCoursesRepository() {
    return new CoursesRepository(provideDatabaseServiceProvider.get(), provideNetworkServiceProvider.get(), provideCFNetworkServiceProvider.get(), provideCDNNetworkServiceProvider.get(), appPreferencesProvider.get());
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return provideSharedPreferencesProvider.get();
  }

  @Override
  public CoursesDbService getDatabaseService() {
    return provideDatabaseServiceProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException if applicationModule was never supplied.
     */
    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(applicationModule);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
