/*
 * Shows a vertical list of settings in a RecyclerView. Each row takes its title and icon from the
 * same index in two parallel sources: a String array of names and a TypedArray of drawable
 * references. The number of rows is the length of the name array. A tap forwards the row index to
 * the supplied ListItemClickHandler, which decides what the row does.
 */
package com.norleto.learn.english.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.integrators.interfaces.ListItemClickHandler;

public class SettingListAdapter extends RecyclerView.Adapter<SettingListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Sets the row count; the icon entries must line up with it index by index.
     */
    private String[] settingNameList;
    /**
     * Read by row index through getResourceId, so it must stay unrecycled for as long as rows can
     * bind.
     */
    private TypedArray settingIconDrawable;
    private ListItemClickHandler clickHandler;

    public SettingListAdapter(Context mContext, String[] settingNameList, TypedArray settingIconDrawable, ListItemClickHandler clickHandler) {
        this.mContext = mContext;
        this.settingIconDrawable = settingIconDrawable;
        this.settingNameList = settingNameList;
        this.clickHandler = clickHandler;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title_tx;
        ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);

            title_tx = itemView.findViewById(R.id.title_text);
            icon = itemView.findViewById(R.id.icon);
        }

        protected void clear() {
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.title_tx.setText(settingNameList[position]);
        // If the entry at this index is not a resource, the default 0 is used.
        holder.icon.setBackgroundResource(settingIconDrawable.getResourceId(position,0));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this holder was bound, not one read at tap
                // time.
                clickHandler.onListItemClicked(position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.setting_list_data,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null name array throws here, because no null check is made.
        return settingNameList.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single constant type is enough.
        return 1;
    }
}
