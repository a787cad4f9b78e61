/*
 * Lists instructors in a RecyclerView. Each row shows the instructor's name, a pluralised course
 * count, a centre-cropped photo with rounded corners loaded by Glide, and a badge that appears
 * only for live instructors. The whole bind runs inside a try block, so any failure is passed to
 * DebugHandler.ReportException and the row is left partly filled. A tap casts the adapter's
 * Activity to HomeActivity and opens that instructor's course list. setItems swaps in a new list
 * and redraws every row.
 */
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
import com.google.firebase.analytics.FirebaseAnalytics;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.di.data.model.InstructorInfo;
import com.norleto.learn.english.integrators.utils.DebugHandler;

import java.util.List;

public class TeacherSummaryListAdapter extends RecyclerView.Adapter<TeacherSummaryListAdapter.ViewHolder> {

    /**
     * The only value getItemViewType returns.
     */
    public static final int VIEW_TYPE_NORMAL = 1;

    private List<InstructorInfo> instructorInfoList;
    private Activity context;
    /**
     * Shared across binds; each bind overwrites it with the current display metrics.
     */
    DisplayMetrics displayMetrics = new DisplayMetrics();
    private String chName;

    public TeacherSummaryListAdapter(Activity context, List<InstructorInfo> instructorInfoList, String chName) {
        this.chName = chName;
        this.instructorInfoList = instructorInfoList;

        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Both a null list and an empty list give zero rows.
        if (instructorInfoList != null && instructorInfoList.size() > 0) {
            return instructorInfoList.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textWaveTitle;
        ImageView imageViewItems;
        TextView textViewCourseCount, courseTypeTV;

        public ViewHolder(View itemView) {
            super(itemView);
            textWaveTitle = itemView.findViewById(R.id.textViewTitle);
            imageViewItems = itemView.findViewById(R.id.imageViewItem);
            textViewCourseCount = itemView.findViewById(R.id.textViewCourseCount);
            courseTypeTV = itemView.findViewById(R.id.courseTypeTv);


        }

        protected void clear() {

        }

    }

    /**
     * Replaces the list by reference and rebinds every row.
     */
    public void setItems(List<InstructorInfo> instructorInfoList) {
        this.instructorInfoList = instructorInfoList;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Any exception from here to the end of the bind, such as a null instructor, is reported
        // rather than thrown.
        try {

            InstructorInfo instructorItem = instructorInfoList.get(position);
            ((Activity) (holder.itemView.getContext())).getWindowManager()
                    .getDefaultDisplay()
                    .getMetrics(displayMetrics);
            String tutorName = instructorItem.getCourseInstructor().getName();

            holder.textWaveTitle.setText(tutorName);
            // The count both selects the plural form and fills the format argument; for example, 1
            // uses the singular form and 3 uses the plural form with "3" inserted.
            String courseDisplayText = context.getResources().getQuantityString(R.plurals.course_count_display, instructorItem.getNumOfCourses(), instructorItem.getNumOfCourses());
            holder.textViewCourseCount.setText(courseDisplayText);

            // The crop runs first and the 16-pixel corner rounding second, so the corners are
            // rounded on the cropped image.
            RequestOptions requestOptions = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners(16));
            Glide.with(holder.itemView.getContext())
                    .load(instructorItem.getCourseInstructor().getImage())
                    .apply(requestOptions)
                    .into(holder.imageViewItems);

            // Both branches are set because recycled holders may carry the state of an earlier
            // live row.
            if (instructorItem.isLive()) {
                holder.courseTypeTV.setVisibility(View.VISIBLE);
            } else {
                holder.courseTypeTV.setVisibility(View.GONE);
            }

            holder.imageViewItems.setVisibility(View.VISIBLE);

            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            final Bundle GEbundle = new Bundle();

            // The listener is replaced on each bind, and the lambda captures this row's
            // instructor.
            holder.itemView.setOnClickListener(v -> {
                // This runs later, on tap, outside the try block, so a failed cast here is not
                // reported through DebugHandler.
                HomeActivity homeActivity = (HomeActivity) context;
                if (homeActivity != null) {
                    // Passes a two-element array holding the instructor's id followed by their
                    // name.
                    homeActivity.showCourseList(206, new String[]{instructorItem.getCourseInstructor().getId(), instructorItem.getCourseInstructor().getName()});
                }
            });

        } catch (Exception ex) {
            DebugHandler.ReportException(holder.itemView.getContext(), ex);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.teacher_list_master, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_NORMAL;
    }

}
