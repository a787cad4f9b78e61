/*
 * Implements FragmentComponent by pulling a CoursesRepository from the application component and
 * passing it to each fragment's members injector. Each public inject call forwards to a matching
 * private helper. The application component passed in through the Builder is the only state, and
 * build fails unless it was set. The builder's fragmentModule method only null-checks its argument
 * and returns the builder.
 */
package com.norleto.learn.english.di.component;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.norleto.learn.english.di.module.FragmentModule;
import com.norleto.learn.english.fragments.ProfileFragment;
import com.norleto.learn.english.fragments.ProfileFragment_MembersInjector;
import com.norleto.learn.english.fragments.ProfileSettingFragment;
import com.norleto.learn.english.fragments.ProfileSettingFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Queried once per injection, so each injected fragment gets whatever getCoursesRepository
   * returns at that moment, a new repository with DaggerApplicationComponent.
   */
  private final ApplicationComponent applicationComponent;

  private DaggerFragmentComponent(ApplicationComponent applicationComponent) {
    this.applicationComponent = applicationComponent;


  }

  public static Builder builder() {
    return new Builder();
  }

  @CanIgnoreReturnValue
  private ProfileFragment injectProfileFragment(ProfileFragment instance) {
    // Throws NullPointerException with this message if the application component's non-@Nullable
    // getter returns null.
    ProfileFragment_MembersInjector.injectCoursesRepository(instance, Preconditions.checkNotNull(applicationComponent.getCoursesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @Override
  public void inject(ProfileFragment profileFragment) {
    injectProfileFragment(profileFragment);
  }

  @Override
  public void inject(ProfileSettingFragment profileSettingFragment) {
    injectProfileSettingFragment(profileSettingFragment);
  }

  @CanIgnoreReturnValue
  private ProfileSettingFragment injectProfileSettingFragment(ProfileSettingFragment instance) {
    // Same non-null check as for ProfileFragment, applied before the repository reaches the
    // fragment.
    ProfileSettingFragment_MembersInjector.injectCoursesRepository(instance, Preconditions.checkNotNull(applicationComponent.getCoursesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public FragmentComponent build() {
      // Throws IllegalStateException if applicationComponent was never called on this builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerFragmentComponent(applicationComponent);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    @Deprecated
    public Builder fragmentModule(FragmentModule fragmentModule) {
      Preconditions.checkNotNull(fragmentModule);
      return this;
    }
  }
}
