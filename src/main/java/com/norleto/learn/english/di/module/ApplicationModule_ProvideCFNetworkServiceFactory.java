/*
 * Supplies the CFApiService by delegating to ApplicationModule.provideCFNetworkService whenever
 * get() is called. The module method decides whether each call creates a new service.
 */
package com.norleto.learn.english.di.module;

import com.norleto.learn.english.di.data.remote.CFApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideCFNetworkServiceFactory implements Factory<CFApiService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCFNetworkServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CFApiService get() {
    return provideCFNetworkService(module);
  }

  public static ApplicationModule_ProvideCFNetworkServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideCFNetworkServiceFactory(module);
  }

  public static CFApiService provideCFNetworkService(ApplicationModule instance) {
    // checkNotNull makes a null result fail immediately with the message shown, instead of
    // reaching the code that uses the service.
    return Preconditions.checkNotNull(instance.provideCFNetworkService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
