/*
 * Binds NewsDetailsFragment's annotated fields to views in the inflated layout and connects the
 * overlay and share views to the fragment's handler methods. The constructor looks up each
 * required view by id and assigns it. unbind clears every field and removes both click listeners,
 * and it may run only once.
 */
package com.norleto.learn.english.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norleto.learn.english.R;

public class NewsDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, so a second unbind throws.
   */
  private NewsDetailsFragment target;

  /**
   * Kept here, along with the share view, so unbind can remove their click listeners.
   */
  private View transparentOverlayView;

  private View newsShareView;

  @UiThread
  public NewsDetailsFragment_ViewBinding(final NewsDetailsFragment target, View source) {
    this.target = target;

    View view;
    // The text argument names the field in the error ButterKnife raises when the layout lacks the
    // id.
    target.mBottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.meaning_card, "field 'mBottomSheetLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.transparentOverlay, "field 'transparentOverlay' and method 'showBottomSheetDialog'");
    target.transparentOverlay = view;
    transparentOverlayView = view;
    // The debouncing listener ignores rapid repeat clicks before calling into the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showBottomSheetDialog();
      }
    });
    target.headline_news_english = Utils.findRequiredViewAsType(source, R.id.headline_news_english, "field 'headline_news_english'", TextView.class);
    target.news_english = Utils.findRequiredViewAsType(source, R.id.news_english, "field 'news_english'", TextView.class);
    target.article_date = Utils.findRequiredViewAsType(source, R.id.article_date, "field 'article_date'", TextView.class);
    target.news_hindi = Utils.findRequiredViewAsType(source, R.id.news_hindi, "field 'news_hindi'", TextView.class);
    target.article_image = Utils.findRequiredViewAsType(source, R.id.article_image, "field 'article_image'", ImageView.class);
    target.pronun_btn = Utils.findRequiredViewAsType(source, R.id.pronun_btn, "field 'pronun_btn'", ImageView.class);
    target.close_btn = Utils.findRequiredViewAsType(source, R.id.close_btn, "field 'close_btn'", ImageView.class);
    target.word = Utils.findRequiredViewAsType(source, R.id.word, "field 'word'", TextView.class);
    target.word_type = Utils.findRequiredViewAsType(source, R.id.word_type, "field 'word_type'", TextView.class);
    target.word_hindi = Utils.findRequiredViewAsType(source, R.id.hindi_word, "field 'word_hindi'", TextView.class);
    target.details = Utils.findRequiredViewAsType(source, R.id.details, "field 'details'", TextView.class);
    target.word_details = Utils.findRequiredViewAsType(source, R.id.word_details, "field 'word_details'", TextView.class);
    target.similar_words = Utils.findRequiredViewAsType(source, R.id.similar_words, "field 'similar_words'", TextView.class);
    target.opposite_words = Utils.findRequiredViewAsType(source, R.id.opposite_words, "field 'opposite_words'", TextView.class);
    target.word_pronunciation = Utils.findRequiredViewAsType(source, R.id.word_pronunciation, "field 'word_pronunciation'", TextView.class);
    // The share view has no field on the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.news_share, "method 'shareNews'");
    newsShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareNews();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsDetailsFragment target = this.target;
    // Fails fast if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomSheetLayout = null;
    target.transparentOverlay = null;
    target.headline_news_english = null;
    target.news_english = null;
    target.article_date = null;
    target.news_hindi = null;
    target.article_image = null;
    target.pronun_btn = null;
    target.close_btn = null;
    target.word = null;
    target.word_type = null;
    target.word_hindi = null;
    target.details = null;
    target.word_details = null;
    target.similar_words = null;
    target.opposite_words = null;
    target.word_pronunciation = null;

    // Removing the listeners stops these views from calling back into the fragment after unbind.
    transparentOverlayView.setOnClickListener(null);
    transparentOverlayView = null;
    newsShareView.setOnClickListener(null);
    newsShareView = null;
  }
}
