/*
 * Shows a list of daily news articles read from the local database, refreshes that list from the
 * server on worker threads, adds a horizontal card of news playlist videos, and shows an upgrade
 * tile to users who are not premium. The worker threads never touch views. They post a String
 * code, an article array or an exception through EventBus, and the main-thread subscribers at the
 * bottom switch between the progress, message and list views and build the adapters. Two pieces of
 * state are shared between threads: the database, which holds fetched articles until the
 * subscriber reads them, and newsPLData, which the playlist worker writes and the subscriber
 * reads. The fragment registers with EventBus in onCreate and unregisters in onDestroy, and
 * onCreateView binds the views before init and the fetches use them.
 */
package com.norleto.learn.english.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.NewsActivity;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.adapter.PlayListDataAdapter;
import com.norleto.learn.english.di.data.model.playlist.PlayListData;
import com.norleto.learn.english.di.data.model.playlist.PlayListItem;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.exception.NorletoException;
import com.norleto.learn.english.ui.view.DividerItemDecoration;
import com.norleto.learn.english.vo.NewsArticle;
import com.norleto.learn.english.vo.NewsVO;
import com.norleto.learn.english.vo.pojo.Screen;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment must implement the {@link OnListFragmentInteractionListener}
 * interface.
 */
public class NewsItemListFragment extends Fragment {

    /**
     * Event codes are posted as plain Strings and matched case-insensitively in
     * onEventMainThread(String). Each code differs from the others, so a posted code runs at most
     * one of its three branches.
     */
    private static final String SHOW_NEWS_ERROR_EVENT_CODE = "show_news_error_event";
    private static final String NEWS_PL_EVENT_CODE = "news_pl_event";

    private Button btn_upgrade;
    private CardView premium_tiles;
    private TextView premium_tiles_title, premium_tiles_description;
    private OnListFragmentInteractionListener mListener;
    /**
     * Rebuilt on every show-news event from a fresh database read, rather than updated in place.
     */
    private MyNewsItemRecyclerViewAdapter listviewadapter;
    FastScrollRecyclerView recyclerView;
    /**
     * mProgress, mText and recyclerView are switched together to show a loading, empty-or-error,
     * or list state.
     */
    private LinearLayout mProgress;
    private TextView mText;
    private static final String SHOW_NEWS_EVENT_CODE = "show_news_event";
    private String year, month;
    SwipeRefreshLayout pullToRefresh;
    Context ctx;
    Context context;

    FirebaseRemoteConfig firebaseRemoteConfig;
    private TextView discount;
    /**
     * 21600 seconds is 6 hours. It is passed to fetch, and that argument sets the minimum interval
     * for that call in place of the 12-hour value in the settings.
     */
    public static final long cacheExpirationSeconds = 21600;

    CoursesRepository coursesRepository = null;
    /**
     * Written by the playlist worker thread and read only after NEWS_PL_EVENT_CODE reaches the
     * main-thread subscriber, so the subscriber sees the stored data.
     */
    PlayListData newsPLData = null;
    /**
     * Kept so the playlist subscriber can find its container after onCreateView has returned.
     */
    View view = null;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public NewsItemListFragment() {
    }

    /**
     * Does nothing when coursesRepository is still null, so onCreateView must assign it before
     * calling this. An empty playlist posts no event, which leaves the playlist container as it
     * was.
     */
    private void fetchNewsPlaylistItems() {
        new Thread(new Runnable() {
            public void run() {
                if (coursesRepository != null) {
                    coursesRepository.fetchPlaylistItems("PLuc1FqkCJY_0-6n9z8aRGBwQgKCOv_KpL").subscribeWith(new DisposableSingleObserver<PlayListData>() {
                        @Override
                        public void onSuccess(@NonNull PlayListData data) {
                            if (data.size() > 0) {
                                newsPLData = data;
                                EventBus.getDefault().post(NEWS_PL_EVENT_CODE);
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // Playlist errors are ignored.
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Runs on a worker thread. Articles go into both the daily and previous-day tables, and
     * SHOW_NEWS_EVENT_CODE is posted whenever the fetch completes without an exception. Any
     * exception posts the error code instead.
     */
    public void fetchDailyNewsFromServer() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    CommonModel nModel = new CommonModel();
                    NewsVO daily_news_data = nModel.getDailyNewsData(getActivity());

                    if (daily_news_data != null) {
                        NewsArticle[] newsArticles = daily_news_data.getNewsArticles();
                        if (newsArticles != null && newsArticles.length > 0) {
                            // Both inserts run only when the server returned at least one article.
                            // An empty or null response leaves the stored tables unchanged.
                            DatabaseDoor.getInstance(getActivity()).insertDailyNewsData(newsArticles);

                            // Saving all the news as previous news
                            DatabaseDoor.getInstance(getActivity()).insertPreviousDayNewsDataSandy(newsArticles);
                        }
                    }

                    // Shows the stored list, or the empty-state text when nothing is stored.
                    EventBus.getDefault().post(SHOW_NEWS_EVENT_CODE);

                    // These bookkeeping calls run only after the show event has been posted. An
                    // exception here still posts the error code from the catch block.
                    ApplicationSession.saveDailyNewsNotificationRecievedFlag(getActivity(), false);
                    DatabaseDoor.getInstance(getContext()).dailyNewsApiHit();
                } catch (Exception e) {
                    EventBus.getDefault().post(SHOW_NEWS_ERROR_EVENT_CODE);
                }
            }
        }).start();
    }

    /**
     * Must be called on the main thread, because it changes view visibility before starting the
     * worker. Each outcome is posted as a different event type: NewsArticle[], Screen[], or
     * NorletoException.
     */
    public void fetchDailyNewsFromServerForPremium(String month, String year) {
        // Puts the screen into the loading state first. One of the posted events must later bring
        // it out of that state.
        mProgress.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        mText.setVisibility(View.GONE);
        new Thread(new Runnable() {
            public void run() {
                try {
                    CommonModel nModel = new CommonModel();
                    NewsVO daily_news_data = nModel.getDailyNewsDataForPremium(getActivity(), month, year);

                    if (daily_news_data != null) {
                        NewsArticle[] newsArticles = daily_news_data.getNewsArticles();
                        if (newsArticles != null && newsArticles.length > 0) {
                            DatabaseDoor.getInstance(getActivity()).insertDailyNewsData(newsArticles);

                            EventBus.getDefault().post(newsArticles);
                        } else {
                            // When the server sends no articles, the stored learning screens are
                            // posted instead. Only when those are also empty does this fall
                            // through to the "no data" exception.
                            Screen[] screens = DatabaseDoor.getInstance(getActivity()).getDailyLearningData2();
                            if (screens != null && screens.length > 0) {
                                Log.e("", "sending data:" + screens.length);
                                EventBus.getDefault().post(screens);
                            } else {
                                NorletoException norletoException = new NorletoException("Server has no data");
                                EventBus.getDefault().post(norletoException);
                            }

                        }
                    } else {
                        // Server did not respond.
                        NorletoException norletoException = new NorletoException("Server Not Responding");
                        EventBus.getDefault().post(norletoException);
                    }

                } catch (Exception e) {

                    // Any thrown exception, including one from the database calls, is turned into
                    // a NorletoException so that the screen leaves the loading state.
                    NorletoException norletoException = new NorletoException("Server Error!");
                    EventBus.getDefault().post(norletoException);

                    Log.e("", "Lessondata" + e.getMessage());
                }
            }
        }).start();
    }


    public void fetchdiscountFromRemoteConfig() {
        // The settings are applied asynchronously and are not awaited. The fetch below sets its
        // own interval, so it does not rely on them.
        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(TimeUnit.HOURS.toSeconds(12))
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        firebaseRemoteConfig.fetch(cacheExpirationSeconds).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@androidx.annotation.NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // activate only runs after a successful fetch. A failed fetch leaves the
                    // values that were active before.
                    firebaseRemoteConfig.activate();
                }
            }
        });
    }


    /**
     * Decides whether to show stored news, fetch fresh news, or do both. It needs mText,
     * recyclerView and mProgress to be bound already, because it sets their visibility first.
     */
    public void init() {
        try {
            mText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            mProgress.setVisibility(View.VISIBLE);
            boolean isBlankNews = false;
            List<NewsArticle> daily_news_titles = DatabaseDoor.getInstance(getActivity()).getDailyNewsData();

            // Stored articles are shown at once, so cached news appears even while a fetch runs
            // below. With none stored, the saved notification id is reset to 0.
            if (daily_news_titles != null && daily_news_titles.size() > 0) {
                EventBus.getDefault().post(SHOW_NEWS_EVENT_CODE);
            } else {
                isBlankNews = true;
                ApplicationSession.saveTodaysNewsNotificationId(getContext(), 0L);
            }

            Network whichnetwork = new Network(getActivity());

            boolean need_to_hit_daily_news_api = DatabaseDoor.getInstance(getActivity()).isNeedToHitDailyNewsApi();

            // Online, a fetch runs when nothing is stored, when the notification flag is set, or
            // when the database reports that the API should be hit. Example: stored list
            // non-empty, flag false, need flag false gives no fetch, and the cached list stays.
            if (whichnetwork.getConnectivityStatus()) {
                if (isBlankNews || (ApplicationSession.getDailyNewsLearningNotificationRecievedFlag(getActivity())
                        || need_to_hit_daily_news_api)) {
                    fetchDailyNewsFromServer();

                }
            } else if (isBlankNews) {
                // Offline with nothing stored, the show event finds an empty list and switches to
                // the message view, so the screen does not stay on the progress view. Offline with
                // stored news, the event was already posted above.
                EventBus.getDefault().post(SHOW_NEWS_EVENT_CODE);
            }
        } catch (Exception e) {
            // Any failure while reading the database or checking the network ends in the error
            // state rather than the loading state.
            DebugHandler.DisplayMessage(getContext(), "Unable to load News Data");
            EventBus.getDefault().post(SHOW_NEWS_ERROR_EVENT_CODE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that is not a listener makes attach fail with a RuntimeException.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps re-creation
        // from failing. Registering here, before the views exist, means an early event can meet
        // unbound view fields.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_item_list, container, false);

        context = view.getContext();

        // The cast assumes the host is a NewsActivity. Any other host throws a ClassCastException
        // here.
        coursesRepository = ((NewsActivity)getActivity()).getCourseRepository();

        fetchdiscountFromRemoteConfig();

            // The list, progress and text views must be bound before init and pullToRefresh use
            // them below.
            recyclerView = view.findViewById(R.id.list);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // 1 = vertical divider orientation
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));

        mProgress = (LinearLayout) view.findViewById(R.id.layout_progress);
        mText = (TextView) view.findViewById(R.id.mtext);
        mProgress.setVisibility(View.VISIBLE);
        mText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);

        pullToRefresh = view.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Network network = new Network(getActivity());
                if (network.getConnectivityStatus()) {
                    // A refresh started while the progress view is hidden resets to the loading
                    // state and puts a new instance of this fragment in list_frag. In both cases
                    // this instance then starts its own fetch.
                    if (mProgress.getVisibility() == View.GONE) {
                        mText.setVisibility(View.GONE);
                        mProgress.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        getActivity().getSupportFragmentManager().beginTransaction()
                                .replace(R.id.list_frag, new NewsItemListFragment())
                                .commit();
                    }
                    fetchDailyNewsFromServer();
                } else {
                    Utils.showToast(getActivity(), "No Internet Connection");
                }
                // The refresh spinner stops at once. Progress is shown by mProgress, not by the
                // swipe layout.
                pullToRefresh.setRefreshing(false);
            }
        });

        // Premium users only get the tile hidden. The upgrade button and tile listeners are wired
        // only for others.
        if(!AppCommon.isPremiumUser(getContext())) {
            btn_upgrade = view.findViewById(R.id.btn_upgrade);
            btn_upgrade.setOnClickListener(v -> {
                AnalyticsManager.sendAnalyticsEvent(context, "Premium Upgrade", "News");
                Intent intent = new Intent(context, PurchasePremiumActivity.class);
                context.startActivity(intent);
            });

            premium_tiles = view.findViewById(R.id.premium_tiles);
            premium_tiles.setVisibility(View.VISIBLE);
            premium_tiles.setOnClickListener(v -> {
                AnalyticsManager.sendAnalyticsEvent(context, "Premium Upgrade", "News");
                Intent intent = new Intent(context, PurchasePremiumActivity.class);
                context.startActivity(intent);
            });
            premium_tiles_title = view.findViewById(R.id.premium_tiles_title);
            premium_tiles_title.setText("Become Premium User");

            premium_tiles_description = view.findViewById(R.id.premium_tiles_description);
            premium_tiles_description.setText("Download previous news" + "\n" + "and previous daily learning");
        }
        else {
            view.findViewById(R.id.premium_tiles).setVisibility(View.GONE);
        }

        // init may post the show event right away, and the playlist worker posts its event later.
        // Both are handled on the main thread after this method returns.
        init();
        fetchNewsPlaylistItems();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Adapters built after detach receive a null listener.
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(NewsArticle item);
    }

    /**
     * Exceptions posted by the fetch code, including NorletoException when it is an Exception
     * subtype, land here. They hide the list and the progress view and show the text view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Exception e)
    {
        // Guarded because an exception event can arrive between onCreate, where registration
        // happens, and onCreateView, where these fields are set. The catch then absorbs the
        // resulting exception.
        try {
            mText.setVisibility(View.VISIBLE);
            mProgress.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String str) {
        if (str != null && str.equalsIgnoreCase(NEWS_PL_EVENT_CODE)) {
            if (newsPLData != null && newsPLData.size() > 0) {
                // The playlist items are put into a new PlayListData before they go to the
                // adapter, so the adapter does not hold the list the worker thread stored.
                PlayListData data = new PlayListData();
                Iterator<PlayListItem> itr = this.newsPLData.iterator();
                while (itr.hasNext()) data.add(itr.next());

                LinearLayout mContainer = (LinearLayout)view.findViewById(R.id.playlist_tiles_ll);
                // Clearing the container first means a repeated playlist event replaces the card
                // instead of adding a second one.
                mContainer.removeAllViews();
                // Inflated with no parent, so the card gets its layout parameters when addView
                // attaches it below.
                View layout = LayoutInflater.from(getContext()).inflate(R.layout.course_card_list_item, null);
                RecyclerView recyler_view = (RecyclerView) layout.findViewById(R.id.recycler_view_list);
                recyler_view.setHasFixedSize(true);
                recyler_view.setVisibility(View.VISIBLE);

                // Horizontal manager, so the videos scroll sideways inside the single card.
                recyler_view.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                PlayListDataAdapter plDataAdapter = new PlayListDataAdapter(getActivity(), data);

                recyler_view.setAdapter(plDataAdapter);
                plDataAdapter.notifyDataSetChanged();

                TextView itemTitle = layout.findViewById(R.id.itemTitle);
                itemTitle.setText("Learn by NEWS videos");

                TextView caption = (TextView) layout.findViewById(R.id.courseTypeTv);
                caption.setVisibility(View.GONE);

                TextView seeAll = layout.findViewById(R.id.btnMore);
                seeAll.setText(getResources().getText(R.string.see_all));
                seeAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppCommon.openPlayList(getContext(), "PLuc1FqkCJY_0-6n9z8aRGBwQgKCOv_KpL");
                    }
                });

                mContainer.addView(layout);
            }
        }
        if (str != null && str.equalsIgnoreCase(SHOW_NEWS_EVENT_CODE)) {
            try {
                mText.setVisibility(View.GONE);
                // The list is made visible before the database read. The empty branch below hides
                // it again and shows the message view.
                recyclerView.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                List<NewsArticle> daily_news_titles = DatabaseDoor.getInstance(getActivity()).getDailyNewsData();
                if (daily_news_titles != null && daily_news_titles.size() > 0) {
                    try {
                        // The list is reversed, so the last stored article comes first, and its id
                        // is saved as today's notification id. Example: stored [a, b, c] is shown
                        // as c, b, a, and c's id is saved.
                        Collections.reverse(daily_news_titles);
                        ApplicationSession.saveTodaysNewsNotificationIdString(getContext(), daily_news_titles.get(0).getId());
                        listviewadapter = new MyNewsItemRecyclerViewAdapter(daily_news_titles, mListener);
                        recyclerView.setAdapter(listviewadapter);
                        listviewadapter.notifyDataSetChanged();
                    } catch (Exception e) {/* */}
                } else {
                    mText.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    // Returning here skips the error-code check below, which could not match
                    // anyway, since this call came with the show code.
                    return;
                }
            } catch (Exception e) {
                DebugHandler.DisplayMessage(getContext(), "Error in loading News");
            }
        }
        if (str != null && str.equalsIgnoreCase(SHOW_NEWS_ERROR_EVENT_CODE)) {
            // The list view's visibility is left unchanged here. Only the progress view and the
            // message view are switched.
            mProgress.setVisibility(View.GONE);
            mText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Premium fetch results arrive here; the articles are already saved to the database by then,
     * so the stored list is shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsArticle[] newsArticles){
        // The array itself is not used. Display always comes from the database, which the premium
        // fetch filled before posting.
        onEventMainThread(SHOW_NEWS_EVENT_CODE);
    }


}
