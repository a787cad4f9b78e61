/*
 * Dagger component for fragment injection, scoped with FragmentScope, that draws its bindings from
 * ApplicationComponent and lists FragmentModule. Each inject overload fills one fragment type's
 * injectable members.
 */
package com.norleto.learn.english.di.component;

import com.norleto.learn.english.di.FragmentScope;
import com.norleto.learn.english.di.module.FragmentModule;
import com.norleto.learn.english.fragments.ProfileFragment;
import com.norleto.learn.english.fragments.ProfileSettingFragment;

import dagger.Component;

import org.jetbrains.annotations.NotNull;

@FragmentScope
@Component(dependencies = {ApplicationComponent.class}, modules = FragmentModule.class)
public interface FragmentComponent {

    void inject(@NotNull ProfileFragment profileFragment);

    void inject(@NotNull ProfileSettingFragment profileSettingFragment);
}
