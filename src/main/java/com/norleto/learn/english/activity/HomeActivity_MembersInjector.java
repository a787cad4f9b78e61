/*
 * Supplies a HomeActivity with its CoursesRepository by writing the field directly. injectMembers
 * takes one repository from the provider each time it runs and hands it to
 * injectCoursesRepository, which can also be called on its own with any repository.
 */
package com.norleto.learn.english.activity;

import com.norleto.learn.english.di.data.repository.CoursesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<CoursesRepository> coursesRepositoryProvider;

  public HomeActivity_MembersInjector(Provider<CoursesRepository> coursesRepositoryProvider) {
    this.coursesRepositoryProvider = coursesRepositoryProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<CoursesRepository> coursesRepositoryProvider) {
    return new HomeActivity_MembersInjector(coursesRepositoryProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    injectCoursesRepository(instance, coursesRepositoryProvider.get());
  }

  public static void injectCoursesRepository(HomeActivity instance,
      CoursesRepository coursesRepository) {
    // Assigns the field directly, so coursesRepository in HomeActivity must not be private.
    instance.coursesRepository = coursesRepository;
  }
}
