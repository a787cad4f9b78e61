/*
 * Sets ProfileFragment.coursesRepository from a provider. injectMembers asks the provider for an
 * instance on every call and writes it through the static injectCoursesRepository, which can
 * assign the field directly because it is public. create wraps a given provider in a new injector.
 */
package com.norleto.learn.english.fragments;

import com.norleto.learn.english.di.data.repository.CoursesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<CoursesRepository> coursesRepositoryProvider;

  public ProfileFragment_MembersInjector(Provider<CoursesRepository> coursesRepositoryProvider) {
    this.coursesRepositoryProvider = coursesRepositoryProvider;
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    injectCoursesRepository(instance, coursesRepositoryProvider.get());
  }

  public static MembersInjector<ProfileFragment> create(
      Provider<CoursesRepository> coursesRepositoryProvider) {
    return new ProfileFragment_MembersInjector(coursesRepositoryProvider);
  }

  public static void injectCoursesRepository(ProfileFragment instance,
      CoursesRepository coursesRepository) {
    instance.coursesRepository = coursesRepository;
  }
}
