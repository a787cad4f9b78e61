/*
 * Shows a vertical list of icon-and-label rows in a RecyclerView. The label and icon for each row
 * come from the same index in two parallel arrays: names and drawable resource ids. The number of
 * rows is the length of the name array. A tap passes the row index to the supplied
 * ListItemClickHandler.
 */
package com.norleto.learn.english.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.integrators.interfaces.ListItemClickHandler;

public class VerticalIconListAdapter extends RecyclerView.Adapter<VerticalIconListAdapter.ViewHolder> {

    private String[] settingNameList;
    /**
     * Drawable resource ids, indexed like the names; a shorter array throws on binding the extra
     * rows.
     */
    private int[] settingIconList;
    private ListItemClickHandler clickHandler;

    public VerticalIconListAdapter(String[] settingNameList, int[] settingIconList, ListItemClickHandler clickHandler) {
        this.settingIconList = settingIconList;
        this.settingNameList = settingNameList;
        this.clickHandler = clickHandler;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_tx;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);

            title_tx = itemView.findViewById(R.id.icon_text);
            icon = itemView.findViewById(R.id.icon_iv);
        }

        protected void clear() {
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.title_tx.setText(settingNameList[position]);
        // The icon is set as the view's background, not its image source.
        holder.icon.setBackgroundResource(settingIconList[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the holder was bound.
                clickHandler.onListItemClicked(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.v_icon_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count comes from the names only.
        return settingNameList.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout.
        return 1;
    }
}
