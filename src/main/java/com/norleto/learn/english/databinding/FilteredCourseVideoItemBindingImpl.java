package com.norleto.learn.english.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for filtered_course_video_item. The layout has no variables, so it holds only the root.
 */
public class FilteredCourseVideoItemBindingImpl extends ViewDataBinding {
    public FilteredCourseVideoItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
