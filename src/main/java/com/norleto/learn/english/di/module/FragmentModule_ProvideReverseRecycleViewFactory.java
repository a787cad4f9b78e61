/*
 * Exposes FragmentModule's reverse flag as a boxed Boolean, which the horizontal layout manager
 * factory reads through its Provider.
 */
package com.norleto.learn.english.di.module;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FragmentModule_ProvideReverseRecycleViewFactory implements Factory<Boolean> {
  private final FragmentModule module;

  public FragmentModule_ProvideReverseRecycleViewFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Boolean get() {
    return provideReverseRecycleView(module);
  }

  public static FragmentModule_ProvideReverseRecycleViewFactory create(FragmentModule module) {
    return new FragmentModule_ProvideReverseRecycleViewFactory(module);
  }

  public static boolean provideReverseRecycleView(FragmentModule instance) {
    // The module method returns a primitive boolean, so the result cannot be null and is not
    // checked.
    return instance.provideReverseRecycleView();
  }
}
