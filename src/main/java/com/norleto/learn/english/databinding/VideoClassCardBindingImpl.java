package com.norleto.learn.english.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for video_class_card. The layout has no variables, so it holds only the root.
 */
public class VideoClassCardBindingImpl extends ViewDataBinding {
    public VideoClassCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
