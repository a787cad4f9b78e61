/*
 * Lists course progress summaries: each row shows the course name, a rounded thumbnail loaded with
 * Glide, a completion percentage and the attended, pending and upcoming counts. Tapping a row
 * opens CourseActivity for that course and records an analytics event with the course name.
 */
package com.norleto.learn.english.adapter;

import android.content.Intent;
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
import com.norleto.learn.english.activity.CourseActivity;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.data.model.courseprogress.CourseProgressSummary;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.DebugHandler;

import java.util.List;

public class CourseProgressListAdapter extends RecyclerView.Adapter<CourseProgressListAdapter.ViewHolder> {

    /**
     * Held by reference; changes to the caller's list show only after the adapter is notified.
     */
    private List<CourseProgressSummary> progressSummaryList;

    public CourseProgressListAdapter(List<CourseProgressSummary> itemList) {
        this.progressSummaryList = itemList ;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, giving no rows.
        if (progressSummaryList != null && progressSummaryList.size() > 0) {
            return progressSummaryList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
         try {

             CourseProgressSummary cps = progressSummaryList.get(i);
             holder.courseNameTV.setText(cps.getCourseName());
             // Crops to the view first and then rounds the corners with a 16-pixel radius, so the
             // rounding applies to the cropped image.
             RequestOptions requestOptions = new RequestOptions()
                     .transforms(new CenterCrop(), new RoundedCorners(16));

             Glide.with(holder.itemView.getContext()).load(cps.getCourseThumbanil())
                     .apply(requestOptions)
                     .into(holder.thumbnailIV);



             // Whole-number percentage, truncated. With 3 attended, 2 pending and 2 upcoming, that
             // is 300 / 7 = 42%. With a total of 0, it shows 0%.
             int totalSessions = cps.getAttempted()+cps.getPending()+cps.getUpcoming();
             if(totalSessions>0){
                int progress=cps.getAttempted()*100/totalSessions;
                holder.overallProgressTV.setText(progress+"% Completed");
             } else {
                holder.overallProgressTV.setText("0% Completed");
             }

             // Raw counts follow the percentage; a course with no sessions shows three zeros
             // beside 0%.
             holder.attendedTV.setText("Attended: "+cps.getAttempted());
             holder.pendingTV.setText("Pending: "+cps.getPending());
             holder.upcomingTV.setText("Upcoming: "+cps.getUpcoming());

             // Each bind sets a fresh listener, replacing the one from the holder's previous row,
             // and it uses the summary captured here.
             holder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     Intent in = new Intent(holder.itemView.getContext(), CourseActivity.class);
                     // The course id travels under the "course_id" extra; the analytics event is
                     // sent after the activity is started.
                     in.putExtra("course_id", cps.getCourseId());
                     holder.itemView.getContext().startActivity(in);

                     AnalyticsManager.sendAnalyticsEvent(holder.itemView.getContext(), EventConstants.CourseProgressListCouseOpen, cps.getCourseName());
                 }
             });

         }catch (Exception e){
             // Any failure while binding is reported through DebugHandler with this row's context
             // instead of being thrown, leaving the row partly filled.
             DebugHandler.ReportException(holder.itemView.getContext(),e);
         }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.course_progress_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row has the same type, so all holders are inflated from course_progress_list_item.
        return VIEW_TYPE_NORMAL;
    }
    public static final int VIEW_TYPE_NORMAL = 1;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView courseNameTV;

        ImageView thumbnailIV;
        TextView overallProgressTV;
        TextView attendedTV;
        TextView pendingTV;
        TextView upcomingTV;



        /**
         * Child views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(View view) {
            super(view);
            courseNameTV = (TextView) view.findViewById(R.id.textViewTitle);
            thumbnailIV = (ImageView) view.findViewById(R.id.imageViewItem);
            overallProgressTV = (TextView) view.findViewById(R.id.overall_progress_tv);
            attendedTV = (TextView) view.findViewById(R.id.attended_tv);
            pendingTV = (TextView) view.findViewById(R.id.pending_tv);
            upcomingTV = (TextView) view.findViewById(R.id.upcoming_tv);


        }

        protected void clear() {

        }
    }
}
