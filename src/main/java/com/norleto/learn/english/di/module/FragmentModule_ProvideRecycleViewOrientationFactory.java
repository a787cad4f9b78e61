/*
 * Exposes FragmentModule's orientation value as a boxed Integer, the type the horizontal layout
 * manager factory receives through its Provider.
 */
package com.norleto.learn.english.di.module;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FragmentModule_ProvideRecycleViewOrientationFactory implements Factory<Integer> {
  private final FragmentModule module;

  public FragmentModule_ProvideRecycleViewOrientationFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return provideRecycleViewOrientation(module);
  }

  public static FragmentModule_ProvideRecycleViewOrientationFactory create(FragmentModule module) {
    return new FragmentModule_ProvideRecycleViewOrientationFactory(module);
  }

  public static int provideRecycleViewOrientation(FragmentModule instance) {
    // No null check is needed here, because the module returns a primitive int, which cannot be
    // null.
    return instance.provideRecycleViewOrientation();
  }
}
