/*
 * Shows each EngagementItem as a card page. instantiateItem fills the title, description, action
 * label and an optional banner or icon from the item's data map, and tags the view with its item.
 * The action button hands the item to EngagementCommon. "Not interested" records the consumption,
 * removes the item and its dot, and calls notifyDataSetChanged; getItemPosition then finds the
 * tagged item missing and the pager drops that page. setPrimaryItem recolours the dots so the
 * current page's dot stands out.
 */
package com.norleto.learn.english.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.EngagementConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.engagement.EngageConsumptionTypes;
import com.norleto.learn.english.model.engagement.EngagementItem;

import java.util.List;
import java.util.Map;

/**
 * Engagement cards in a pager. bottomPages holds one dot per card; the current one is highlighted.
 * "Not interested" consumes the item and removes its card and dot.
 */
public class EngagementCardAdapter extends PagerAdapter {

    private final AppCompatActivity activity;
    private final List<EngagementItem> items;
    private final ViewGroup bottomPages;

    /**
     * items is stored as given and changed in place, so the caller's list loses consumed items
     * too.
     */
    public EngagementCardAdapter(AppCompatActivity activity, List items, ViewGroup bottomPages) {
        this.activity = activity;
        this.items = items;
        this.bottomPages = bottomPages;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(container.getContext(), R.layout.engagement_view_layout, null);
        final EngagementItem item = items.get(position);
        // Keys missing from the map leave the matching text views empty.
        Map<String, String> data = item.getItemData();
        ((CardView) view.findViewById(R.id.engagement_item_cv)).setCardBackgroundColor(Utils.getRandomNextActivityColor(activity));
        ((TextView) view.findViewById(R.id.intro_title)).setText(data.get(EngagementConstants.Title));
        ((TextView) view.findViewById(R.id.intro_sub_title)).setText(data.get(EngagementConstants.Description));
        Button actionBtn = (Button) view.findViewById(R.id.action_btn);
        actionBtn.setText(data.get(EngagementConstants.ActionLabel));
        String imageType = data.get(EngagementConstants.ImageType);
        // The image type is compared ignoring case; any other value, or none, leaves both image
        // views at their layout default visibility.
        if (EngagementConstants.BannerImage.equalsIgnoreCase(imageType)) {
            ImageView banner = (ImageView) view.findViewById(R.id.banner_iv);
            Glide.with(activity).load(data.get(EngagementConstants.ImageLink)).into(banner);
            banner.setVisibility(View.VISIBLE);
        } else if (EngagementConstants.IconImage.equalsIgnoreCase(imageType)) {
            ImageView icon = (ImageView) view.findViewById(R.id.icon_iv);
            // For icons the image link holds a drawable resource id as a decimal string;
            // non-numeric text throws NumberFormatException.
            icon.setImageResource(Integer.valueOf(data.get(EngagementConstants.ImageLink)));
            icon.setVisibility(View.VISIBLE);
        }
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EngagementCommon.handleEngagementAction(activity, item);
            }
        });
        TextView notInterested = (TextView) view.findViewById(R.id.not_interested_tv);
        notInterested.setPaintFlags(notInterested.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        notInterested.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatabaseDoor.getInstance(activity).consumeEngagementItem(item.getItemId(), EngageConsumptionTypes.NOT_INTERESTED);
                // The index is looked up at click time because earlier removals may have moved
                // this item.
                int index = items.indexOf(item);
                items.remove(index);
                // The dot strip may have fewer children than there are items, so a dot is removed
                // only when one exists at that index.
                if (index < bottomPages.getChildCount()) {
                    bottomPages.removeViewAt(index);
                }
                notifyDataSetChanged();
            }
        });
        // The tag links the page view to its item for getItemPosition.
        view.setTag(item);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages whose item is still listed keep their view at its new index. A removed item gives
        // POSITION_NONE, so the pager destroys its page.
        int index = items.indexOf(((View) object).getTag());
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // The dot at the current position gets the first colour and every other dot the second;
        // this runs on each page change.
        for (int i = 0; i < bottomPages.getChildCount(); i++) {
            bottomPages.getChildAt(i).setBackgroundColor(i == position ? 0xFF2CA5E0 : 0xFFBBBBBB);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
