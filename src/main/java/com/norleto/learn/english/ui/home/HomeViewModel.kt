/*
 * Holds the home screen's course list as observable state wrapped in a Resource.
 */
package com.norleto.learn.english.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norleto.learn.english.di.data.local.entities.CoursesEntity
import com.norleto.learn.english.di.data.repository.CoursesRepository
import com.norleto.learn.english.integrators.utils.common.Resource

class HomeViewModel(private val coursesRepository: CoursesRepository) : ViewModel() {
    /**
     * It starts without a value, so observers get nothing until a Resource is set or posted.
     */
    val course = MutableLiveData<Resource<List<CoursesEntity>>>()
}
