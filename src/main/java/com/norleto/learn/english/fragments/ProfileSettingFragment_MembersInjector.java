/*
 * Dagger MembersInjector for ProfileSettingFragment. It holds a CoursesRepository Provider, and
 * injectMembers takes one instance from it and assigns it to the fragment's public field. The
 * static injectCoursesRepository performs that assignment and can also be called directly with an
 * existing instance.
 */
package com.norleto.learn.english.fragments;

import com.norleto.learn.english.di.data.repository.CoursesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileSettingFragment_MembersInjector implements MembersInjector<ProfileSettingFragment> {
  private final Provider<CoursesRepository> coursesRepositoryProvider;

  public ProfileSettingFragment_MembersInjector(
      Provider<CoursesRepository> coursesRepositoryProvider) {
    this.coursesRepositoryProvider = coursesRepositoryProvider;
  }

  public static MembersInjector<ProfileSettingFragment> create(
      Provider<CoursesRepository> coursesRepositoryProvider) {
    return new ProfileSettingFragment_MembersInjector(coursesRepositoryProvider);
  }

  @Override
  public void injectMembers(ProfileSettingFragment instance) {
    injectCoursesRepository(instance, coursesRepositoryProvider.get());
  }

  public static void injectCoursesRepository(ProfileSettingFragment instance,
      CoursesRepository coursesRepository) {
    instance.coursesRepository = coursesRepository;
  }
}
