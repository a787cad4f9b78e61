/*
 * Dagger module that supplies a vertical LinearLayoutManager bound to the activity passed in,
 * created fresh on each request.
 */
package com.norleto.learn.english.di.module

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: AppCompatActivity) {

    @Provides
    fun provideLinearLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity);
    }
}
