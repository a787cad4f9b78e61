/*
 * Sets NewsActivity's coursesRepository field from a Provider. create or the constructor keeps the
 * provider, and each injectMembers call fetches one instance and writes it through
 * injectCoursesRepository. NewsActivity initialises the field to null, so the field stays null if
 * this injection never runs.
 */
package com.norleto.learn.english.activity;

import com.norleto.learn.english.di.data.repository.CoursesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsActivity_MembersInjector implements MembersInjector<NewsActivity> {
  private final Provider<CoursesRepository> coursesRepositoryProvider;

  public NewsActivity_MembersInjector(Provider<CoursesRepository> coursesRepositoryProvider) {
    this.coursesRepositoryProvider = coursesRepositoryProvider;
  }

  public static MembersInjector<NewsActivity> create(
      Provider<CoursesRepository> coursesRepositoryProvider) {
    return new NewsActivity_MembersInjector(coursesRepositoryProvider);
  }

  @Override
  public void injectMembers(NewsActivity instance) {
    injectCoursesRepository(instance, coursesRepositoryProvider.get());
  }

  public static void injectCoursesRepository(NewsActivity instance,
      CoursesRepository coursesRepository) {
    // Direct field write; the field must stay visible within this package.
    instance.coursesRepository = coursesRepository;
  }
}
