/*
 * Implements ActivityComponent by delegating to the application component. Each public inject call
 * forwards to a private helper. That helper asks the application component for a CoursesRepository
 * and hands it to the activity's members injector. The only state is the application component
 * passed in through the Builder, which must be set before build is called.
 */
package com.norleto.learn.english.di.component;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.norleto.learn.english.activity.CourseActivity;
import com.norleto.learn.english.activity.CourseActivity_MembersInjector;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.activity.HomeActivity_MembersInjector;
import com.norleto.learn.english.activity.LoginActivity;
import com.norleto.learn.english.activity.LoginActivity_MembersInjector;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.activity.MainActivity_MembersInjector;
import com.norleto.learn.english.activity.NewsActivity;
import com.norleto.learn.english.activity.NewsActivity_MembersInjector;
import com.norleto.learn.english.di.module.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Source of every binding used here. getCoursesRepository is called again on each injection, and
   * DaggerApplicationComponent builds a new repository per call, so two injected activities get
   * separate repository objects.
   */
  private final ApplicationComponent applicationComponent;

  private DaggerActivityComponent(ApplicationComponent applicationComponent) {
    this.applicationComponent = applicationComponent;


  }

  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  @Override
  public void inject(LoginActivity activity) {
    injectLoginActivity(activity);
  }

  @Override
  public void inject(NewsActivity activity) {
    injectNewsActivity(activity);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(CourseActivity activity) {
    injectCourseActivity(activity);
  }

  /**
   * To get a component, obtain a Builder, call applicationComponent, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  @CanIgnoreReturnValue
  private CourseActivity injectCourseActivity(CourseActivity instance) {
    // checkNotNull throws NullPointerException with this message if the application component
    // returns null from its non-@Nullable getter, so the activity never receives a null
    // repository.
    CourseActivity_MembersInjector.injectCoursesRepository(instance, Preconditions.checkNotNull(applicationComponent.getCoursesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    HomeActivity_MembersInjector.injectCoursesRepository(instance, Preconditions.checkNotNull(applicationComponent.getCoursesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectCoursesRepository(instance, Preconditions.checkNotNull(applicationComponent.getCoursesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private MainActivity injectMainActivity(MainActivity instance) {
    MainActivity_MembersInjector.injectCoursesRepository(instance, Preconditions.checkNotNull(applicationComponent.getCoursesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  @CanIgnoreReturnValue
  private NewsActivity injectNewsActivity(NewsActivity instance) {
    NewsActivity_MembersInjector.injectCoursesRepository(instance, Preconditions.checkNotNull(applicationComponent.getCoursesRepository(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Collects the single required dependency and checks it before a component can exist.
   */
  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public ActivityComponent build() {
      // Throws IllegalStateException if applicationComponent was never called on this builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerActivityComponent(applicationComponent);
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * A null argument fails right here with NullPointerException, not later at build time.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
