/*
 * Dagger module that takes a RecyclerView view holder but provides no bindings.
 */
package com.norleto.learn.english.di.module

import androidx.recyclerview.widget.RecyclerView

import dagger.Module

@Module
class ViewHolderModule(
    private val viewHolder: RecyclerView.ViewHolder
) {

}
