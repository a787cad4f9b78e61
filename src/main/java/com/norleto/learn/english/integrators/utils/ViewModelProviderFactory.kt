/*
 * Builds one ViewModel type through a supplied lambda, so a ViewModelProvider can create view
 * models whose constructors take arguments.
 */
package com.norleto.learn.english.integrators.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Singleton
import kotlin.reflect.KClass

@Singleton
class ViewModelProviderFactory<T : ViewModel>(
    private val kClass: KClass<T>,
    private val creator: () -> T,
) :
    ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only kClass or one of its supertypes is served, and the unchecked cast relies on creator
        // returning a kClass instance.
        if (modelClass.isAssignableFrom(kClass.java))
            return creator() as T
        else
            throw IllegalArgumentException("Unknown class name")
    }
}
