/*
 * Supplies the ApiService by delegating to ApplicationModule.provideNetworkService on each get().
 * Whether repeated calls return one shared instance is up to the module.
 */
package com.norleto.learn.english.di.module;

import com.norleto.learn.english.di.data.remote.ApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideNetworkServiceFactory implements Factory<ApiService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideNetworkServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ApiService get() {
    return provideNetworkService(module);
  }

  public static ApplicationModule_ProvideNetworkServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideNetworkServiceFactory(module);
  }

  public static ApiService provideNetworkService(ApplicationModule instance) {
    // checkNotNull throws with the given message when the module returns null, so an ApiService is
    // always present when injected.
    return Preconditions.checkNotNull(instance.provideNetworkService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
