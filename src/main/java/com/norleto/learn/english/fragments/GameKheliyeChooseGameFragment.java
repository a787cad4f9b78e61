/*
 * Builds the game chooser screen. The screen has a two-column grid of six games, a row of bottom
 * tiles and a pager of engagement cards. A tap on a grid item comes back through
 * onListItemClicked, which logs analytics and opens the matching screen through
 * MainActivity.showScreenFragment. Engagement items are loaded on a background thread and then
 * posted to the UI thread. There they fill the ViewPager and build one indicator square per card
 * inside bottomPages. onCreateView must assign viewPager, engagementContainer and bottomPages
 * before it starts that load, because the posted runnable reads them.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.adapter.EngagementCardAdapter;
import com.norleto.learn.english.adapter.GameKheliyeRecycleViewAdapter;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.OfflineAnalyticCommon;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.interfaces.ListItemClickHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.GameKheliyeModel;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.vo.pojo.ScreenType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameKheliyeChooseGameFragment extends CommonBaseFragment implements ListItemClickHandler {
    private ViewPager viewPager;
    /**
     * Maps each indicator index (0 to itemSize - 1) to a random colour. It is cleared and refilled
     * on every load, so a shorter item list leaves no entries for old positions.
     */
    Map<Integer, Integer> positionColors = new HashMap<>();
    public static final String TAG = "GameKheliyeChooseGameFr";
    FirebaseAnalytics mFirebaseAnalytics;

    private LinearLayout engagementContainer = null;

    private ViewGroup bottomPages;

    private OnFragmentScreenSwitch mListener;

    public GameKheliyeChooseGameFragment() {
    }

    /**
     * Stores the two strings in the arguments bundle under the ARG_PARAM1 and ARG_PARAM2 keys
     * inherited from the base class.
     */
    public static GameKheliyeChooseGameFragment newInstance(String param1, String param2) {
        GameKheliyeChooseGameFragment fragment = new GameKheliyeChooseGameFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs the database query off the UI thread, then moves back to it to change views. The method
     * returns at once, and the cards appear whenever the posted runnable runs.
     */
    private void initializeEngagementCards() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List engagementItems = DatabaseDoor.getInstance(getContext()).getNextEngagementItems(3);

                    // If the fragment has been detached, getActivity() returns null here. The
                    // exception is swallowed by the outer catch, so the cards are neither shown
                    // nor updated.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The fragment can detach between posting and running. Without
                                // this check, getResources() and new FrameLayout(getContext())
                                // below would fail.
                                if (getContext() == null) return;
                                // With no items the whole engagement container is hidden, and this
                                // runnable then only clears the old indicators.
                                if (engagementItems.size() == 0) {
                                    engagementContainer.setVisibility(View.GONE);
                                } else {
                                    engagementContainer.setVisibility(View.VISIBLE);
                                }
                                // Clears the old indicators first, so a second load does not
                                // append duplicates to them.
                                bottomPages.removeAllViews();
                                int itemSize = engagementItems.size();
                                if (itemSize > 0) {
                                    // reset the colors saved for each position
                                    positionColors.clear();
                                    for (int i = 0; i < itemSize; i++) {
                                        View view = new FrameLayout(getContext());
                                        // applyDimension multiplies by screen density, and the
                                        // cast truncates. At density 2.0 the square is 20 px and
                                        // its start margin is 30 px; at 1.5 they are 15 px and 22
                                        // px (22.5 truncated).
                                        int dimensionInPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
                                        int dimensionInPixelsMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dimensionInPixels, dimensionInPixels);
                                        ((ViewGroup.MarginLayoutParams) layoutParams).setMarginStart(dimensionInPixelsMargin);
                                        view.setLayoutParams(layoutParams);
                                        // Every indicator starts blue. This runnable never reads
                                        // back the colours saved in positionColors.
                                        view.setBackgroundColor(getResources().getColor(R.color.blue));
                                        bottomPages.addView(view);

                                        // save the color thats calculated at the index position to be used later
                                        positionColors.put(i, Utils.getRandomNextActivityColor(getContext()));
                                    }

                                    // The adapter gets the items and the same indicator container
                                    // that was just filled, one view per item.
                                    EngagementCardAdapter adapter = new EngagementCardAdapter((AppCompatActivity) getActivity(), engagementItems, bottomPages);
                                    viewPager.setAdapter(adapter);

                                    viewPager.setPageMargin(0);
                                    // Keeps two pages on each side of the current page alive.
                                    // Swiping to nearby cards therefore does not rebuild them.
                                    viewPager.setOffscreenPageLimit(2);
                                }
                            } catch (Exception ex) {
                                // A failure while building the views shows a toast. A failure in
                                // the database call is swallowed without one.
                                Utils.showToast(getContext(), "Error Displaying engagement cards");
                            }
                        }
                    });
                } catch (Exception ex) {

                }
            }
        });

        thread.start();
    }

    private void setAdapter(RecyclerView recyclerView) {
        // Two columns, so the six games returned by getGamesData fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(new GameKheliyeRecycleViewAdapter(getActivity(), getGamesData(), this));
    }

    /**
     * The list order is a contract with onListItemClicked: position 0 is the sentence game and 5
     * is spoken practice. Reordering or inserting an entry here sends taps to the wrong screen
     * unless the switch is changed to match.
     */
    public ArrayList<GameKheliyeModel> getGamesData() {
        ArrayList<GameKheliyeModel> list = new ArrayList<>();
        list.add(new GameKheliyeModel("वाक्य/सेन्टेस गेम", R.drawable.sentence_game, "#ea8e78"));
        list.add(new GameKheliyeModel("बलून गेम", R.drawable.balloon_game, "#02b7c8"));
        list.add(new GameKheliyeModel("बोट गेम", R.drawable.boat_game, "#9b98cf"));
        list.add(new GameKheliyeModel("गलती खोजे गेम", R.drawable.spot_error_game_launcher, "#1abc9c"));
        list.add(new GameKheliyeModel("साउंड गेम", R.drawable.sound_game_launcher, "#5d90a9"));
        list.add(new GameKheliyeModel("वाक्य बोलो गेम", R.drawable.spoken_practice, "#cdbe3b"));
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_kheliye_choose_game, container, false);
        // Any exception in this block skips the rest of the setup. The partly wired rootView is
        // still returned. For example, a failure before the ViewPager lookup means the engagement
        // cards are never loaded.
        try {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            ImageView imageBack = (ImageView) rootView.findViewById(R.id.image_back);
            imageBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().onBackPressed();
                }
            });

            RecyclerView recyclerView = rootView.findViewById(R.id.game_list_rv);
            setAdapter(recyclerView);

            LinearLayout tilesContainer = rootView.findViewById(R.id.bottom_tiles_ll);
            // Removes whatever children the layout declares, so the container holds only the tiles
            // added below, in that order.
            tilesContainer.removeAllViews();

            // show offer tile when enabled in remote config
            if (RemoteConfigManager.showTileOffer()) {
                // It is inflated with a null parent, so the tile root's layout attributes are
                // ignored. The container's default layout params apply when it is added.
                View offerTileView = LayoutInflater.from(getContext()).inflate(R.layout.tile_offer, null);

                // The tile is added only when the config flag is on and data exists. Every key
                // read below must be present: Gson returns null for a missing key, getAsString()
                // then throws, and only the offer tile is skipped.
                final JsonObject tileOfferData = RemoteConfigManager.getTileOfferData();
                if (tileOfferData != null) {
                    try {
                    final String code = tileOfferData.get("code").getAsString();
                    final String title = tileOfferData.get("message").getAsString();
                    final String valueOff = tileOfferData.get("code_value").getAsString();
                    TextView offerTextTv = offerTileView.findViewById(R.id.offer_text_big_tv);
                    // With code_value "20" and code "SAVE20", the text reads: the bold label, then
                    // "20%", then the coupon code SAVE20 in bold.
                    offerTextTv.setText(Html.fromHtml("<b>डिस्काउंट ऑफर :</b> " + valueOff + "% बचत के लिए कूपन कोड <b>" + code + "</b> लगायें"));

                    TextView offerSmallTextTv = offerTileView.findViewById(R.id.offer_text_small_tv);
                    offerSmallTextTv.setText(title);

                    TextView btnTileActionTv = offerTileView.findViewById(R.id.btn_tile_action);
                    btnTileActionTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // code is captured as a final local, so the click always uses the
                            // value read when the tile was built.
                            AppCommon.HandleOfferTileClick(getContext(), code);
                        }
                    });

                    // This is reached only when all three keys were read without an exception. So
                    // the offer tile is either fully filled in or not added at all.
                    tilesContainer.addView(offerTileView);
                    } catch (Exception ex) {
                    }
                }
            }

            // add whatsapp share tile
            View whatsappShareTileView = LayoutInflater.from(getContext()).inflate(R.layout.tile_whatsapp_share, null);
            Button btnShare = whatsappShareTileView.findViewById(R.id.btn_share);
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The analytics event is sent before the screen switch, so it is logged even
                    // if navigation fails.
                    AnalyticsManager.sendAnalyticsEvent(getContext(), "tile_whatsapp_share", "game");
                    MainActivity.showScreenFragment(getContext(), ScreenType.WHATSAPP_SHARE, "");
                }
            });

            tilesContainer.addView(whatsappShareTileView);

            rootView.findViewById(R.id.btn_chat).setOnClickListener(v -> {
                MainActivity.showScreenFragment(getContext(), ScreenType.BOT_SESSION, "general_talk");
                AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.GeneralChatHomePage, "");
            });

            // bottom engagement card layout controls
            viewPager = (ViewPager) rootView.findViewById(R.id.engage_view_pager);
            engagementContainer = (LinearLayout) rootView.findViewById(R.id.engagement_container);
            bottomPages = (ViewGroup) rootView.findViewById(R.id.bottom_pages);

            initializeEngagementCards();
        } catch (Exception ex) {
        }

        return rootView;
    }

    @Override
    public void onListItemClicked(int position) {
        // The bundle is built for every tap, but only cases 4 and 5 send it with their analytics
        // event.
        Bundle bundle = new Bundle();
        // Positions 0 to 5 match the order of getGamesData. Any other position falls through the
        // switch and does nothing.
        switch (position) {
            case 0:
                AnalyticsManager.sendAnalyticsEvent(getActivity(), "Games Select", "SentenceScrabble");
                // The sentence game and the spot-error game also store today's date, each under
                // its own key, as their last offline access date.
                OfflineAnalyticCommon.setOfflineAccessLastDate(getActivity(), AppCommon.getCurrentDate(), "sentenceGameAccessLastDate");
                showFragment(ScreenType.SENTENCE_GAME_START, "");
                break;

            case 1:
                AnalyticsManager.sendAnalyticsEvent(getActivity(), "Games Select", "BallonGame");
                showFragment(ScreenType.BALLOON_GAME, "");
                break;

            case 2:
                AnalyticsManager.sendAnalyticsEvent(getActivity(), "Games Select", "BoatGame");
                showFragment(ScreenType.BOAT_GAME, "");
                break;

            case 3:
                AnalyticsManager.sendAnalyticsEvent(getActivity(), "Games Select", "SpotErrorGame");
                OfflineAnalyticCommon.setOfflineAccessLastDate(getActivity(), AppCommon.getCurrentDate(), "spoterrorAccessLastDate");
                showFragment(ScreenType.SPOT_ERROR_START, "");
                break;

            case 4:
                // Sound game and spoken practice send their event with an origin_source parameter,
                // not with a fixed label string.
                bundle.putString("origin_source", "games");
                AnalyticsManager.sendAnalyticsEvent(getContext(),"sound_game" , bundle);
                showFragment(ScreenType.SOUND_GAME, "");
                break;

            case 5:
                bundle.putString("origin_source", "games");
                AnalyticsManager.sendAnalyticsEvent(getContext(),"speak_practice" , bundle);
                showFragment(ScreenType.SPOKEN_PRACTICE, "");
                break;
        }
    }

    /**
     * All game launches go through MainActivity's static screen switcher, using the current
     * context.
     */
    private void showFragment(ScreenType type, String arg) {
        MainActivity.showScreenFragment(getContext(), type, arg);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


}
