package com.norleto.learn.english.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.integrators.interfaces.ListItemClickHandler;
import com.norleto.learn.english.model.GameKheliyeModel;

import java.util.ArrayList;

/**
 * Shows games, each with an icon, a bold name and a background colour. A tap reports the row
 * position to the ListItemClickHandler.
 */
public class GameKheliyeRecycleViewAdapter extends RecyclerView.Adapter<GameKheliyeRecycleViewAdapter.ViewHolder> {

    private Context _context;
    private ArrayList<GameKheliyeModel> data;
    public  Resources res;

    private ListItemClickHandler clickHandler;


    /**
     * The caller's list is kept as is, not copied. Changes to it show up only after the caller
     * notifies the adapter.
     */
    public GameKheliyeRecycleViewAdapter(Context context, ArrayList<GameKheliyeModel> list, ListItemClickHandler clickHandler) {
        super();
        _context = context;

        data = list;
        // Resources are taken once from the constructor's context and reused on every bind.
        res = _context.getResources();
        this.clickHandler = clickHandler;
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link ViewHolder#getBindingAdapterPosition()} which
     * will have the updated adapter position.
     * <p>
     * Partial bind vs full bind:
     * <p>
     * The payloads parameter is a merge list from {@link #notifyItemChanged(int, Object)} or
     * {@link #notifyItemRangeChanged(int, int, Object)}.  If the payloads list is not empty,
     * the ViewHolder is currently bound to old data and Adapter may run an efficient partial
     * update using the payload info.  If the payload is empty,  Adapter must run a full bind.
     * Adapter should not assume that the payload passed in notify methods will be received by
     * onBindViewHolder().  For example when the view is not attached to the screen, the
     * payload in notifyItemChange() will be simply dropped.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GameKheliyeModel tempValues = data.get(position);
        // getImageId() must return a drawable resource id.
        holder.level_image.setBackground(res.getDrawable(tempValues.getImageId()));
        // The description field is used as a colour string for Color.parseColor, for example
        // "#FF8800". A value it cannot parse throws IllegalArgumentException during bind.
        holder.image_container.setBackgroundColor(Color.parseColor(tempValues.getGameDescription()));

        // The name is wrapped in bold tags and rendered through Html.fromHtml, so any markup
        // inside the name is interpreted too.
        String text = "<b>"+tempValues.getGameName()+"</b>";
        holder.level.setText(Html.fromHtml(text));

        holder.image_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position this row was bound at.
                clickHandler.onListItemClicked(position);
            }
        });
    }
    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(ViewHolder, int, List)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_kheliye_fragment, parent, false));
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView level_image;
        LinearLayout image_container;
        TextView level;
        public ViewHolder(View itemView) {
            super(itemView);
            level_image = itemView.findViewById(R.id.game_icon);
            image_container = itemView.findViewById(R.id.game_layout_container);
            level = itemView.findViewById(R.id.game_name);
        }
        protected void clear() {
        }
    }

    @Override
    public int getItemCount() {
        return data.size();

    }


}
