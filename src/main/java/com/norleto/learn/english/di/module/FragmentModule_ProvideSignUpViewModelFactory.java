/*
 * Supplies a HomeViewModel on every get(). It resolves a CoursesRepository from its provider and
 * passes it to FragmentModule.provideSignUpViewModel. The module method decides how the view model
 * is built from the repository.
 */
package com.norleto.learn.english.di.module;

import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.ui.home.HomeViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FragmentModule_ProvideSignUpViewModelFactory implements Factory<HomeViewModel> {
  private final FragmentModule module;

  // Held as a Provider, so the repository is fetched each time a view model is requested, not when
  // the factory is built.
  private final Provider<CoursesRepository> coursesRepositoryProvider;

  public FragmentModule_ProvideSignUpViewModelFactory(FragmentModule module,
      Provider<CoursesRepository> coursesRepositoryProvider) {
    this.module = module;
    this.coursesRepositoryProvider = coursesRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    return provideSignUpViewModel(module, coursesRepositoryProvider.get());
  }

  public static FragmentModule_ProvideSignUpViewModelFactory create(FragmentModule module,
      Provider<CoursesRepository> coursesRepositoryProvider) {
    return new FragmentModule_ProvideSignUpViewModelFactory(module, coursesRepositoryProvider);
  }

  public static HomeViewModel provideSignUpViewModel(FragmentModule instance,
      CoursesRepository coursesRepository) {
    // A null from the module is turned into an exception carrying the message below instead of
    // being returned.
    return Preconditions.checkNotNull(instance.provideSignUpViewModel(coursesRepository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
