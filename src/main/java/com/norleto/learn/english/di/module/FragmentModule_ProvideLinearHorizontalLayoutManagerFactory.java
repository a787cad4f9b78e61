/*
 * Supplies a LinearLayoutManager that FragmentModule builds from an orientation and a reverse
 * flag, both obtained from Provider objects. On each get() the two providers are queried, and
 * their Integer and Boolean values are unboxed into int and boolean. The module method is then
 * called with those values, and a null result is rejected.
 */
package com.norleto.learn.english.di.module;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FragmentModule_ProvideLinearHorizontalLayoutManagerFactory implements Factory<LinearLayoutManager> {
  private final FragmentModule module;

  // Holds Integer and Boolean providers, the boxed types that the orientation and reverse
  // factories supply through get().
  private final Provider<Integer> orientationProvider;

  private final Provider<Boolean> isReverseProvider;

  public FragmentModule_ProvideLinearHorizontalLayoutManagerFactory(FragmentModule module,
      Provider<Integer> orientationProvider, Provider<Boolean> isReverseProvider) {
    this.module = module;
    this.orientationProvider = orientationProvider;
    this.isReverseProvider = isReverseProvider;
  }

  @Override
  public LinearLayoutManager get() {
    // Unboxing happens here, so a provider that returns null throws NullPointerException before
    // the module is reached.
    return provideLinearHorizontalLayoutManager(module, orientationProvider.get(), isReverseProvider.get());
  }

  public static FragmentModule_ProvideLinearHorizontalLayoutManagerFactory create(
      FragmentModule module, Provider<Integer> orientationProvider,
      Provider<Boolean> isReverseProvider) {
    return new FragmentModule_ProvideLinearHorizontalLayoutManagerFactory(module, orientationProvider, isReverseProvider);
  }

  public static LinearLayoutManager provideLinearHorizontalLayoutManager(FragmentModule instance,
      int orientation, boolean isReverse) {
    return Preconditions.checkNotNull(instance.provideLinearHorizontalLayoutManager(orientation, isReverse), "Cannot return null from a non-@Nullable @Provides method");
  }
}
