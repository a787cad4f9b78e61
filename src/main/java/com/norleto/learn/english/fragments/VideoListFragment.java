/*
 * Builds a screen of horizontally scrolling video rows, one per playlist ID in a fixed set of ten.
 * onCreate registers with EventBus and seeds playlistMap with every ID mapped to null.
 * onCreateView takes the repository from the hosting HomeActivity and starts a background thread
 * that requests each playlist. Each non-empty result is stored in playlistMap, and an event
 * carrying its ID is posted. The main-thread subscriber then inflates a card row for that ID,
 * reading the data back from the shared map, unless a row with the same view id already exists.
 */
package com.norleto.learn.english.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.adapter.PlayListDataAdapter;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.data.model.playlist.PlayListData;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.model.CommonModelForEventBus;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListFragment extends Fragment {
    public static String TAG = "VideoListFragment";
    View view = null;
    CoursesRepository coursesRepository = null;
    /**
     * Keys are the fixed playlist IDs; a value stays null until a load returns at least one item,
     * and the subscriber skips any key whose value is still null.
     */
    HashMap<String, PlayListData> playlistMap = new HashMap<>();

    /**
     * The arguments Bundle is empty; onCreate reads it but uses nothing from it.
     */
    public static VideoListFragment newInstance() {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        Bundle args = getArguments();
        // Registering before any load starts lets the posts from those loads reach the subscriber.
        EventBus.getDefault().register(this);
        List<String> playlistIDs = getPlaylistIDs();
        // Seeding every ID with null makes each keySet loop in onCreateView cover all ten
        // playlists before any data exists. HashMap order, not list order, decides the load order.
        playlistMap.clear();
        for (String playlistId : playlistIDs) {
            playlistMap.put(playlistId, null);
        }
        // The page-view event is sent with an empty extra value.
        AnalyticsManager.sendAnalyticsEvent(getContext(), EventConstants.VideoListPageView, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.section_list_fragment, container,
                false);
        try {
            // The cast requires the host to be HomeActivity. If any step in this block throws, the
            // catch returns the view without loads or a refresh listener.
            coursesRepository = ((HomeActivity) getActivity()).getCoursesRepository();
            // Loads start off the main thread; results come back only through the event bus, not
            // from this thread.
            new Thread(new Runnable() {
                public void run() {
                    for (String plKey : playlistMap.keySet()) {
                        triggerPlaylistLoad(plKey);
                    }
                }
            }).start();
            // refresh button reloads all playlists
            final LinearLayout refreshLL = view.findViewById(R.id.layout_refresh_home);
            TextView refresh_btn = view.findViewById(R.id.btnRefresh);
            refresh_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The refresh layout is hidden before reloading; the subscriber hides it again
                    // after results arrive.
                    refreshLL.setVisibility(View.GONE);
                    new Thread(new Runnable() {
                        public void run() {
                            // The same keys are reloaded, so a playlist whose earlier load failed
                            // or returned nothing gets another try.
                            for (String plKey : playlistMap.keySet()) {
                                triggerPlaylistLoad(plKey);
                            }
                        }
                    }).start();
                }
            });
        } catch (Exception e) {
        }

        return view;
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, so the view changes below are made there even
     * though the event is posted from the load callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonModelForEventBus event) {
        if (event != null) {
            LinearLayout ll = (LinearLayout) view.findViewById(R.id.section_list_ll);
            if (event.getEventCode() != null) {
                final String plKey = event.getEventCode();
                PlayListData playListData = playlistMap.get(plKey);
                // An event for a playlist that has no data yet returns here, before the refresh
                // layout is hidden.
                if (playListData == null || playListData.size() < 1) {
                    return;
                }

                // Duplicate guard: each row carries the view id from getLayoutId. A second event
                // for the same playlist, for example after refresh, finds that child and returns,
                // so the row keeps the adapter built from its first data.
                int elementCount = ll.getChildCount();
                if (elementCount > 0) {
                    for (int i = 0; i < elementCount; i++) {
                        View v = ll.getChildAt(i);
                        if (v != null && v.getId() == getLayoutId(plKey)) {
                             /* View component is found, lets not add again. */
                            return;
                        }
                    }
                }

                // Inflated with no parent; it is attached only by addView at the end.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.course_card_list_item,
                        null);

                RecyclerView mRecyclerView
                        = v.findViewById(R.id.recycler_view_list);
                mRecyclerView.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager
                        = new LinearLayoutManager(getActivity(),
                        LinearLayout.HORIZONTAL, false);
                mRecyclerView.setLayoutManager(mLayoutManager);

                RecyclerView.Adapter<PlayListDataAdapter.ViewHolder> adapter =
                        new PlayListDataAdapter(getActivity(), playListData);
                mRecyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                TextView titleTV = v.findViewById(R.id.itemTitle);
                titleTV.setText(getPlaylistTitle(plKey));

                TextView type = v.findViewById(R.id.courseTypeTv);
                // The course-type label does not apply to playlists and is hidden.
                type.setVisibility(View.GONE);


                TextView seemoreBtn = v.findViewById(R.id.btnMore);
                seemoreBtn.setText(getResources().getText(R.string.see_all));
                seemoreBtn.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // plKey is captured as final, so each row's button opens its own
                                // playlist.
                                AppCommon.openPlayList(getContext(), plKey);
                            }
                        });

                // Setting the id here is what lets the duplicate guard find this row on later
                // events.
                v.setId(getLayoutId(plKey));
                ll.addView(v);
            }
            // Reached only when the event code is null or a new row was just added.
            LinearLayout refreshLL = view.findViewById(R.id.layout_refresh_home);
            refreshLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered on pause and again on stop; events posted while unregistered are not
        // delivered to this fragment, though playlistMap is still filled.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard is needed because onCreate already registered before the first onResume, and
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only delegates to loadPlaylistData; both loops call this.
     */
    private void triggerPlaylistLoad(String playlist) {
        loadPlaylistData(playlist);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    /**
     * Maps each of the ten IDs to a fixed view id used to tag its row. Any other string returns 0.
     */
    private int getLayoutId(String playlist) {
        switch (playlist) {
            case "PLuc1FqkCJY_1lCcDAgbvny0ZUJyVM7qH0":
                return R.id.listening_ll_id;
            case "PLuc1FqkCJY_2aCKViHCKu__WYChqt3-hF":
                return R.id.cp_ll_id;
            case "PLuc1FqkCJY_0zVWO8NMR1ok77RpNf-PaP":
                return R.id.ed_ll_id;
            case "PLuc1FqkCJY_0-6n9z8aRGBwQgKCOv_KpL":
                return R.id.news_ll_id;
            case "PLuc1FqkCJY_3CkhvpKh8CpxaH4Jx7-tZQ":
                return R.id.eg_ll_id;
            case "PLuc1FqkCJY_2E0pMVwSJEmONB56m_0key":
                return R.id.ms_ll_id;
            case "PLuc1FqkCJY_3jexPM_Y-IoT-8fti4_GIV":
                return R.id.wc_ll_id;
            case "PLuc1FqkCJY_2p4jGl1h0YJa76A9YNfwG1":
                return R.id.cv_ll_id;
            case "PLuc1FqkCJY_24fju0pWJaeguNQu1tbD3i":
                return R.id.cm_ll_id;
            case "PLuc1FqkCJY_1fPE9VDd6oYcfl2NJOUBQY":
                return R.id.dl_ll_id;
        }
        return 0;
    }

    /**
     * Ten IDs in a fixed-size list; every one also has a case in getLayoutId and getPlaylistTitle.
     */
    private List<String> getPlaylistIDs() {
        return Arrays.asList("PLuc1FqkCJY_1lCcDAgbvny0ZUJyVM7qH0",
                "PLuc1FqkCJY_24fju0pWJaeguNQu1tbD3i",
                "PLuc1FqkCJY_2E0pMVwSJEmONB56m_0key",
                "PLuc1FqkCJY_2p4jGl1h0YJa76A9YNfwG1",
                "PLuc1FqkCJY_2aCKViHCKu__WYChqt3-hF",
                "PLuc1FqkCJY_0zVWO8NMR1ok77RpNf-PaP",
                "PLuc1FqkCJY_3CkhvpKh8CpxaH4Jx7-tZQ",
                "PLuc1FqkCJY_1fPE9VDd6oYcfl2NJOUBQY",
                "PLuc1FqkCJY_3jexPM_Y-IoT-8fti4_GIV",
                "PLuc1FqkCJY_0-6n9z8aRGBwQgKCOv_KpL");
    }

    /**
     * Row heading for each ID; an unknown ID gets an empty title.
     */
    private String getPlaylistTitle(String playlist) {
        switch (playlist) {
            case "PLuc1FqkCJY_1lCcDAgbvny0ZUJyVM7qH0":
                return "Listening Exercises Videos";
            case "PLuc1FqkCJY_2aCKViHCKu__WYChqt3-hF":
                return "How to Practice Conversation";
            case "PLuc1FqkCJY_0zVWO8NMR1ok77RpNf-PaP":
                return "Talk to English Didi Videos";
            case "PLuc1FqkCJY_0-6n9z8aRGBwQgKCOv_KpL":
                return "Learn by NEWS videos";
            case "PLuc1FqkCJY_3CkhvpKh8CpxaH4Jx7-tZQ":
                return "Improve English Grammar";
            case "PLuc1FqkCJY_2E0pMVwSJEmONB56m_0key":
                return "Sentence बनाना सीखें";
            case "PLuc1FqkCJY_3jexPM_Y-IoT-8fti4_GIV":
                return "Grammar Weekly Challenge";
            case "PLuc1FqkCJY_2p4jGl1h0YJa76A9YNfwG1":
                return "Build Vocabulary for Conversation";
            case "PLuc1FqkCJY_24fju0pWJaeguNQu1tbD3i":
                return "Common Mistakes in English";
            case "PLuc1FqkCJY_1fPE9VDd6oYcfl2NJOUBQY":
                return "English Learning Tips";
        }
        return "";
    }

    /**
     * A result with zero items is dropped: the map keeps null, no event is posted and no row
     * appears. onError is empty, so a failed load also leaves null until the refresh button
     * retries it.
     */
    private void loadPlaylistData(final String playlistId) {
        coursesRepository.fetchPlaylistItems(
                playlistId).subscribeWith(new DisposableSingleObserver<PlayListData>() {
            @Override
            public void onSuccess(@NonNull PlayListData playlistData) {
                if (playlistData.size() > 0) {
                    playlistMap.put(playlistId, playlistData);
                    EventBus.getDefault().post(new CommonModelForEventBus(
                            playlistId));
                }
            }


            @Override
            public void onError(@NonNull Throwable e) {
            }
        });
    }
}
