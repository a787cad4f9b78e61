/*
 * Binds a list of NewsArticle items to rows that show a headline, a date, a rotating circle icon
 * and a bookmark button, and tracks which row positions are selected. getView reads each article's
 * bookmark flag and the selection set to choose images and background colour. The bookmark button
 * writes the flipped flag through DatabaseDoor and onto the article, then redraws. selectView and
 * toggleSelection add or drop positions, removeSelection clears them, and each triggers a redraw.
 */
package com.norleto.learn.english.adapter;

import android.content.Context;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.norleto.learn.english.R;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.vo.NewsArticle;

import java.util.List;

public class ListViewNewsAdapter extends ArrayAdapter<NewsArticle> {
    LayoutInflater inflater;
    Context context;
    List<NewsArticle> newslist;
    /**
     * Five circle backgrounds, cycled by row position in getView.
     */
    int[] newsIcons = {R.drawable.news_circle_icon_1, R.drawable.news_circle_icon_2, R.drawable
            .news_circle_icon_3, R.drawable.news_circle_icon_4, R.drawable.news_circle_icon_5};
    private ListView mList;
    /**
     * Selected rows are keyed by list position, not by article id, so removing or reordering
     * articles changes which article a stored position refers to. Only true values are stored;
     * deselected positions are deleted.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public ListViewNewsAdapter(Context context, int resourceId,
                               List<NewsArticle> data, ListView list) {
        super(context, resourceId, data);
        mSelectedItemsIds = new SparseBooleanArray();
        this.context = context;
        this.newslist = data;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    public String getNewsHeadline(int position) {
        return newslist.get(position).getHeadline();
    }

    public String getNewsId(int position) {
        return newslist.get(position).getId();
    }

    public List<NewsArticle> getNewslist() {
        return newslist;
    }

    /**
     * Linear scan with a case-insensitive id comparison that stops at the first match; when no id
     * matches it returns 0, the same result as a match at index 0.
     */
    public int getPositionFromNewsId(String id) {
        int positionNewsIdFid = 0;
        for (int i = 0; i < newslist.size(); i++) {
            if (id.equalsIgnoreCase(newslist.get(i).getId())) {
                positionNewsIdFid = i;
                break;
            }
        }
        return positionNewsIdFid;
    }

    /**
     * Counts only positions currently marked true, because selectView deletes deselected ones.
     */
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    /**
     * Returns the live array. After removeSelection, a reference obtained earlier still holds the
     * old selections.
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        // Only newly inflated rows look up their child views and cache them in a ViewHolder tag;
        // recycled rows reuse the cached lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            vi = inflater.inflate(R.layout.news_listview_item, null);
            holder.headline = (TextView) vi.findViewById(R.id.headlines);
            holder.btn = (ImageView) vi.findViewById(R.id.bookmark);
            holder.date = (TextView) vi.findViewById(R.id.newsDate);
            holder.newsIcon = vi.findViewById(R.id.news_circle_icon);
            holder.viewNewsIcon = vi.findViewById(R.id.view_news_icon);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // The listener is attached on every call, not only on inflation, so a recycled row's
        // button acts on the position it currently shows.
        holder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("", "button clicked...");
                // Flips the bookmark in the database and on the article object together, so the
                // row image matches once notifyDataSetChanged redraws.
                if (newslist.get(position).isBookmarked()) {
                    DatabaseDoor.getInstance(context).bookmarkNews(newslist.get(position)
                            .getId(), false);
                    newslist.get(position).setIsBookmarked(false);
                } else {
                    DatabaseDoor.getInstance(context).bookmarkNews(newslist.get(position)
                            .getId(), true);
                    newslist.get(position).setIsBookmarked(true);
                }
                notifyDataSetChanged();
            }
        });
        if (newslist.get(position).isBookmarked()) {
            String message = "Bookmarked:" + newslist.get(position).getHeadline();
            holder.btn.setImageResource(R.drawable.bookmark_highlight);
        } else {
            String message = "No Bookmarked:" + newslist.get(position).getHeadline();
            holder.btn.setImageResource(R.drawable.bookmark_news_normal);
        }
        try {
            // Cycles the five icons by position; for example position 7 gives 7 % 5 = 2, the third
            // icon.
            int icon_id = position % 5;
            holder.newsIcon.setBackgroundResource(newsIcons[icon_id]);
            holder.headline.setText(newslist.get(position).getHeadline());
            holder.date.setText(newslist.get(position).getDate());

            // SparseBooleanArray.get returns false for positions never selected, so those rows get
            // the white background and the plain news icon.
            if (mSelectedItemsIds.get(position)) {
                vi.setBackgroundColor(context.getResources().getColor(R.color.news_list_select));
                holder.viewNewsIcon.setBackgroundResource(R.drawable.tick_news);
            } else {
                vi.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.viewNewsIcon.setBackgroundResource(R.drawable.news_icon);
            }

        } catch (Exception ex) {
            String message = "Cauught here:" + ex.getMessage();
        }

        return vi;
    }

    public List<NewsArticle> getWorldPopulation() {
        return newslist;
    }

    // Reports whether the news is bookmarked; with actionTrigger set, also flips its bookmark state
    public boolean isThisNewsBookmarked(String newsId, boolean actionTrigger) {
        for (int i = 0; i < newslist.size(); i++) {
            if (newsId.equalsIgnoreCase(newslist.get(i).getId())) {
                if (newslist.get(i).isBookmarked()) {
                    if (actionTrigger) {
                        newslist.get(i).setIsBookmarked(false);
                    }
                    return true;
                } else {
                    if (actionTrigger) {
                        newslist.get(i).setIsBookmarked(true);
                    }
                    return false;
                }
            }
        }

        return false;
    }

    public void removeSelection() {
        // Replaces the array instead of clearing it, so references taken from getSelectedIds keep
        // their old entries.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // Absent positions read as false, so an unselected row becomes selected and a selected one
        // is deleted.
        selectView(position, !mSelectedItemsIds.get(position));
    }


    @Override
    public void remove(NewsArticle object) {
        // Removes the article from the adapter's own list and redraws; stored selection positions
        // are not shifted.
        newslist.remove(object);
        notifyDataSetChanged();
    }


    /**
     * Holds a row's child views, found once at inflation and kept in the row's tag.
     */
    private class ViewHolder {
        ImageView btn;
        ImageView icon;
        TextView headline;
        TextView date;
        View newsIcon;
        View viewNewsIcon;
    }
}
