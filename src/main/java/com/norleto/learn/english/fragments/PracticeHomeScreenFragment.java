/*
 * Builds the practice home screen. It inflates the layout and wires each practice button to open a
 * screen through MainActivity.showScreenFragment, and several buttons also send an analytics
 * event. Engagement cards are read from the local database on a background thread; then, on the UI
 * thread, a row of dots is drawn and a ViewPager adapter is set. Two fixed playlist keys are
 * fetched through the host activity's CoursesRepository, cached in playlistMap, and each is drawn
 * once as a horizontal card list whose view id comes from its key. onStart refreshes the progress,
 * premium and coin tiles and logs a page view, using the root view that onCreateView stored.
 */
package com.norleto.learn.english.fragments;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.adapter.EngagementCardAdapter;
import com.norleto.learn.english.adapter.PlayListDataAdapter;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.data.model.playlist.PlayListData;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.TileManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.vo.pojo.ScreenType;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeHomeScreenFragment extends CommonBaseFragment {

    public static final String TAG = "PracticeHomeScreenFragment";
    private ViewGroup bottomPages;
    private ViewPager viewPager;
    ImageView imageLevel;
    /**
     * Taken from the hosting HomeActivity in onCreateView. loadPlData calls it, so playlist
     * loading must start after this assignment, and the order of calls in onCreateView keeps that.
     */
    CoursesRepository coursesRepository = null;
    /**
     * Keyed by playlist key. initializePlaylistData seeds each key with null, and loadPlData
     * replaces the value only when a fetch returns a non-empty list, so displayPlaylistData treats
     * null as not yet loaded.
     */
    HashMap<String, PlayListData> playlistMap = new HashMap<>();
    private LinearLayout engagementContainer = null;
    /**
     * Cleared and refilled on each engagement load with one random activity color per card index,
     * from 0 to len-1.
     */
    Map<Integer, Integer> positionColors = new HashMap<>();
    /**
     * Root view used by onStart and displayPlaylistData to find tiles and the playlist container.
     * It is assigned only at the end of onCreateView, after every setup step has run or been
     * skipped.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This local root shadows the field. The click listeners below take a parameter also named
        // view, which is the clicked button, not this root.
        final View view = inflater.inflate(R.layout.fragment_practice_screen, container, false);
        // Any exception while finding or wiring views lands in the catch below. The remaining
        // setup steps are then skipped, but the inflated view is still stored and returned.
        try {

            imageLevel = (ImageView) view.findViewById(R.id.image_level);

            // The conversation and spoken buttons go through helper methods that send a
            // bundle-based analytics event before navigating. The other buttons call
            // showScreenFragment directly.
            LinearLayout btnConversation = (LinearLayout) view.findViewById(R.id.btn_conversation_practice);
            btnConversation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPractiseFragment();

                }
            });


            LinearLayout btnSpokenPractice = (LinearLayout) view.findViewById(R.id.btn_spoken_practice);
            btnSpokenPractice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSpokenPractiseFragment();

                }
            });

            LinearLayout btnSoundGame = (LinearLayout) view.findViewById(R.id.btn_sound_game);
            btnSoundGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.showScreenFragment(getContext(),ScreenType.SOUND_GAME,"");

                }
            });

            LinearLayout btnSentenceGame = (LinearLayout) view.findViewById(R.id.btn_sentence_game);
            btnSentenceGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.showScreenFragment(getContext(),ScreenType.SENTENCE_GAME_START,"");

                }
            });


            LinearLayout btnBotPractice = (LinearLayout) view.findViewById(R.id.btn_bot_practice);
            btnBotPractice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.showScreenFragment(getContext(), ScreenType.BOT_TOPIC_LIST, "");
                    AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.TalkWithEnglishDidi,"");

                }
            });

            view.findViewById(R.id.btn_chat).setOnClickListener(v -> {
                // This is the only entry here that passes a non-empty payload, naming the bot
                // session topic; the others pass an empty string.
                MainActivity.showScreenFragment(getContext(), ScreenType.BOT_SESSION, "general_talk");
                AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.GeneralChatHomePage, "");

            });

            view.findViewById(R.id.btn_lesson).setOnClickListener(v -> {
                MainActivity.showScreenFragment(getContext(), ScreenType.LEVEL_SCREEN, "");
                AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.LearnLessonHomePage, "");
            });

            // The cast assumes the host is HomeActivity. With any other host, the
            // ClassCastException is caught below, and neither the cards nor the playlists are
            // started.
            coursesRepository = ((HomeActivity) getActivity()).getCoursesRepository();

            bottomPages = (ViewGroup) view.findViewById(R.id.bottom_pages);
            viewPager = (ViewPager) view.findViewById(R.id.engage_view_pager);
            engagementContainer = view.findViewById(R.id.engagement_container);

            // Both calls start background threads and return at once. Their results reach the
            // screen later through runOnUiThread, which runs them after onCreateView has returned
            // and the view field is set.
            initializeEngagementCards();
            initializePlaylistData();

            TileManager.initializeTileWhatsappShare(getContext(),view);

        } catch (Exception e) {
        }


        this.view = view;

        return view;
    }

    /**
     * Reads up to three engagement items on a new thread, then switches to the UI thread to show
     * or hide the container, rebuild the page dots and set the pager adapter.
     */
    private void initializeEngagementCards() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    DatabaseDoor db = DatabaseDoor.getInstance(getContext());
                    int MAX_LIMIT = 3;
                    final List engagementItems = db.getNextEngagementItems(MAX_LIMIT);
                    // Views may only be changed on the main thread, so the query result is handed
                    // back through runOnUiThread.
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            try {

                                // The fragment may have been detached while the query ran. A null
                                // context means there is nothing left to draw into.
                                if (getContext() == null) {
                                    return;
                                }
                                // An empty result hides the whole engagement container and a
                                // non-empty one shows it again, so a later load can undo an
                                // earlier hide.
                                if (engagementItems.size() == 0) {
                                    getEngagementContainer().setVisibility(View.GONE);
                                } else {
                                    getEngagementContainer().setVisibility(View.VISIBLE);
                                }
                                /*
                                 * Add dots for the list
                                 */
                                getBottomPages().removeAllViews();
                                // Old dots are removed before this count, so repeated loads never
                                // stack dots. When len is 0 the row stays empty and the pager
                                // adapter is not replaced.
                                int len = engagementItems.size();
                                if (len > 0) {

                                    positionColors.clear();

                                    for (int i = 0; i < len; i++) {
                                        View dot = new FrameLayout(getContext());
                                        int width_in_dp = 10;
                                        // 10 dp and 15 dp are converted to pixels using the screen
                                        // density. At a density of 2.0, each dot is 20 px square
                                        // with a 30 px start margin; the int casts truncate any
                                        // fraction.
                                        float widthInPixel = TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP, width_in_dp, getResources().getDisplayMetrics());
                                        int marginInDp = 15;
                                        float marginInPixels = TypedValue.applyDimension(
                                                TypedValue.COMPLEX_UNIT_DIP, marginInDp, getResources().getDisplayMetrics());
                                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) widthInPixel, (int) widthInPixel);
                                        lp.setMarginStart((int) marginInPixels);
                                        dot.setLayoutParams(lp);
                                        dot.setBackgroundColor(getResources().getColor(R.color.blue));
                                        getBottomPages().addView(dot);

                                        int colorCode = Utils.getRandomNextActivityColor(getContext());
                                        positionColors.put(i, colorCode);

                                    }


                                    // The dots container is passed to the adapter along with the
                                    // items. An offscreen limit of 2 keeps up to two pages on each
                                    // side of the current one created.
                                    getViewPager().setAdapter(new EngagementCardAdapter((AppCompatActivity) getActivity(), engagementItems, getBottomPages()));
                                    getViewPager().setPageMargin(0);
                                    getViewPager().setOffscreenPageLimit(2);
                                }
                            } catch (Exception ex) {
                                Utils.showToast(getContext(), "Error Displaying engagement cards");
                            }
                        }
                    });
                } catch (Exception ex) {

                }
            }
        }).start();


    }

    /**
     * Seeds the map with each key set to null and starts one fetch per key. Each fetch draws its
     * own list independently, so the two lists can appear in either order.
     */
    private void initializePlaylistData() {

        List<String> keyList = ImmutableListFactory.of("PLuc1FqkCJY_0zVWO8NMR1ok77RpNf-PaP", "PLuc1FqkCJY_2aCKViHCKu__WYChqt3-hF");

        for (String key : keyList) {
            playlistMap.put(key, null);
            loadPlData(key);
        }

    }

    /**
     * Subscribes to the repository's single-result fetch on a new thread. A non-empty result is
     * stored in playlistMap and then drawn on the UI thread. An empty one is ignored and leaves
     * the null entry in place.
     */
    private void loadPlData(String plKey) {

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                coursesRepository.fetchPlaylistItems(plKey).subscribeWith(new DisposableSingleObserver<PlayListData>() {
                    @Override
                    public void onSuccess(@NonNull PlayListData plList) {

                        // The result may arrive after the fragment has left its activity, and
                        // there is then nothing to draw into.
                        if (getContext() == null) {
                            return;
                        }

                        if (plList.size() > 0) {

                            playlistMap.put(plKey, plList);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    displayPlaylistData(plKey);
                                }
                            });


                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        String msg = e.getMessage();
                        // A failed fetch is only logged. The list for this key is not drawn, and
                        // nothing in this class fetches it again.
                        Log.e(TAG, "Failed to load playlist " + plKey + ": " + msg, e);
                    }

                });
            }
        });
        t.start();
    }

    /**
     * Draws the card list for one key at most once. If a child of the container already carries
     * the id derived from the key, it returns without adding another.
     */
    private void displayPlaylistData(String plKey) {

        if (getContext() == null) {
            return;
        }

        PlayListData plList = playlistMap.get(plKey);

        if (plList == null || plList.size() < 1) return;

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.playlist_tiles_ll);

        int childcount = linearLayout.getChildCount();

        if (childcount > 0) {

            for (int i = 0; i < childcount; i++) {
                View layout = linearLayout.getChildAt(i);
                // For example, for the first key getLayoutId gives R.id.ed_ll_id. Once a list with
                // that id has been added, a later call for the same key stops here.
                if (layout != null && layout.getId() == getLayoutId(plKey)) {
                    return;
                }

            }

        }

        // Inflated with a null parent, so its root layout params are not taken from the container;
        // addView below supplies default ones.
        View courseListLayout = LayoutInflater.from(getContext()).inflate(R.layout.course_card_list_item, null);

        RecyclerView recyclerView = (RecyclerView) courseListLayout.findViewById(R.id.recycler_view_list);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        PlayListDataAdapter adapter = new PlayListDataAdapter(getActivity(), plList);

        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        TextView title = (TextView) courseListLayout.findViewById(R.id.itemTitle);
        title.setText(getPlaylistTitle(plKey));

        TextView courseType = (TextView) courseListLayout.findViewById(R.id.courseTypeTv);
        courseType.setVisibility(View.GONE);

        TextView more = (TextView) courseListLayout.findViewById(R.id.btnMore);

        more.setText(getResources().getText(R.string.see_all));

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppCommon.openPlayList(getContext(), plKey);
            }
        });

        // The id is set before the view is added, so the duplicate check above can find it on any
        // later call for this key.
        courseListLayout.setId(getLayoutId(plKey));
        linearLayout.addView(courseListLayout);

    }

    /**
     * Maps each of the two known keys to a fixed view id. Any other key gives 0, and that 0 would
     * then be used both for the duplicate check and for setId.
     */
    private int getLayoutId(String plKey) {

        int resId = 0;

        switch(plKey) {
            case "PLuc1FqkCJY_0zVWO8NMR1ok77RpNf-PaP" : {
                resId = R.id.ed_ll_id;
                break;
            }
            case "PLuc1FqkCJY_2aCKViHCKu__WYChqt3-hF" : {
                resId = R.id.cp_ll_id;
                break;
            }
        }

        return resId;

    }

    /**
     * Returns the heading for each of the two known keys and an empty string for any other key.
     */
    private String getPlaylistTitle(String plKey) {
        String title = "";

        switch(plKey) {
            case "PLuc1FqkCJY_0zVWO8NMR1ok77RpNf-PaP" : {
                title = "Talk to English Didi Videos";
                break;
            }
            case "PLuc1FqkCJY_2aCKViHCKu__WYChqt3-hF" : {
                title = "How to Practice Conversation";
                break;
            }

        }

        return title;

    }


    /**
     * Runs each time the fragment starts, so the tiles are refreshed after returning from another
     * screen. It relies on the view field saved by onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            // The spoken progress tile is set up only when the stored last spoken level is not an
            // empty string.
            if (!ApplicationSession.getLastSpokenLevel(getContext()).equalsIgnoreCase("")) {

                TileManager.intializeSpokenProgressTile(getContext(),view);

            }

            // Its own try, so an offer with a missing key does not skip the coin tile below.
            try {
                TileManager.initialePremiumTile(getContext(),view);
            } catch(Exception ex) {}

           try {
                // The coin total is read from the database on the calling thread and passed to the
                // tile. A failure here skips only the coin tile, not the page-view event below.
                DatabaseDoor db = DatabaseDoor.getInstance(getContext());
                int total = db.getTotalCoin();

                TileManager.intializeTileCoin(getContext(), view, total);

           } catch(Exception ex) {}

            // Sent on every start, after the tile steps, unless the spoken-level check above
            // throws first.
            AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.PracticeHomePageView,"");

        } catch (Exception e) {

        }
    }

    /**
     * Sends a named event with an empty bundle, then opens the conversation practice list with an
     * empty payload.
     */
    public void openPractiseFragment() {
        Bundle bundle = new Bundle();
        AnalyticsManager.sendAnalyticsEvent(getContext(), "baatcheet_karna_seekhein", bundle);
        showFragment(ScreenType.CONVERSATION_PRACTICE_LIST,"");
    }

    /**
     * Same pattern as openPractiseFragment, but with its own event name and the spoken practice
     * screen.
     */
    public void openSpokenPractiseFragment() {
        Bundle bundle = new Bundle();
        AnalyticsManager.sendAnalyticsEvent(getContext(), "bolne_ka_abhyas_karein", bundle);
        showFragment(ScreenType.SPOKEN_PRACTICE,"");
    }

    /**
     * Passes the fragment's current context, which is null once the fragment is detached.
     */
    private void showFragment(ScreenType screenType, String screenNamePayload) {
        MainActivity.showScreenFragment(getContext(), screenType, screenNamePayload);
    }

    // region getters

    private ViewGroup getBottomPages() {
        return bottomPages;
    }

    private ViewPager getViewPager() {
        return viewPager;
    }

    private LinearLayout getEngagementContainer() {
        return engagementContainer;
    }
    // endregion getters


}
