/*
 * Shows course summaries as cards, each with the course name and its intro video's thumbnail
 * loaded with Glide. setItems swaps in a new list and redraws every card, and a tap opens
 * CourseActivity for that card's course.
 */
package com.norleto.learn.english.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.CourseActivity;
import com.norleto.learn.english.di.data.model.coursesummary.CourseSummaryItem;

import java.util.List;

public class CourseSectionListDataAdapter extends RecyclerView.Adapter<CourseSectionListDataAdapter.ViewHolder> {

    private List<CourseSummaryItem> mCourseList;
    private String chName;
    /**
     * Used to start CourseActivity and to get the FirebaseAnalytics instance on each bind.
     */
    private Activity context;
    DisplayMetrics displayMetrics = new DisplayMetrics();

    public CourseSectionListDataAdapter(Activity context, List<CourseSummaryItem> itemList,
                                        String chName) {

        this.chName = chName;
        this.mCourseList = itemList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mCourseList != null && mCourseList.size() > 0) {
            return mCourseList.size();
        }
        return 0;
    }

    /**
     * Replaces the list reference and notifies a full change, since any position may differ.
     */
    public void setItems(List<CourseSummaryItem> list) {
        mCourseList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {

        // The row context is cast to Activity to fill the shared displayMetrics field, so this
        // adapter needs a RecyclerView hosted in an Activity; another context throws
        // ClassCastException here.
        CourseSummaryItem courseSummaryData = mCourseList.get(i);
        ((Activity) holder.itemView.getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // The course name is shown as it is, with no trimming or formatting.
            String course_name = courseSummaryData.getCourseName();
            String  course_id = courseSummaryData.getId();
            String course_to_user = course_name;
            holder.textWaveTitle.setText(course_to_user); // course name
            RequestOptions requestOptions = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(16));

            // The thumbnail comes from the intro video object; a null intro video makes this line
            // throw, and nothing in this method catches it.
            Glide.with(holder.itemView.getContext()).load(courseSummaryData.getCourseIntroVideo().getThumbnail())
                    .apply(requestOptions)
                    .into(holder.imageViewItems);

            holder.imageViewItems.setVisibility(View.VISIBLE);

        FirebaseAnalytics.getInstance(context);

        // Purchased or not, the tap starts CourseActivity with the same "course_id" extra; the
        // branches differ only in variable names.
        holder.itemView.setOnClickListener(v -> {
            if (courseSummaryData.getPurchased()) {

                Intent intent = new Intent(context, CourseActivity.class);
                intent.putExtra("course_id", course_id);
                context.startActivity(intent);

            } else {

                Intent in = new Intent(context, CourseActivity.class);
                in.putExtra("course_id", course_id);
                context.startActivity(in);
            }
        });
    }

    @Override
    @NonNull
    public CourseSectionListDataAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_list_master, viewGroup, false);
        return new CourseSectionListDataAdapter.ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

    public static final int VIEW_TYPE_NORMAL = 1;

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView playButton;
        ImageView imageViewItems;
        TextView textWaveTitle;

        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            textWaveTitle = (TextView) view.findViewById(R.id.textViewTitle);
            imageViewItems = (ImageView) view.findViewById(R.id.imageViewItem);
            playButton = (ImageView) view.findViewById(R.id.btnPlay);
        }

        protected void clear() {

        }
    }
}
