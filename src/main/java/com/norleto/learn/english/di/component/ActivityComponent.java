/*
 * Dagger component interface for activity-level injection. It takes its bindings from
 * ApplicationComponent and lists ActivityModule as its module. Each inject overload fills the
 * injectable members of one activity type. Instances come from DaggerActivityComponent.builder
 * once an application component has been supplied.
 */
package com.norleto.learn.english.di.component;

import com.norleto.learn.english.activity.CourseActivity;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.activity.LoginActivity;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.activity.NewsActivity;
import com.norleto.learn.english.di.ActivityScope;
import com.norleto.learn.english.di.module.ActivityModule;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@ActivityScope
@Component(dependencies = {ApplicationComponent.class}, modules = ActivityModule.class)
public interface ActivityComponent {
    // The concrete activity type picks the overload, so each activity class needs its own inject
    // method here.
    void inject(@NotNull HomeActivity activity);

    void inject(@NotNull LoginActivity activity);

    void inject(@NotNull NewsActivity activity);

    void inject(@NotNull MainActivity activity);

    void inject(@NotNull CourseActivity activity);
}
