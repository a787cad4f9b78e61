package com.norleto.learn.english.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norleto.learn.english.R;
import com.norleto.learn.english.di.data.model.playlist.PlayListData;
import com.norleto.learn.english.di.data.model.playlist.PlayListItem;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.Utils;

/**
 * Shows playlist items as a thumbnail and title. A tap opens the item's YouTube video and logs an
 * analytics event.
 */
public class PlayListDataAdapter extends RecyclerView.Adapter<PlayListDataAdapter.ViewHolder> {

    public static final int VIEW_TYPE_NORMAL = 1;

    private PlayListData mPlaylistData = null;


    private String chName;

    /**
     * A single DisplayMetrics instance is refilled on each bind rather than allocated.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    private Activity context;

    public PlayListDataAdapter(Activity activityContext, PlayListData playlistData) {
        mPlaylistData = playlistData;
        context = activityContext;

    }

    @Override
    public int getItemCount() {
        // No playlist, or an empty one, yields zero rows.
        return mPlaylistData != null && mPlaylistData.size() > 0 ? mPlaylistData.size() : 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView textWaveTitle ;
        ImageView imageViewItems ;
        ImageView playButton;
        public ViewHolder(View itemView) {
            super(itemView);
            textWaveTitle = itemView.findViewById(R.id.textViewTitle);
            imageViewItems = itemView.findViewById(R.id.imageViewItem);
            playButton = (ImageView) itemView.findViewById(R.id.btnPlay);
        }
        protected void clear() {
        }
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
        // The cast below requires each row's context to be an Activity; any other context throws
        // ClassCastException.
        PlayListItem item = mPlaylistData.get(position);
        ((Activity) holder.itemView.getContext()).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        String title = item.getTitle();
        holder.textWaveTitle.setText(title);

        // Crop first, then round with radius 16, so the rounding applies to the cropped image.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(16));

        Glide.with(holder.itemView.getContext())
                .load(item.getThumbnail())
                .apply(requestOptions)
                .into(holder.imageViewItems);

            holder.imageViewItems.setVisibility(View.VISIBLE);
            // The tap uses the Activity passed to the constructor, not the row's context. It opens
            // the video by item id and then sends "youtube_engage" with an empty bundle.
            holder.itemView.setOnClickListener(view -> {
                Utils.watchYoutubeVideo(context, item.getId());
                Bundle bundle = new Bundle();
                AnalyticsManager
                        .sendAnalyticsEvent(context,
                                "youtube_engage",
                                bundle);
            });
    }



    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_master, parent, false));
    }
    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so one constant view type is enough.
        return VIEW_TYPE_NORMAL;
    }

}
