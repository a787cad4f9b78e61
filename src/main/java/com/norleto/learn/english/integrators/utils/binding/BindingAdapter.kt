/*
 * Binds an integer resource id to an ImageView's android:src attribute.
 */
package com.norleto.learn.english.integrators.utils.binding

import android.widget.ImageView
import androidx.databinding.BindingAdapter

@BindingAdapter("android:src")
fun setImageResource(imageView: ImageView, resId: Int) {
    // Resetting to 0 makes the view reload even an unchanged id.
    imageView.setImageResource(0)
    imageView.setImageResource(resId)
}
