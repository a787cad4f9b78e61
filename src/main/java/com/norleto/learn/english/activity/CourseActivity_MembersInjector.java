/*
 * Fills CourseActivity's coursesRepository field from a Provider, as a Dagger MembersInjector.
 * create wraps the provider. injectMembers gets an instance on each call and assigns it through
 * the static injectCoursesRepository, so the field must be visible from this package.
 */
package com.norleto.learn.english.activity;

import com.norleto.learn.english.di.data.repository.CoursesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CourseActivity_MembersInjector implements MembersInjector<CourseActivity> {
  private final Provider<CoursesRepository> coursesRepositoryProvider;

  public CourseActivity_MembersInjector(Provider<CoursesRepository> coursesRepositoryProvider) {
    this.coursesRepositoryProvider = coursesRepositoryProvider;
  }

  public static MembersInjector<CourseActivity> create(
      Provider<CoursesRepository> coursesRepositoryProvider) {
    return new CourseActivity_MembersInjector(coursesRepositoryProvider);
  }

  @Override
  public void injectMembers(CourseActivity instance) {
    // get() is called on every injection; whether it returns the same repository each time depends
    // on the provider's binding.
    injectCoursesRepository(instance, coursesRepositoryProvider.get());
  }

  public static void injectCoursesRepository(CourseActivity instance,
      CoursesRepository coursesRepository) {
    instance.coursesRepository = coursesRepository;
  }
}
