package com.norleto.learn.english.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.CourseActivity;
import com.norleto.learn.english.di.data.local.entities.CourseVideo;
import com.norleto.learn.english.integrators.AppCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists course class videos. Each row shows a title, a duration or live time, a class-number
 * badge, a play or lock button, and PDF and test links. Taps are handed to the CourseActivity
 * given at construction.
 */
public class FilteredCourseVideoAdapter extends RecyclerView.Adapter<FilteredCourseVideoAdapter.ViewHolder> {

    private final ArrayList<CourseVideo> courseVideos;
    private final CourseActivity progressActivity;

    public FilteredCourseVideoAdapter(List<CourseVideo> allCourseVideos, CourseActivity progressActivity) {
        // The list is copied here, so later changes to the caller's list do not reach this
        // adapter.
        this.courseVideos = new ArrayList<>(allCourseVideos);
        this.progressActivity = progressActivity;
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
    public FilteredCourseVideoAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params resolve, but it is not
        // attached (false). RecyclerView adds the view itself.
        return new FilteredCourseVideoAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.filtered_course_video_item, parent, false));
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
    public void onBindViewHolder(@NonNull FilteredCourseVideoAdapter.ViewHolder holder, int position) {
        CourseVideo courseVideo = courseVideos.get(position);
        // A null entry returns before any view is touched, so the row keeps what it showed for its
        // last binding.
        if(courseVideo==null) return;
        holder.videoTitle.setText(courseVideo.getVideoTitle());
        // Rows are recycled and the checks below only ever hide these links. They are made visible
        // again here first; otherwise a row hidden once would stay hidden for every later item.
        holder.videoPdfLL.setVisibility(View.VISIBLE);
        holder.videoTestLL.setVisibility(View.VISIBLE);

        // The status label is hidden by default and shown again only for Live rows further down.
        holder.videoStatusTV.setVisibility(View.GONE);

        // Status values are compared ignoring case, and getVideoStatus() must not be null, since
        // every comparison calls a method on it.
        if (courseVideo.getVideoStatus().equalsIgnoreCase("Completed")) {
            // The duration is divided by 60 to show minutes. With an integer duration the
            // remainder is dropped, so 150 shows as "2 Minutes".
            holder.videoTime.setText((courseVideo.getVideoDuration() / 60) + " Minutes");
            holder.videoTime.setVisibility(View.VISIBLE);
            holder.liveTimeContainerSub.setVisibility(View.GONE);
        } else {
            holder.videoTime.setVisibility(View.GONE);
            holder.videoLiveTime.setVisibility(View.VISIBLE);
            holder.liveTimeContainerSub.setVisibility(View.VISIBLE);
            // Any status other than Completed shows the scheduled live time, formatted by
            // AppCommon.
            holder.videoLiveTime.setText(AppCommon.getDisplayDateTimeF2(courseVideo.getVideoLiveTime()));

            // Upcoming rows get no play button and no test link.
            if (courseVideo.getVideoStatus().equalsIgnoreCase("Upcoming")) {
                holder.btnPlay.setVisibility(View.GONE);
                holder.videoTestLL.setVisibility(View.GONE);
                holder.videoTestLL.setVisibility(View.GONE);
            }
        }

        // A null or empty PDF URL hides the PDF link.
        if (courseVideo.getPdfUrl() == null || courseVideo.getPdfUrl().equalsIgnoreCase("")) {
            holder.videoPdfLL.setVisibility(View.GONE);
        }

        // The test link is hidden when there is no class test. When a test exists, getTestLink()
        // must be non-null.
        if (courseVideo.getVideoClassTest() == null || courseVideo.getVideoClassTest().getTestLink().equalsIgnoreCase("")) {
            holder.videoTestLL.setVisibility(View.GONE);
        }

        // The newline puts "Class" above the order number inside the badge.
        holder.classNumTV.setText("Class\n" + courseVideo.getVideoOrder());
        // Only Completed and Live rows are playable. Every other status gets a grey badge and no
        // play button.
        if (!courseVideo.getVideoStatus().equalsIgnoreCase("Completed") && !courseVideo.getVideoStatus().equalsIgnoreCase("Live")) {
            holder.classNumTV.setBackground(
                    holder.itemView.getContext().getDrawable(R.drawable.label_circle_light_gray));
            holder.btnPlay.setVisibility(View.GONE);
            holder.thumbnailLL.setOnClickListener(null);
        } else {
            // The play icon is set again on every bind because locked rows swap in the lock icon
            // below.
            holder.btnPlay.setBackground(holder.itemView.getContext().getDrawable(R.drawable.circle_black));
            holder.btnPlay.setVisibility(View.VISIBLE);
            holder.btnPlay.setImageDrawable(holder.itemView.getContext().getDrawable(R.drawable.ic_media_play_circle_white));
            // The badge is green once the class has been attempted and light red before that.
            if (courseVideo.getAttempted()) {
                holder.classNumTV.setBackground(holder.itemView.getContext().getDrawable(R.drawable.label_circle_green));
            } else {
                holder.classNumTV.setBackground(holder.itemView.getContext().getDrawable(R.drawable.label_circle_light_red));
            }

            // Gating applies only when the course is unavailable and the video is not a trial. A
            // locked video then opens the unlock dialog; an unlocked one activates the course and
            // plays the class.
            if (!courseVideo.getIscourseAvailable() && (!courseVideo.isTrial())) {
                if (courseVideo.getCourseLocked()) {
                    holder.btnPlay.setImageDrawable(holder.itemView.getContext().getDrawable(R.drawable.lock_icon));
                    holder.thumbnailLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            progressActivity.showUnlockDialog();
                        }
                    });
                } else {
                    holder.thumbnailLL.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            progressActivity.activateCourseAndPlayClass(courseVideo);
                        }
                    });
                }
            } else {

                holder.thumbnailLL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The status is read again at tap time from the same CourseVideo object,
                        // not from the value seen at bind.
                        if (courseVideo.getVideoStatus().equalsIgnoreCase("Live") || courseVideo.getVideoStatus().equalsIgnoreCase("Upcoming")) {
                            progressActivity.playLiveClass(courseVideo);
                        } else if (courseVideo.getVideoStatus().equalsIgnoreCase("Completed")) {
                            progressActivity.playRecordedClass(courseVideo);
                        }
                    }
                });
            }

            // The "Live" label is the only case that reverses the hide done at the top of the
            // bind.
            if(courseVideo.getVideoStatus().equalsIgnoreCase("Live")){
                holder.videoStatusTV.setVisibility(View.VISIBLE);
                holder.videoStatusTV.setText("Live");
            }
        }

        holder.shortDescriptionTV.setText(courseVideo.getVideoDescription());
        holder.descriptLL.setOrientation(LinearLayout.HORIZONTAL);
        holder.seeMoreTV.setText(holder.itemView.getContext().getResources().getText(R.string.show_more));
        holder.seeMoreTV.getLayoutParams().width = 0;
        holder.shortDescriptionTV.getLayoutParams().width = 0;
        holder.shortDescriptionTV.setMaxLines(1);

        // Toggles the description between collapsed and expanded. Expanded stacks the text and the
        // toggle vertically at full width, up to 25 lines. Collapsed puts them back side by side
        // at zero width with one line.
        holder.seeMoreTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The expanded/collapsed state lives only in the toggle's text. The comparison
                // works only while that text is exactly the show_more string resource.
                if(holder.seeMoreTV.getText().toString().equals(holder.itemView.getContext().getResources().getText(R.string.show_more))) {
                    holder.descriptLL.setOrientation(LinearLayout.VERTICAL);
                    holder.seeMoreTV.setText(holder.itemView.getContext().getResources().getText(R.string.show_less));

                    holder.seeMoreTV.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.seeMoreTV.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.shortDescriptionTV.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.shortDescriptionTV.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.shortDescriptionTV.setMaxLines(25);
                }else{
                    holder.descriptLL.setOrientation(LinearLayout.HORIZONTAL);
                    holder.seeMoreTV.setText(holder.itemView.getContext().getResources().getText(R.string.show_more));

                    holder.seeMoreTV.getLayoutParams().width = 0;
                    holder.seeMoreTV.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.shortDescriptionTV.getLayoutParams().width = 0;
                    holder.shortDescriptionTV.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.shortDescriptionTV.setMaxLines(1);
                }
            }
        });

        // CenterCrop runs before RoundedCorners(16) so the rounding lands on the cropped bitmap's
        // corners; in the other order the crop would cut the rounded corners away.
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(16));

        Glide.with(holder.itemView.getContext())
                .load(courseVideo.getVideoThumbnail())
                .apply(requestOptions)
                .into(holder.thumbnailView);

        holder.videoPdfLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PDF and test links use a narrower gate than the thumbnail: the unlock dialog
                // appears only when the course is unavailable, locked and not a trial. An
                // unavailable but unlocked course opens the link directly.
                if (!courseVideo.getIscourseAvailable() && courseVideo.getCourseLocked() && (!courseVideo.isTrial())) {

                    progressActivity.showUnlockDialog();
                } else {
                    AppCommon.openWebUrl(holder.itemView.getContext(), courseVideo.getPdfUrl());
                }

            }
        });

        holder.videoTestLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!courseVideo.getIscourseAvailable() && courseVideo.getCourseLocked() && (!courseVideo.isTrial())) {
                    progressActivity.showUnlockDialog();
                } else {
                    AppCommon.openWebUrl(holder.itemView.getContext(), courseVideo.getVideoClassTest().getTestLink());
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one constant view type is enough.
        return 1;
    }

    @Override
    public int getItemCount() {
        return courseVideos.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row and reused across binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnailView;
        TextView videoTitle, videoTime, videoLiveTime,shortDescriptionTV;
        ImageView btnPlay;
        LinearLayout liveTimeContainerSub, videoPdfLL, videoTestLL;
        TextView classNumTV, videoStatusTV;
        LinearLayout descriptLL;
        TextView seeMoreTV;
        RelativeLayout thumbnailLL;

        public ViewHolder(View v) {
            super(v);
            thumbnailView = v.findViewById(R.id.thumbnail_icon);
            videoTitle = (TextView) v.findViewById(R.id.video_title);
            videoTime = (TextView) v.findViewById(R.id.video_time);
            videoLiveTime = (TextView) v.findViewById(R.id.nextClassTimeTvSub);
            shortDescriptionTV = (TextView) v.findViewById(R.id.descriptionShort);
            liveTimeContainerSub = (LinearLayout) v.findViewById(R.id.dateTimeContainerSub);
            btnPlay = v.findViewById(R.id.btnPlay);
            videoPdfLL = v.findViewById(R.id.video_pdf_ll);
            videoTestLL = v.findViewById(R.id.video_test_ll);
            classNumTV = v.findViewById(R.id.class_num_tv);
            videoStatusTV = v.findViewById(R.id.videoStatusTv);
            descriptLL = v.findViewById(R.id.descriptionLL);
            seeMoreTV = v.findViewById(R.id.seeMoreTV);
            thumbnailLL = v.findViewById(R.id.thumbnail_and_play);
        }

        protected void clear() {
        }
    }
}
