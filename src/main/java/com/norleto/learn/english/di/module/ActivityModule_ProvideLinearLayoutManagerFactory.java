/*
 * Supplies a LinearLayoutManager by calling ActivityModule.provideLinearLayoutManager on every
 * get(), so the module method alone decides whether a new instance is made each time.
 */
package com.norleto.learn.english.di.module;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActivityModule_ProvideLinearLayoutManagerFactory implements Factory<LinearLayoutManager> {
  private final ActivityModule module;

  public ActivityModule_ProvideLinearLayoutManagerFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public LinearLayoutManager get() {
    return provideLinearLayoutManager(module);
  }

  public static ActivityModule_ProvideLinearLayoutManagerFactory create(ActivityModule module) {
    return new ActivityModule_ProvideLinearLayoutManagerFactory(module);
  }

  public static LinearLayoutManager provideLinearLayoutManager(ActivityModule instance) {
    // checkNotNull throws with the given message if the module returns null, so consumers never
    // receive a null layout manager.
    return Preconditions.checkNotNull(instance.provideLinearLayoutManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
