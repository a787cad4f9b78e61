/*
 * Binds a list of news articles to RecyclerView rows showing the formatted date, headline and
 * thumbnail, with bookmarked articles on a different background. Tapping a row passes its article
 * to the list listener. The adapter also feeds the fast-scroll bar: a date label for each position
 * and a pixel height for each view type.
 */
package com.norleto.learn.english.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.bumptech.glide.Glide;
import com.norleto.learn.english.R;
import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.vo.NewsArticle;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link NewsArticle}.
 */
public class MyNewsItemRecyclerViewAdapter extends RecyclerView.Adapter<MyNewsItemRecyclerViewAdapter.ViewHolder>
        implements FastScrollRecyclerView.SectionedAdapter, FastScrollRecyclerView.MeasurableAdapter {
    ImageLoader imageLoader;
    private final List<NewsArticle> mValues;
    private NewsItemListFragment.OnListFragmentInteractionListener mListener;

    public MyNewsItemRecyclerViewAdapter(List<NewsArticle> items, NewsItemListFragment.OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
        imageLoader = NEApplication.getInstance().getImageLoader();
    }

    private static final int TALL_ITEM = 1;
    private static final int REGULAR_ITEM = 0;

    /**
     * Maps a view type to its row height dimension and returns 0 for unknown types.
     * getItemViewType is not overridden and defaults to 0, so every row reports the
     * list_item_height dimension.
     */
    @Override
    public int getViewTypeHeight(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int viewType) {
        if (viewType == REGULAR_ITEM) {
            return recyclerView.getResources().getDimensionPixelSize(R.dimen.list_item_height);
        } else if (viewType == TALL_ITEM) {
            return recyclerView.getResources().getDimensionPixelSize(R.dimen.list_item_tall_height);
        }

        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each field is set in its own try block, so a failure such as a date that cannot be converted
     * leaves the other fields bound.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NewsArticle newsArticle = mValues.get(position);
        DebugHandler.PrintNewsArticle(newsArticle);
        try {
            holder.mDateView.setText(Utils.convertDateIntoFormat(newsArticle.getDate(), "dd MMM yyyy"));
        } catch (Exception ex) {
        }
        try {
            holder.mContentView.setText(newsArticle.getHeadline());
        } catch (Exception ex) {
        }
        try {
            if (imageLoader == null) {
                imageLoader = NEApplication.getInstance().getImageLoader();
            }
            // Glide loads a half-size thumbnail first, then the full image into the icon.
            Glide.with(holder.mView.getContext()).load(newsArticle.getImageUrl()).thumbnail(0.5f).into(holder.mIconView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if(newsArticle.isBookmarked()) {
                // The background is set in both branches because recycled holders keep the color
                // from their previous article.
                holder.mView.setBackgroundColor(holder.mView.getContext().getResources().getColor(R.color.news_read_color));
            } else {
                holder.mView.setBackgroundColor(holder.mView.getContext().getResources().getColor(R.color.white));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The click handler captures this position's article, so each bind replaces the previous
        // holder's target.
        holder.mView.setOnClickListener(v -> mListener.onListFragmentInteraction(newsArticle));
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Uses the same "dd MMM yyyy" format as the row date, but without a try block, so a conversion
     * failure reaches the fast scroller.
     */
    @NonNull
    @Override
    public String getSectionName(int position) {
        return Utils.convertDateIntoFormat(mValues.get(position).getDate(), "dd MMM yyyy");
    }

    /**
     * Looks up the row's child views once, when the holder is created; mView is the main_view
     * child, and it is that child which gets the background and the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView mIconView;
        public final TextView mDateView;
        public final TextView mContentView;

        public ViewHolder(View view) {
            super(view);
            mView = view.findViewById(R.id.main_view);
            mIconView = (ImageView) view.findViewById(R.id.news_icon);
            mDateView = (TextView) view.findViewById(R.id.news_date);
            mContentView = (TextView) view.findViewById(R.id.news_content);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
