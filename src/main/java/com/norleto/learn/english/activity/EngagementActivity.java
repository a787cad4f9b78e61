/*
 * Shows a swipeable set of engagement cards read from the local database, then sends the user on
 * to HomeActivity. onCreate either forwards straight to HomeActivity when the launching intent
 * carries an engagement item id, or it sets up the layout, starts a background load through
 * initEngagementItems, wires the start button, schedules engagement notification work and logs a
 * page view. The background thread picks items by login type and goal, then hands them to the UI
 * thread. There it builds one indicator dot and one card color per item before installing
 * EngagementAdapter, which reads both when it lays out pages.
 */
package com.norleto.learn.english.activity;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.singleton.IntentConstants;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.GoalTypes;
import com.norleto.learn.english.model.engagement.EngageConsumptionTypes;
import com.norleto.learn.english.model.engagement.EngagementItem;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class EngagementActivity extends AppCompatActivity  {

    /**
     * Row of small square indicator views, one per loaded item, recolored by index in
     * EngagementAdapter.setPrimaryItem.
     */
    private ViewGroup bottomPages;
    private TextView skip;
    private ViewPager viewPager;
    private int lastPage = 0;
    /**
     * Card background color per page position, rebuilt on the UI thread before the adapter is set;
     * instantiateItem applies a color only when its position has an entry.
     */
    Map<Integer,Integer> positionColors =new HashMap<>();

    //adding items
    private  void initEngagementItems() {


        // Database reads run on this plain thread, and every view change is posted back with
        // runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    DatabaseDoor dbInstance = DatabaseDoor.getInstance(getApplicationContext());
                    List<EngagementItem> engagementItems = null;

                    // Goal-based lists are consulted only for email logins; Spoken is checked
                    // before Exam, so a user matching both goals gets spoken items.
                    boolean isLoginFromEmail = AppCommon.isLoginFromEmail(getApplicationContext());
                    if(isLoginFromEmail)
                    {
                        if(AppCommon.checkUserGoal(getApplicationContext(), GoalTypes.Spoken))
                            engagementItems = dbInstance.getNextSpokenEngagementItems(3);
                        else if(AppCommon.checkUserGoal(getApplicationContext(), GoalTypes.Exam))
                            engagementItems = dbInstance.getNextLearningEngagementItems(3);
                    }

                    // Falls back to general items when no goal list was fetched (not an email
                    // login, or neither goal matched) or when the goal list came back empty.
                    if(engagementItems == null || engagementItems.size() == 0)
                        engagementItems = dbInstance.getNextEngagementItems(3);

                    // Count and list are copied into locals that are not reassigned, so the
                    // UI-thread runnable below can capture them.
                    int itemcount = engagementItems.size();

                    List<EngagementItem> finalEngagementItems = engagementItems;


                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Clearing first keeps a repeated load from stacking extra dots after
                            // the old ones.
                            getBottomPages().removeAllViews();

                           if(itemcount > 0)
                           {
                               positionColors.clear();
                               for(int i=0; i<  itemcount; i++){
                                   View view = new FrameLayout(getBaseContext());
                                   // Converts dp to pixels for the current screen; at density 2.0,
                                   // 10dp becomes a 20px square dot and 15dp becomes a 30px start
                                   // margin.
                                   float dim = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                   float dim2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                                   FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) dim, (int) dim);
                                   params.setMarginStart( (int) dim2);
                                   view.setLayoutParams(params);
                                   view.setBackgroundColor(getResources().getColor(R.color.blue));
                                   getBottomPages().addView(view);

                                   // Fills keys 0 to itemcount-1, so three items give colors at
                                   // positions 0, 1 and 2, matching the adapter's page positions.
                                   int color = Utils.getRandomNextActivityColor(getApplicationContext());
                                   positionColors.put(i, color);

                               }

                               getViewPager().setAdapter(new EngagementAdapter(EngagementActivity.this, finalEngagementItems));
                               getViewPager().setPageMargin(0);
                               // Keeps two pages on each side of the current one alive; with three
                               // items, every page stays within that range from any position.
                               getViewPager().setOffscreenPageLimit(2);
                               // Skip stays hidden while cards are shown, because each card has
                               // its own action and not-interested links; it appears only when
                               // there are no items or the load failed.
                               getSkip().setVisibility(View.GONE);
                           }else{
                               getSkip().setVisibility(View.VISIBLE);
                           }
                        }
                    });

                }catch(Exception ex)
                {
                    // Posted to the UI thread because making the skip view visible must happen on
                    // the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DebugHandler.ReportException(EngagementActivity.this, ex);
                            getSkip().setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then finishAffinity also finishes the activities
        // below this one in the task; any exception from it is ignored.
        super.onBackPressed();

        try {
            finishAffinity();
        }catch (Exception ex)
        {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_next_engagement);

            bottomPages =   findViewById(R.id.bottom_pages);
            viewPager = findViewById(R.id.intro_view_pager);
            skip = (TextView) findViewById(R.id.tv_button);
            skip.setVisibility(View.GONE);

            Intent receivingIntent = getIntent();
            // Launch carrying an engagement item id: the id is passed on to HomeActivity and this
            // screen closes without loading cards.
            if(receivingIntent != null && receivingIntent.getExtras() != null && receivingIntent.getExtras().containsKey(IntentConstants.ENGAGEMENT_ITEM_ID))
            {
                Intent intent = new Intent(getBaseContext(), HomeActivity.class);
                intent.putExtra(IntentConstants.ENGAGEMENT_ITEM_ID, receivingIntent.getStringExtra(IntentConstants.ENGAGEMENT_ITEM_ID));
                startActivity(intent);
                finish();

                //queue analytics event
                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.OfflineNotification, "Open");
                // Returning here skips the item load, notification scheduling and the page-view
                // event.
                return;
            }

            LinearLayout startClick = (LinearLayout) findViewById(R.id.layout_button);
            // Called after the views are looked up, because the load's UI step uses bottomPages,
            // viewPager and skip. It returns at once, and the cards appear when the thread
            // finishes.
            initEngagementItems();


            // Leaves for HomeActivity without an item id and records the skip.
            startClick.setOnClickListener(view -> {
                startActivity(new Intent(EngagementActivity.this, HomeActivity.class));
                finish();
                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.EngagementSkip, "clicked");
            });



            //schedule Engagement notification work
            EngagementCommon.scheduleEngageJobWork(getApplicationContext());

            //schedule Engagement spoken notification work
            EngagementCommon.scheduleSpokenEngageJobWork(getApplicationContext());



            //queue analytics event
            AnalyticsManager.sendAnalyticsEvent(EngagementActivity.this, EventConstants.EngagementPageView, "");
        }
        catch(Exception e)
        {
            // A failure anywhere above is only reported, and the activity stays with whatever had
            // been set up.
            DebugHandler.ReportException(EngagementActivity.this, e);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsManager.AddTrackEvent(this, "EngagementActivity", getClass().getSimpleName());
    }

    /**
     * One page per engagement item. Each page view is inflated in instantiateItem, returned as its
     * own key object and removed again in destroyItem.
     */
    private class EngagementAdapter extends PagerAdapter {
        /**
         * The initial empty list is replaced by the constructor argument, so getCount relies on
         * the caller passing a non-null list.
         */
        List<EngagementItem> engagementItemList = new ArrayList<>();
        AppCompatActivity activity;

        public EngagementAdapter(AppCompatActivity activity, List<EngagementItem> introElementData) {
            engagementItemList = introElementData;
            this.activity = activity;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent, then added to the pager at index 0 below.
            View view = View.inflate(container.getContext(), R.layout.engagement_view_layout, null);
            TextView headerTv = (TextView) view.findViewById(R.id.tv_header);
            CardView cardView = (CardView) view.findViewById(R.id.engagement_item_cv);
            if(positionColors.containsKey(position))
                cardView.setCardBackgroundColor(positionColors.get(position));
            TextView title = (TextView) view.findViewById(R.id.intro_title);
            TextView description = (TextView) view.findViewById(R.id.intro_sub_title);
            Button actionBtn = (Button) view.findViewById(R.id.action_btn);
            LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.main_layout);
            TextView notInterestedTv = (TextView) view.findViewById(R.id.not_interested_tv);
            notInterestedTv.setPaintFlags(notInterestedTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            container.addView(view, 0);

            EngagementItem engagementItem = engagementItemList.get(position);
            // Card content comes from the item's string map: title, description, action_label, and
            // optionally video_link, image_type and image_link; a missing key gives null text.
            Map<String, String> metaData = engagementItem.getItemData();
            title.setText(metaData.get("title"));
            description.setText(metaData.get("description"));
            actionBtn.setText(metaData.get("action_label"));
            // The title doubles as the label for the action and not-interested analytics events.
            final String analyticActionName = metaData.get("title");

            YouTubePlayerView youTubePlayerView = (YouTubePlayerView) view.findViewById(R.id.youTubePlayerView);
            // The player view is tied to the activity lifecycle whether or not this card has a
            // video.
            activity.getLifecycle().addObserver(youTubePlayerView);

            // A video link takes precedence over any image; the video is cued at 0 seconds, not
            // played, once the player is ready.
            if(metaData.containsKey("video_link")) {
                final String link = metaData.get("video_link");
                youTubePlayerView.getYouTubePlayerWhenReady(new YouTubePlayerCallback() {
                    @Override
                    public void onYouTubePlayer(@NotNull YouTubePlayer youTubePlayer) {
                        String videoId = Utils.getYouTubeVideoIdFromUrl(link);
                        youTubePlayer.cueVideo(videoId, 0);
                    }
                });

                youTubePlayerView.setVisibility(View.VISIBLE);
            }
            else if(metaData.containsKey("image_type")) //if youtube link is not present then check other images e.g. banner_image/icon_image
            {
                String imageType = metaData.get("image_type");

                // Banner images are remote links loaded by Glide, center-cropped and then given
                // 16px rounded corners.
                if(imageType.equalsIgnoreCase("banner_image"))
                {
                    String imageLink = metaData.get("image_link");
                    ImageView bannerImageView = (ImageView) view.findViewById(R.id.banner_iv);
                    RequestOptions requestOptions = new RequestOptions()
                            .transforms(new CenterCrop(), new RoundedCorners(16));
                    Glide.with(getApplicationContext())
                            .load(imageLink)
                            .apply(requestOptions)
                            .into(bannerImageView);
                    bannerImageView.setVisibility(View.VISIBLE);

                }
                else if(imageType.equalsIgnoreCase("icon_image"))
                {
                    ImageView iconImageView = (ImageView) view.findViewById(R.id.icon_iv);
                    // For icons, image_link holds a drawable resource id as decimal text;
                    // Integer.valueOf throws NumberFormatException if it is not a number.
                    iconImageView.setImageResource(Integer.valueOf(metaData.get("image_link")));
                    iconImageView.setVisibility(View.VISIBLE);
                }
            }

            // Opens HomeActivity with this card's item id and closes this screen.
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getBaseContext(), HomeActivity.class);
                    intent.putExtra(IntentConstants.ENGAGEMENT_ITEM_ID, engagementItem.getItemId());
                    startActivity(intent);
                    finish();
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.EngagementAction, analyticActionName);

                }
            });

            mainLayout.setBackgroundColor(getResources().getColor(R.color.blue_bg));
            notInterestedTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        DatabaseDoor databaseDoor = DatabaseDoor.getInstance(getBaseContext());
                        // The item is recorded as NOT_INTERESTED before navigating. If the
                        // database call throws, the exception is reported and the user still
                        // goes on to HomeActivity.
                        databaseDoor.consumeEngagementItem(engagementItem.getItemId(), EngageConsumptionTypes.NOT_INTERESTED);

                        Intent intent = new Intent(getBaseContext(), HomeActivity.class);
                        startActivity(intent);
                        finish();
                        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.EngagementNotInterested, analyticActionName);

                    }
                    catch(Exception e)
                    {
                        DebugHandler.ReportException(EngagementActivity.this, e);
                        startActivity(new Intent(getBaseContext(), HomeActivity.class));
                        finish();
                    }


                }
            });

            return view;
        }

        /**
         * A null observer is ignored here rather than passed to the base class.
         */
        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }

        /**
         * ViewPager calls this with the current page; the dot at the same index turns blue and the
         * rest grey, e.g. position 1 of 3 lights only the middle dot.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            final int childCount = getBottomPages().getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = getBottomPages().getChildAt(i);
                if (i == position) {
                    view.setBackgroundColor(0xFF2CA5E0);
                } else {
                    view.setBackgroundColor(0xFFBBBBBB);
                }
                getSkip().setText("Skip");
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return engagementItemList.size();
        }

        /**
         * instantiateItem returns the page view itself, so a page matches only its own view.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        /**
         * No pager state is kept, so after recreation pages are rebuilt from the list.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

    public ViewGroup getBottomPages() {
        return bottomPages;
    }

    public TextView getSkip() {
        return skip;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
