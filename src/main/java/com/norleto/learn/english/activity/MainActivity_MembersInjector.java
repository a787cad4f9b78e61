/*
 * Sets MainActivity's coursesRepository field from a Provider. The constructor or create keeps the
 * provider; injectMembers asks it for an instance on each call and passes that to the static
 * injectCoursesRepository, which assigns the field directly, so the field must be visible within
 * this package.
 */
package com.norleto.learn.english.activity;

import com.norleto.learn.english.di.data.repository.CoursesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<CoursesRepository> coursesRepositoryProvider;

  public MainActivity_MembersInjector(Provider<CoursesRepository> coursesRepositoryProvider) {
    this.coursesRepositoryProvider = coursesRepositoryProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<CoursesRepository> coursesRepositoryProvider) {
    return new MainActivity_MembersInjector(coursesRepositoryProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectCoursesRepository(instance, coursesRepositoryProvider.get());
  }

  public static void injectCoursesRepository(MainActivity instance,
      CoursesRepository coursesRepository) {
    // Plain assignment with no null check, so a null repository is stored as given.
    instance.coursesRepository = coursesRepository;
  }
}
