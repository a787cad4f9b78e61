/*
 * Implements ViewHolderComponent, which declares no methods, so the instance holds no state. The
 * builder still requires an application component before build and only null-checks any
 * ViewHolderModule it is given.
 */
package com.norleto.learn.english.di.component;

import com.norleto.learn.english.di.module.ViewHolderModule;

import dagger.internal.Preconditions;

public final class DaggerViewHolderComponent implements ViewHolderComponent {
  private DaggerViewHolderComponent(ApplicationComponent applicationComponent) {


  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when applicationComponent was not supplied.
     */
    public ViewHolderComponent build() {
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerViewHolderComponent(applicationComponent);
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    @Deprecated
    public Builder viewHolderModule(ViewHolderModule viewHolderModule) {
      Preconditions.checkNotNull(viewHolderModule);
      return this;
    }
  }
}
