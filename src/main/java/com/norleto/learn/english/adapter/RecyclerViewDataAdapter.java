/*
 * Binds a list of course summaries to cards showing the course name, a price or availability
 * label, the first trainer's name and a rounded thumbnail, and opens CourseActivity for the tapped
 * course. onCreateViewHolder inflates one row layout, ItemRowHolder looks up its views once, and
 * onBindViewHolder fills them from the CourseSummaryItem at that position; the "more" button and
 * the whole row launch the same intent carrying the course id.
 */
package com.norleto.learn.english.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.CourseActivity;
import com.norleto.learn.english.di.data.model.coursesummary.CourseIntroVideo;
import com.norleto.learn.english.di.data.model.coursesummary.CourseSummaryItem;

import java.util.List;

public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {

    private Activity mContext;
    private List<CourseSummaryItem> dataList;
    private int courseSection;

    public RecyclerViewDataAdapter(Activity mContext, List<CourseSummaryItem> dataList
    , int courseSection) {

        this.dataList = dataList;
        this.mContext = mContext;
        this.courseSection = courseSection;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int i) {


        // Skips binding when the position is beyond the current list size, including when the list
        // is null and the count is 0.
        if (!(i < getItemCount())) return;

        final CourseSummaryItem courseSummaryItem = dataList.get(i);
        String courseName = courseSummaryItem.getCourseName();
        final CourseIntroVideo courseIntroVideo = courseSummaryItem.getCourseIntroVideo();
        holder.itemTitle.setText(courseName);

        String courseAvailableAs = courseSummaryItem.getCourseAvailableAs();
        // Paid and Live courses, matched ignoring case, all show the same price string from
        // resources rather than a per-course amount; any other value, such as Free, is shown as
        // the label itself.
        if (courseAvailableAs.equalsIgnoreCase("Paid") || courseAvailableAs.equalsIgnoreCase("Live")) {
            String price = mContext.getResources().getString(R.string.unlimited_account_price);
            holder.priceTv.setText(price);
            holder.priceTv.setVisibility(View.VISIBLE);
            holder.courseTypeTv.setVisibility(View.GONE);
        } else {
            holder.priceTv.setVisibility(View.GONE);
            holder.courseTypeTv.setVisibility(View.VISIBLE);
            holder.courseTypeTv.setText(courseAvailableAs);

        }
        // Uses the first instructor only, so each item needs at least one instructor entry or
        // get(0) throws.
        holder.trainerName.setText("Trainer Name : " +
                courseSummaryItem.getCourseInstructorSummaries().get(0).getName());


        // Center-crop runs before the 16-pixel corner rounding, so the corners are cut on the
        // already cropped image.
        RequestOptions cornerRadius = new RequestOptions().transforms(new CenterCrop(),new RoundedCorners(16));
                // Loads the intro video's thumbnail, so every item must carry a CourseIntroVideo.
                Glide.with(holder.itemView.getContext())
                        .load(courseIntroVideo.getThumbnail())
                        .apply(cornerRadius)
                        .into(holder.imageViewItem);

        // Both listeners pass the course id under "course_id" and start CourseActivity from the
        // activity given to the constructor.
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CourseActivity.class);
                intent.putExtra("course_id", courseSummaryItem.getId());
                mContext.startActivity(intent);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CourseActivity.class);
                intent.putExtra("course_id", courseSummaryItem.getId());
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params on the layout's root are not applied and the
        // RecyclerView assigns its own.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_category_list_item, null);
        ItemRowHolder mh = new ItemRowHolder(v);
        return mh;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected RecyclerView recycler_view_list;
        protected TextView btnMore;
        protected ImageView imageViewItem;
        protected TextView priceTv;
        protected TextView trainerName;
        protected TextView courseTypeTv;

        public ItemRowHolder(View view) {
            super(view);

            itemTitle = (TextView) view.findViewById(R.id.itemTitle);
            recycler_view_list = (RecyclerView) view.findViewById(R.id.recycler_view_list);
            btnMore = (TextView) view.findViewById(R.id.btnMore);
            priceTv = (TextView) view.findViewById(R.id.priceTv);
            trainerName = (TextView) view.findViewById(R.id.trainerName);
            courseTypeTv = (TextView) view.findViewById(R.id.courseTypeTv);
            imageViewItem = (ImageView) view.findViewById(R.id.imageViewItem);
        }

    }

}
