/*
 * Displays one daily learning entry, read from the local database by the key passed in the
 * arguments, and builds tiles around it: a playlist video tile, an optional offer tile, one
 * randomly chosen game tile, a share tile and a pager of engagement cards. Background threads and
 * an RxJava single load the data and post the results on the default EventBus. The
 * onEventMainThread overloads are chosen by the type of the posted object and update the views on
 * the main thread. onCreateView binds the views and reads the course repository before init starts
 * the loads, because the handlers read those fields. The fragment registers with the bus in
 * onCreate and onResume and unregisters in onStop.
 */
package com.norleto.learn.english.fragments;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.adapter.EngagementCardAdapter;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.data.model.playlist.PlayListData;
import com.norleto.learn.english.di.data.model.playlist.PlayListItem;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModelForEventBus;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.Screen;
import com.norleto.learn.english.vo.pojo.ScreenDetails;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.TipsScreen;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows a single daily learning item.
 * Use the {@link DailyLearningItemFragment#newInstance} factory method to
 * create an instance of this fragment.
 */

public class DailyLearningItemFragment extends Fragment {
    /**
     * Static, so every instance of this fragment shares one value; onCreateView sets it to 1 each
     * time a view is created.
     */
    public static int operation;
    View view;
    private ImageView imageBack;
    private ImageView whatsappShare;
    /**
     * Read from the "isNotification" argument in onCreate; Bundle.getInt gives 0 when that key is
     * absent.
     */
    private int isNotification = 0;
    /**
     * Database key of the entry to show, taken from the "learningKey" argument; it stays empty
     * when that argument is missing.
     */
    private String learningKey = "";
    private ViewPager viewPager;
    TextView webTV = null;
    TextView textDate = null;
    TextView headerText = null;
    TextView titleText = null;

    private RelativeLayout toolbar;
    private OnFragmentScreenSwitch mListener;
    private LinearLayout mainLayout;
    private LinearLayout mProgress;
    /**
     * Tag of the bus event that announces the playlist has loaded; the CommonModelForEventBus
     * handler compares it ignoring case.
     */
    private static String DL_PL_EVENT_CODE = "DL_PL_LOAD";
    /**
     * Static, so it outlives one fragment instance and the next entry opened tries to show a
     * different game. -1 matches none of the ids 0 to 3, so the first pick is never redrawn.
     */
    private static int lastShownGameLinkId = -1;

    /**
     * Set only by a successful, non-empty playlist fetch in showDailyLearningTiles and read by the
     * CommonModelForEventBus handler.
     */
    PlayListData articlesPLData = null;

    private ViewGroup bottomPages;
    /**
     * Cleared and refilled with one random color per engagement item position, keyed 0 to count-1.
     */
    Map<Integer, Integer> positionColors = new HashMap<>();
    CoursesRepository coursesRepository = null;

    private LinearLayout engagementContainer = null;

    /**
     * Reads up to three engagement items off the main thread, then on the UI thread shows or hides
     * the container and adds one page dot per item. It then hands the items and the dot container
     * to EngagementCardAdapter. Errors in the background read are swallowed, and errors while
     * building the UI show a toast.
     */
    private void initializeEngagementCards() {
            // Load data in a background thread to avoid blocking UI
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Get next 3 engagement items from database
                        final List engagementItems = DatabaseDoor.getInstance(DailyLearningItemFragment.this.getContext())
                                .getNextEngagementItems(3);


                        // Update UI on main thread
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The fragment can detach while the query runs; then
                                    // getContext is null and the resources below can't be reached.
                                    if(getContext() == null){return;}
                                    if(engagementItems.size() == 0){
                                        getEngagementContainer(DailyLearningItemFragment.this).setVisibility(View.GONE);
                                    }else{
                                        getEngagementContainer(DailyLearningItemFragment.this).setVisibility(View.VISIBLE);
                                    }
                                    // Clearing first keeps dots from piling up if this runs again;
                                    // for example, three items always yield exactly three dots.
                                    getBottomPages(DailyLearningItemFragment.this).removeAllViews();
                                    int count = engagementItems.size();
                                    if(count > 0){
                                        positionColors.clear();
                                        for (int i = 0; i < count; i++) {
                                            View view = new FrameLayout(getContext());
                                            // Converts dp to pixels for the current screen. At
                                            // density 2.0, 10dp gives a 20px square dot and 15dp
                                            // gives a 30px start margin, each truncated by the int
                                            // casts.
                                            float dpi = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                                                    getResources().getDisplayMetrics());
                                            float marginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                                                    getResources().getDisplayMetrics());
                                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) dpi, (int) dpi);
                                            params.setMarginStart((int) marginPx);
                                            view.setLayoutParams(params);
                                            view.setBackgroundColor(getResources().getColor(R.color.blue));
                                            getBottomPages(DailyLearningItemFragment.this).addView(view);
                                            positionColors.put(i, Utils.getRandomNextActivityColor(DailyLearningItemFragment.this.getContext()));
                                        }
                                        // Set adapter for the engagement cards
                                        getViewPager(DailyLearningItemFragment.this).setAdapter(new EngagementCardAdapter(
                                                (AppCompatActivity) getActivity(),
                                                engagementItems,
                                                getBottomPages(DailyLearningItemFragment.this)
                                                ));

                                        // Set margin between pages if needed
                                        getViewPager(DailyLearningItemFragment.this).setPageMargin(0);

                                        // Keep neighbouring pages loaded
                                        getViewPager(DailyLearningItemFragment.this).setOffscreenPageLimit(2);
                                    }
                                } catch (Exception e) {
                                    Utils.showToast(getContext(),"Error Displaying engagement cards");
                                }

                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }).start();

    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DailyLearningItemFragment.
     */


    public static DailyLearningItemFragment newInstance(String learningKey) {
        // The key is stored under "learningKey", the same name onCreate reads back.
        DailyLearningItemFragment fragment = new DailyLearningItemFragment();
        Bundle args = new Bundle();
        args.putString("learningKey", learningKey);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both calls return at once; their results arrive later as bus events.
     */
    public void init() {
        showDataFromDB();
        showDailyLearningTiles();
    }

    /**
     * Holds the game ids 0 to 3, filled in onCreateView; a random index into it picks which game
     * tile is shown.
     */
    private int[] randomGameLinkArray = new int[4];

    public DailyLearningItemFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if an object is registered twice, hence the isRegistered guard. Any
        // failure here is reported and a message is shown instead of crashing.
        try {
            if (getArguments() != null) {
                isNotification = getArguments().getInt("isNotification");
            }
            learningKey = getArguments().getString("learningKey", "");
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }catch (Exception ex){
            DebugHandler.ReportException(getContext(), ex);
            DebugHandler.DisplayMessage(getContext(),"Unable to show daily learning");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The progress view and the text views are bound before init runs, because the bus
        // handlers that init triggers use them.
        view = inflater.inflate(R.layout.fragment_daily_learning_details, container, false);
        mainLayout = view.findViewById(R.id.header_layout);
        mainLayout.setVisibility(View.VISIBLE);

        imageBack = view.findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        whatsappShare = view.findViewById(R.id.image_share);
        whatsappShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppCommon.takeScreenshot(getActivity(), DailyLearningItemFragment.this.view.findViewById(R.id.message_layout));
            }
        });

        webTV = view.findViewById(R.id.web_data);
        headerText = view.findViewById(R.id.text_header);
        textDate = view.findViewById(R.id.textDate);
        titleText = view.findViewById(R.id.txt_learn_new);

        mProgress = (LinearLayout) view.findViewById(R.id.layout_progress);
        mProgress.setVisibility(View.VISIBLE);
        operation = 1;
        randomGameLinkArray[0] = 0;
        randomGameLinkArray[1] = 1;
        randomGameLinkArray[2] = 2;
        randomGameLinkArray[3] = 3;
        DatabaseDoor.getInstance(getActivity()).isDailyLearningDefault();

        // The host must be MainActivity; the repository it returns is needed by
        // showDailyLearningTiles, which init calls on the next line.
        coursesRepository = ((MainActivity) getActivity()).getCourseRepository();
        init();
        viewPager = view.findViewById(R.id.engage_view_pager);
        engagementContainer = view.findViewById(R.id.engagement_container);
        bottomPages = view.findViewById(R.id.bottom_pages);
        // Runs only after viewPager, engagementContainer and bottomPages are bound, because its UI
        // step reads all three.
        initializeEngagementCards();

        AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), EventConstants.DailyLearningItemOpened, "");

        return view;
    }

    /**
     * showDataFromDB posts Boolean.FALSE when no entry matches the key; any Boolean posted on the
     * default bus while this fragment is registered also lands here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Boolean event) {
        Utils.showToast(getActivity(), "Server has no data! Please try after sometime.");
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        try {
            // The listener is taken from the host on each resume; a host that does not implement
            // OnFragmentScreenSwitch ends in a ClassCastException carrying the host's name.
            mListener = (OnFragmentScreenSwitch) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        // Plain posts sent between onStop and the next onResume are not delivered to this
        // fragment, because it is unregistered during that time.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each call posts exactly one object: the Screen found, Boolean.FALSE when none is found, or
     * the exception thrown by the lookup. The post type picks the handler.
     */
    public void showDataFromDB() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Screen screen = DatabaseDoor.getInstance(getActivity()).getDailyLearingDataByKey(learningKey);
                    if (screen != null) {
                        EventBus.getDefault().post(screen);
                    } else {
                        EventBus.getDefault().post(Boolean.FALSE);
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(e);
                }
            }
        }).start();
    }

    /**
     * A failed lookup only hides the progress view; the text fields keep their layout defaults.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Exception event) {
        mProgress.setVisibility(View.GONE);
    }


    /**
     * Builds the playlist tile from the first item only. It returns early when no playlist data is
     * stored. It also returns when a child with id dl_ll_id already exists, so a repeated event
     * adds the tile at most once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonModelForEventBus event) {
        if (event.getEventCode() != null && event.getEventCode().equalsIgnoreCase(DL_PL_EVENT_CODE)) {
            if (articlesPLData == null || articlesPLData.size() < 1) {
                return;
            }

            PlayListItem playListItem = articlesPLData.get(0);
            LinearLayout playListTileLiearLayout = view.findViewById(R.id.playlist_tiles_ll);
            int childCount = playListTileLiearLayout.getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View child = playListTileLiearLayout.getChildAt(i);
                    if (child != null && child.getId() == R.id.dl_ll_id) {
                        return;
                    }
                }
            }

            View video_view = LayoutInflater.from(getContext()).inflate(R.layout.video_category_list_item, null);
            TextView titleTV = video_view.findViewById(R.id.itemTitle);
            titleTV.setText("English Learning Tips");

            TextView courseTypeTv = video_view.findViewById(R.id.courseTypeTv);
            courseTypeTv.setVisibility(View.GONE);
            TextView btnMore = video_view.findViewById(R.id.btnMore);
            btnMore.setText(getResources().getText(R.string.see_all));
            btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View nextView) {
                    AppCommon.openPlayList(getContext(), "PLuc1FqkCJY_1fPE9VDd6oYcfl2NJOUBQY");
                }
            });

            ImageView imageView = video_view.findViewById(R.id.imageViewItem);
            RequestOptions requestOptions = new RequestOptions();
            // The image is cropped to the view first and then rounded with a 16-pixel corner
            // radius, so the corners are cut on the final shape.
            requestOptions = requestOptions.transforms(new CenterCrop(), new RoundedCorners(16));
            Glide.with(this.getContext())
                    .load(playListItem.getThumbnail()).apply(requestOptions
                    )
                    .into(imageView);

            imageView.setVisibility(View.VISIBLE);
            // The lambda captures this playlist item, so a click opens that video by its id and
            // logs the engagement.
            imageView.setOnClickListener(view1 -> {
                Utils.watchYoutubeVideo(getContext(), playListItem.getId());
                AnalyticsManager.sendAnalyticsEvent(getContext(), "youtube_engage", new Bundle());
            });

            // This id is what the duplicate check above looks for.
            video_view.setId(R.id.dl_ll_id);
            playListTileLiearLayout.addView(video_view);
        }

    }

    /**
     * Fills the header, date and content from the loaded entry, then rebuilds the offer, game and
     * share tiles. Each tile container is cleared before its tile is added, so a repeated event
     * replaces tiles instead of adding more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Screen event) {
        if (event != null) {
            try {
                mProgress.setVisibility(View.GONE);
                textDate.setText(event.getDateModified());
                headerText.setText(event.getTitle());
                titleText.setText(event.getTitle());
                ScreenDetails screenDetails = event.getDetail();
                if (screenDetails instanceof TipsScreen) {
                    TipsScreen tipsScreen = (TipsScreen) screenDetails;
                    String contentData = tipsScreen.getContents();
                    // Once every percent sign is replaced, URLDecoder finds no escape sequences
                    // and only turns '+' into spaces. For example, "Save+50%" becomes "Save 50
                    // percent".
                    contentData = contentData.replaceAll("\\%", " percent");
                    try {
                        // If decoding or HTML parsing fails, a single dash is shown instead of the
                        // content.
                        webTV.setText(Html.fromHtml(URLDecoder.decode(contentData, "UTF-8")));
                    } catch (Exception e) {
                        webTV.setText("-");
                    }
                }

                boolean isPremiumUser = AppCommon.isPremiumUser(getContext());
                // The offer tile appears only for users who are not premium and only when remote
                // config enables it.
                if(!isPremiumUser && RemoteConfigManager.showTileOffer()){
                    LinearLayout dlPremiumCardTilesContainer = view.findViewById(R.id.premium_card_tiles_layout);
                    dlPremiumCardTilesContainer .removeAllViews();

                    View tile_offer = LayoutInflater.from(getContext()).inflate(R.layout.tile_offer, null);
                    JsonObject jsonObject = RemoteConfigManager.getTileOfferData();
                    if(jsonObject != null){
                        // code, message and code_value must all be present. A missing key throws,
                        // and only the offer tile is skipped.
                        try {
                        final String code = jsonObject.get("code").getAsString();
                        String message = jsonObject.get("message").getAsString();
                        String discount = jsonObject.get("code_value").getAsString();

                        TextView bigText = tile_offer.findViewById(R.id.offer_text_big_tv);
                        // The discount value and coupon code are inserted into a fixed HTML
                        // template, with the code shown in bold.
                        bigText.setText(Html.fromHtml("<b>डिस्काउंट ऑफर :</b> "+ discount +"% बचत के लिए कूपन कोड <b>"+ code +"</b> लगायें"));

                        TextView smallText = tile_offer.findViewById(R.id.offer_text_small_tv);
                        smallText.setText(message);

                        TextView btnTileAction = tile_offer.findViewById(R.id.btn_tile_action);
                        btnTileAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The code is captured as a final local, so each click sends the
                                // code that was read when the tile was built.
                                AppCommon.HandleOfferTileClick(getContext(), code);
                            }
                        });

                        dlPremiumCardTilesContainer.addView(tile_offer);
                        } catch (Exception ex) {
                        }
                    }
                }

                // Pick a random game tile, trying to avoid the one shown last time
                Random rand = new Random();
                int randomIndex = rand.nextInt(randomGameLinkArray.length);

                // Redraws up to three times while the drawn id equals the last shown one. The
                // third redraw is kept unchecked; for example, with last id 2 and draws 2, 2, 2,
                // 2, game 2 is shown again.
                for (int i = 1; i <= 3; ++i) {
                    if (randomGameLinkArray[randomIndex] != lastShownGameLinkId) {
                        break;
                    } else {
                        randomIndex = rand.nextInt(randomGameLinkArray.length);
                    }
                }




                // The inflated layout holds all four game rows; all are hidden, and below only the
                // chosen one is made visible.
                LinearLayout gameTileLinearLayout = view.findViewById(R.id.game_ll);
                View v = LayoutInflater.from(getContext()).inflate(R.layout.date_separator, null);

                LinearLayout lnr_game_sentence = v.findViewById(R.id.lnr_game_sentence);
                LinearLayout lnr_game_baloon = v.findViewById(R.id.lnr_game_baloon);
                LinearLayout lnr_game_boat = v.findViewById(R.id.lnr_game_boat);
                LinearLayout lnr_game_sound = v.findViewById(R.id.lnr_game_sound);

                lnr_game_sentence.setVisibility(View.GONE);
                lnr_game_baloon.setVisibility(View.GONE);
                lnr_game_boat.setVisibility(View.GONE);
                lnr_game_sound.setVisibility(View.GONE);

                // Each game row logs its click with origin "daily_learning" and asks the host to
                // switch screens; mListener is set in onResume, before the user can click.
                lnr_game_sentence.setOnClickListener(game_view -> {
                    Bundle gameBundle = new Bundle();
                    gameBundle.putString("origin_source", "daily_learning");
                    AnalyticsManager.sendAnalyticsEvent(getContext(), "DL_sentence_game", gameBundle);
                    mListener.OnScreenContinue(ScreenType.SENTENCE_GAME_START, "");
                });

                lnr_game_baloon.setOnClickListener(game_view -> {
                    Bundle gameBundle = new Bundle();
                    gameBundle.putString("origin_source", "daily_learning");
                    AnalyticsManager.sendAnalyticsEvent(getContext(), "DL_balloon_game", gameBundle);
                    mListener.OnScreenContinue(ScreenType.BALLOON_GAME, "");
                });

                lnr_game_boat.setOnClickListener(game_view -> {
                    Bundle gameBundle = new Bundle();
                    gameBundle.putString("origin_source", "daily_learning");
                    AnalyticsManager.sendAnalyticsEvent(getContext(), "DL_boat_game", gameBundle);
                    mListener.OnScreenContinue(ScreenType.BOAT_GAME, "");
                });

                lnr_game_sound.setOnClickListener(game_view -> {
                    Bundle gameBundle = new Bundle();
                    gameBundle.putString("origin_source", "daily_learning");
                    AnalyticsManager.sendAnalyticsEvent(getContext(), "DL_sound_game", gameBundle);
                    mListener.OnScreenContinue(ScreenType.SOUND_GAME, "");
                });


                // The chosen id decides which row becomes visible and is saved as
                // lastShownGameLinkId for the next pick.
                int gameIndex = randomGameLinkArray[randomIndex];

                if (gameIndex == 0) {
                    lastShownGameLinkId = 0;
                    lnr_game_sentence.setVisibility(View.VISIBLE);
                } else if (gameIndex == 1) {
                    lastShownGameLinkId = 1;
                    lnr_game_baloon.setVisibility(View.VISIBLE);
                } else if (gameIndex == 2) {
                    lastShownGameLinkId = 2;
                    lnr_game_boat.setVisibility(View.VISIBLE);
                } else if (gameIndex == 3) {
                    lastShownGameLinkId = 3;
                    lnr_game_sound.setVisibility(View.VISIBLE);
                }


                gameTileLinearLayout.removeAllViews();
                gameTileLinearLayout.addView(v);

                LinearLayout bottomTilesContainer = view.findViewById(R.id.bottom_tiles_ll);

                View tileWhatsaaptshareView = LayoutInflater.from(getContext()).inflate(R.layout.tile_whatsapp_share, null);

                bottomTilesContainer.removeAllViews();

                Button button = tileWhatsaaptshareView.findViewById(R.id.btn_share);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsManager.sendAnalyticsEvent(getContext(), "tile_whatsapp_share", "daily_learning");
                        mListener.OnScreenContinue(ScreenType.WHATSAPP_SHARE, "");
                    }
                });
                bottomTilesContainer.addView(tileWhatsaaptshareView);

            } catch (Exception e) {
                Log.e("", "exc:" + e);
            }
        }
        // Runs even when the event is null, so the spinner never stays visible after a Screen
        // post.
        mProgress.setVisibility(View.GONE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Fetches the playlist through the repository. A non-empty result is stored and announced on
     * the bus, and the MAIN thread mode moves the tile building onto the UI thread. An empty
     * result or an error leaves the tile out.
     */
    private void  showDailyLearningTiles(){
        coursesRepository.fetchPlaylistItems("PLuc1FqkCJY_1fPE9VDd6oYcfl2NJOUBQY").subscribeWith(new DisposableSingleObserver<PlayListData>() {
            @Override
            public void onSuccess(@NonNull PlayListData playListData) {
                if(playListData.size() > 0){
                    articlesPLData = playListData;
                    EventBus.getDefault().post(new CommonModelForEventBus(DailyLearningItemFragment.getEventCode()));
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }
        });

    }

    /**
     * These static accessors give the anonymous classes above access to the fragment's fields
     * through an explicit instance.
     */
    static ViewGroup getBottomPages(DailyLearningItemFragment fragment) {
        return fragment.bottomPages;
    }

    static LinearLayout getEngagementContainer(DailyLearningItemFragment fragment) {
        return fragment.engagementContainer;
    }

    static String getLearningKey(DailyLearningItemFragment fragment) {
        return fragment.learningKey;
    }

    static OnFragmentScreenSwitch getListener(DailyLearningItemFragment fragment) {
        return fragment.mListener;
    }

    static ViewPager getViewPager(DailyLearningItemFragment fragment) {
        return fragment.viewPager;
    }

    static String getEventCode() {
        return DL_PL_EVENT_CODE;
    }
}
