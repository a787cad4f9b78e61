/*
 * Supplies the CoursesDbService that CoursesRepository_Factory receives, by calling
 * ApplicationModule.provideDatabaseService on every get(). The module alone controls whether the
 * instance is shared.
 */
package com.norleto.learn.english.di.module;

import com.norleto.learn.english.di.data.local.CoursesDbService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideDatabaseServiceFactory implements Factory<CoursesDbService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDatabaseServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CoursesDbService get() {
    return provideDatabaseService(module);
  }

  public static ApplicationModule_ProvideDatabaseServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDatabaseServiceFactory(module);
  }

  public static CoursesDbService provideDatabaseService(ApplicationModule instance) {
    // If the module returns null, checkNotNull throws with this message, so a null database
    // service is never injected.
    return Preconditions.checkNotNull(instance.provideDatabaseService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
