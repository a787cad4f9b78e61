/*
 * Dagger component scoped with ViewModelScope that depends on ApplicationComponent and
 * ViewHolderModule but declares no methods.
 */
package com.norleto.learn.english.di.component;

import com.norleto.learn.english.di.ViewModelScope;
import com.norleto.learn.english.di.module.ViewHolderModule;

import dagger.Component;

@ViewModelScope
@Component(dependencies = {ApplicationComponent.class}, modules = ViewHolderModule.class)
public interface ViewHolderComponent {

}
