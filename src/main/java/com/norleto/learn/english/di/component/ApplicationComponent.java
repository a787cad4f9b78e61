/*
 * Root singleton Dagger component built from ApplicationModule. Its getters expose the API
 * service, shared preferences, course database service and course repository. The activity and
 * fragment components call these getters while injecting.
 */
package com.norleto.learn.english.di.component;

import android.content.SharedPreferences;

import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.di.data.local.CoursesDbService;
import com.norleto.learn.english.di.data.remote.ApiService;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.module.ApplicationModule;

import dagger.Component;

import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

// this is to initialize application related stuff
@Component(modules = {ApplicationModule.class})
@Singleton
public interface ApplicationComponent {
    // Dependent components reach these bindings only through the getters below, so a new shared
    // binding needs a getter here.
    void inject(@NotNull NEApplication application);

    @NotNull
    ApiService getApiService();

    @NotNull
    SharedPreferences getSharedPreferences();

    @NotNull
    CoursesDbService getDatabaseService();

    @NotNull
    CoursesRepository getCoursesRepository();
}
