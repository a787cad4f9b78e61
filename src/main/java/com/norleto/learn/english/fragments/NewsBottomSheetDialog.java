/*
 * Shows a bottom sheet whose content is inflated from layout_news_bottom_sheet. getInstance
 * returns a new instance with no arguments and does not keep the article it is given.
 */
package com.norleto.learn.english.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.norleto.learn.english.R;
import com.norleto.learn.english.vo.NewsArticle;

public class NewsBottomSheetDialog extends BottomSheetDialogFragment {
    public static NewsBottomSheetDialog getInstance(NewsArticle article){
        return new NewsBottomSheetDialog();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState){
        return inflater.inflate(R.layout.layout_news_bottom_sheet,container,false);
    }
}
