/*
 * Holds the view reference for the home layout, finding the bottom navigation view once at
 * construction so callers reach it as a field.
 */
package com.norleto.learn.english.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.norleto.learn.english.R;

/**
 * Binding for home_activity: the bottom navigation the activity wires.
 */
public class HomeActivityBindingImpl extends ViewDataBinding {
    public final BottomNavigationView bottomNavigation;

    public HomeActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Null if the root has no view with this id, since findViewById returns null rather than
        // throwing.
        bottomNavigation = root.findViewById(R.id.bottom_navigation);
    }
}
