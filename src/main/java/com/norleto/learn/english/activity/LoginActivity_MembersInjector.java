/*
 * Supplies a LoginActivity with its CoursesRepository by writing the field directly. injectMembers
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
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<CoursesRepository> coursesRepositoryProvider;

  public LoginActivity_MembersInjector(Provider<CoursesRepository> coursesRepositoryProvider) {
    this.coursesRepositoryProvider = coursesRepositoryProvider;
  }

  public static MembersInjector<LoginActivity> create(
      Provider<CoursesRepository> coursesRepositoryProvider) {
    return new LoginActivity_MembersInjector(coursesRepositoryProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    injectCoursesRepository(instance, coursesRepositoryProvider.get());
  }

  public static void injectCoursesRepository(LoginActivity instance,
      CoursesRepository coursesRepository) {
    // Assigns the field directly, so coursesRepository in LoginActivity must not be private.
    instance.coursesRepository = coursesRepository;
  }
}
