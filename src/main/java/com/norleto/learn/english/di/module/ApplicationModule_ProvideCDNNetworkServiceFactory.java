/*
 * Supplies the CDNApiService by delegating to ApplicationModule.provideCDNNetworkService whenever
 * get() is called. Whether the same service object comes back each time depends only on the
 * module.
 */
package com.norleto.learn.english.di.module;

import com.norleto.learn.english.di.data.remote.CDNApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationModule_ProvideCDNNetworkServiceFactory implements Factory<CDNApiService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideCDNNetworkServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CDNApiService get() {
    return provideCDNNetworkService(module);
  }

  public static ApplicationModule_ProvideCDNNetworkServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideCDNNetworkServiceFactory(module);
  }

  public static CDNApiService provideCDNNetworkService(ApplicationModule instance) {
    // A null from the module is turned into an exception carrying this message instead of being
    // handed to the code that needs the service.
    return Preconditions.checkNotNull(instance.provideCDNNetworkService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
