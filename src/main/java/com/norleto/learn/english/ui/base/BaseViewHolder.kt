/*
 * Base row holder; subclasses fill their item view from one item.
 */
package com.norleto.learn.english.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: T)

}
