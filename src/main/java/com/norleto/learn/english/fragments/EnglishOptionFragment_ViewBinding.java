/*
 * Binds EnglishOptionFragment to its layout, Butter Knife style. The constructor looks up the
 * recycler view and the continue button in the given root view and sends button clicks to
 * goToHomeFragment. unbind undoes this, and it may run only once per binding.
 */
package com.norleto.learn.english.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.learn.english.R;

public class EnglishOptionFragment_ViewBinding implements Unbinder {
  private EnglishOptionFragment target;

  /**
   * The button is kept here so that unbind can detach its click listener later.
   */
  private View btnContinue;

  @UiThread
  public EnglishOptionFragment_ViewBinding(final EnglishOptionFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'goToHomeFragment'");
    btnContinue = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap runs
    // goToHomeFragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToHomeFragment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnglishOptionFragment target = this.target;
    // The first unbind sets target to null, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    btnContinue.setOnClickListener(null);
    btnContinue = null;
  }
}
