package com.norleto.learn.english.integrators.utils.binding

/**
 * A simple interface giving components a
 * universal way to set the data for the component.
 */
interface BindableAdapter<T> {
    /**
     * Takes the whole value of type T the component should show.
     */
    fun setData(data: T)
}
