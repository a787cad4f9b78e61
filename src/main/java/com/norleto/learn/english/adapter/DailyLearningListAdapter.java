/*
 * Binds each Screen's title and modified date into a daily_learning_list_item row and forwards
 * taps as an index to a ListItemClickHandler. The adapter keeps the caller's list rather than a
 * copy, so the handler can look the tapped screen up in that same list.
 */
package com.norleto.learn.english.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.integrators.interfaces.ListItemClickHandler;
import com.norleto.learn.english.vo.pojo.Screen;

import java.util.ArrayList;

/**
 * Daily learning rows: title and date of each screen. A tap reports the row index to the click
 * handler, which indexes the same list.
 */
public class DailyLearningListAdapter extends RecyclerView.Adapter<DailyLearningListAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<Screen> screens;
    private ListItemClickHandler clickHandler;

    /**
     * The list is used as given; changes to it show only after the caller notifies the adapter.
     */
    public DailyLearningListAdapter(Context mContext, ArrayList<Screen> screens, ListItemClickHandler clickHandler) {
        this.mContext = mContext;
        this.screens = screens;
        this.clickHandler = clickHandler;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_tx;
        TextView date_tx;

        public ViewHolder(View itemView) {
            super(itemView);
            title_tx = itemView.findViewById(R.id.dl_title);
            date_tx = itemView.findViewById(R.id.dl_date);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Screen s = screens.get(position);
        holder.title_tx.setText(s.getTitle());
        holder.date_tx.setText(s.getDateModified());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was last bound.
                clickHandler.onListItemClicked(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.daily_learning_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count matches the list size, so an empty list shows no rows.
        return screens.size();
    }
}
