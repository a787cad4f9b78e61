/*
 * Dagger module for a fragment that hands out the home view model and two layout managers built
 * from the fragment's context. The qualified orientation and reverse values feed the horizontal
 * manager provider, while the unqualified provider gives a vertical one.
 */
package com.norleto.learn.english.di.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.norleto.learn.english.di.HorizontalRecycleView
import com.norleto.learn.english.di.data.repository.CoursesRepository
import com.norleto.learn.english.integrators.utils.ViewModelProviderFactory
import com.norleto.learn.english.ui.home.HomeViewModel

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class FragmentModule(private val fragment: Fragment) {


    @Provides
    fun provideSignUpViewModel(coursesRepository: CoursesRepository): HomeViewModel {
        // ViewModelProvider keeps the view model in the fragment's store, so the factory lambda
        // runs only on the first request. Later injections into the same fragment get that same
        // instance, even across configuration changes.
        return ViewModelProvider(
            fragment,
            ViewModelProviderFactory(HomeViewModel::class) { this.let { HomeViewModel(coursesRepository) } }).get(
            HomeViewModel::class.java
        );
    }

    @Provides
    fun provideLinearLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(fragment.context);
    }

    @Provides
    @Named("isReverse")
    fun provideReverseRecycleView(): Boolean {
        return false
    }

    @Provides
    @Named("HorizontalRecycleView")
    fun provideRecycleViewOrientation(): Int {
        return LinearLayoutManager.HORIZONTAL
    }

    @Provides
    @HorizontalRecycleView
    fun provideLinearHorizontalLayoutManager(
        @Named("HorizontalRecycleView") orientation: Int,
        @Named("isReverse") reverse: Boolean
    ): LinearLayoutManager {
        return LinearLayoutManager(fragment.context, orientation, reverse)
    }
}
