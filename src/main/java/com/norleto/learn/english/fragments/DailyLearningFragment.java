/*
 * Shows the daily-learning list: background threads load screens from bundled default JSON, from
 * the server, from a premium month/year request or from the local database, and post the results
 * on the default EventBus. Main-thread subscribers keep only items whose detail is a TipsScreen,
 * put them in screensList, attach a new adapter and swap the progress view for the list. Event
 * types choose the handler: ScreenData comes from the default-data path and triggers init()
 * afterwards, a Screen[] comes from the server and database paths, and Boolean false means the
 * database was empty. A separate playlist fetch adds a single horizontal "English Learning Tips"
 * card. The fragment is registered in onCreate and onResume and unregistered in onStop, so events
 * posted while it is stopped are not delivered to it.
 */
package com.norleto.learn.english.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.adapter.DailyLearningListAdapter;
import com.norleto.learn.english.adapter.PlayListDataAdapter;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.data.model.playlist.PlayListData;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.interfaces.ListItemClickHandler;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.Utils;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.CommonModelForEventBus;
import com.norleto.learn.english.model.contract.OnFragmentScreenSwitch;
import com.norleto.learn.english.model.exception.NorletoException;
import com.norleto.learn.english.vo.pojo.OfflineDbJsonData;
import com.norleto.learn.english.vo.pojo.Screen;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.TipsScreen;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyLearningFragment extends Fragment implements ListItemClickHandler {

    /**
     * Event code posted when the playlist arrives. The CommonModelForEventBus subscriber acts only
     * on this code, so other events of that type are ignored.
     */
    private static final String DL_PL_EVENT_CODE = "DL_PL_LOAD";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so the value is shared by every instance. This class only ever sets it to 1, in
     * onCreateView and removeAllSelections.
     */
    public static int operation = 0;
    View view;
    private OnFragmentScreenSwitch mListener;
    private RecyclerView mDLItemsRV;
    private LinearLayout mProgress;
    private DailyLearningListAdapter adapter;
    private ImageView imageBack, imageRefresh, choose_month;
    private RelativeLayout toolbar;
    private RelativeLayout mainLayout;
    private Button btn_upgrade;
    /**
     * Read from the "isNotification" argument. A value of 1 makes init() fetch as if a
     * notification arrived, makes back open HomeActivity, and enables auto-opening of
     * notificationScreenId.
     */
    private int isNotification = 0;
    /**
     * Screen id to open automatically when launched from a notification. It is set to "" after the
     * first match so the item opens only once.
     */
    private String notificationScreenId = "";
    private CardView premium_tiles;
    /**
     * Backing list for the adapter. Both screen subscribers clear and refill it, and
     * onListItemClicked indexes into it by adapter position.
     */
    private ArrayList<Screen> screensList = new ArrayList<>();
    /**
     * Written in the playlist observer's onSuccess and read by the main-thread subscriber. It
     * stays null when the playlist is empty or the fetch fails.
     */
    private PlayListData dailyLearningPLData = null;

    /**
     * Starts a thread that asks MainActivity's course repository for this fixed playlist. Errors
     * and exceptions are swallowed, so a failure simply means no tile appears. This cast requires
     * the host activity to be a MainActivity.
     */
    private void LoadPlaylist() {

        Thread t = new Thread(new Runnable() {
            public void run() {

                try {
                    ((MainActivity) getActivity()).getCourseRepository().
                            fetchPlaylistItems("PLuc1FqkCJY_1fPE9VDd6oYcfl2NJOUBQY").subscribeWith(new DisposableSingleObserver<PlayListData>() {
                        @Override
                        public void onSuccess(@NonNull PlayListData data) {
                            // An empty playlist leaves the field untouched and posts nothing, so
                            // no tile is built.
                            if (data.size() > 0) {
                                dailyLearningPLData = data;
                                // The view work is handed to a ThreadMode.MAIN subscriber instead
                                // of being done in this callback.
                                EventBus.getDefault().post(new CommonModelForEventBus(DL_PL_EVENT_CODE));
                            }

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }
                    });
                } catch (Exception e) {
                }
            }

        });
        t.start();
    }

    /**
     * Wraps the array so the default-data result reaches its own subscriber, which calls init()
     * afterwards. A bare Screen[] would reach the other handler, which does not.
     */
    class ScreenData {
        public Screen[] getData() {
            return data;
        }

        public void setData(Screen[] data) {
            this.data = data;
        }

        public Screen[] data;
    }

    /**
     * Stores the two strings under "param1" and "param2". onCreate reads only the "isNotification"
     * and "screen_id" keys.
     */
    public static DailyLearningFragment newInstance(String param1, String param2) {
        DailyLearningFragment fragment = new DailyLearningFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * First-run path: shows progress, parses the bundled default data on a thread, stores it, and
     * posts what the database returns as ScreenData. If the parsed array is null or empty, nothing
     * is posted and the progress view stays visible.
     */
    public void addDefaultItem() {
        mDLItemsRV.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    CommonModel model = new CommonModel();
                    OfflineDbJsonData jsonSt = model.getDailyLearningDefaultDataFromJson(getActivity());
                    Screen slist[] = jsonSt.getScreens();

                    if (slist != null && slist.length > 0) {
                        for (int i = 0; i < slist.length; i++) {
                            // Each screen gets the pack's title as its super title before it is
                            // stored.
                            slist[i].setSuperTitle(jsonSt.getTitle());
                        }
                        DatabaseDoor doorhandler = DatabaseDoor.getInstance(getActivity());
                        doorhandler.insertDailyLearingData2(slist);
                        // The posted array is whatever getDailyLearningData2 returns after the
                        // insert, not the parsed array itself.
                        slist = doorhandler.getDailyLearningData2();
                        if (slist != null && slist.length > 0) {
                            Log.e("", "sending data:" + slist.length);
                            ScreenData sData = new ScreenData();
                            sData.setData(slist);
                            EventBus.getDefault().post(sData);
                        } else {
                            // Posted when the database read-back is empty after an insert.
                            NorletoException norletoException = new NorletoException(
                                    "Unable to load data.");
                            EventBus.getDefault().post(norletoException);
                        }
                    }
                } catch (Exception e) {
                    // Any failure while parsing or storing posts a "Server Error!" exception event
                    // instead of data.
                    NorletoException norletoException = new NorletoException(
                            "Server Error!");
                    EventBus.getDefault().post(norletoException);
                    Log.e("", "Lessondata" + e.getMessage());
                    String error = "Exception In Lesson" + e.toString();
                }

            }

        });
        t.start();
    }

    /**
     * Server refresh, used by init() and by the refresh button. It stores the returned screens,
     * records the API hit, clears the notification flag and posts the database contents as
     * Screen[]. A null response or an empty screen list falls back to showDataFromDB().
     */
    public void fetchDailyLearningPackFromServer() {
        mDLItemsRV.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    CommonModel model = new CommonModel();
                    OfflineDbJsonData jsonSt = model.getDailyLearningData(getActivity());
                    if (jsonSt != null) {
                        Screen slist[] = jsonSt.getScreens();
                        if (slist != null && slist.length > 0) {
                            for (int i = 0; i < slist.length; i++) {
                                slist[i].setSuperTitle(jsonSt.getTitle());
                            }
                            DatabaseDoor doorhandler = DatabaseDoor.getInstance(getActivity());
                            doorhandler.insertDailyLearingData2(slist);
                            // Only this path calls dailyLearningApiHit. The premium and default
                            // paths store rows without recording a hit.
                            doorhandler.dailyLearningApiHit();
                            slist = doorhandler.getDailyLearningData2();
                            // Clearing the flag means the next init() no longer takes the
                            // notification branch unless isNotification is 1, and uses
                            // isNeedToHitDailyLearningApi instead.
                            ApplicationSession.saveDailyLearningNotificationRecievedFlag(getActivity(),
                                    false);
                            if (slist != null && slist.length > 0) {
                                Log.e("", "sending data:" + slist.length);
                                EventBus.getDefault().post(slist);
                            } else {
                                NorletoException norletoException = new NorletoException(
                                        "Unable to load data.");
                                EventBus.getDefault().post(norletoException);
                            }
                        } else {
                            // The server answered but had no screens, so the stored rows are shown
                            // instead.
                            showDataFromDB();
                        }
                    } else {
                        Utils.showToast(getActivity(), "Server not responding");
                        showDataFromDB();
                    }


                } catch (Exception e) {
                    // On an exception the database fallback is started and a "Server Error!" event
                    // is posted as well, so both can reach subscribers.
                    showDataFromDB();
                    NorletoException norletoException = new NorletoException(
                            "Server Error!");
                    EventBus.getDefault().post(norletoException);
                    Log.e("", "Lessondata" + e.getMessage());
                    String error = "Exception In Lesson" + e.toString();
                }
            }
        });
        t.start();
    }

    /**
     * Like the server refresh, but it requests one month and year picked in openMonthYearDialog.
     * For example, picker values 3 and the current year arrive here as "3" and that year as
     * strings. It does not record an API hit, and it has no database fallback when an exception
     * occurs.
     */
    public void fetchDailyLearningPackFromServerForPremium(String month, String year) {
        mDLItemsRV.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    CommonModel model = new CommonModel();
                    OfflineDbJsonData jsonSt = model.getDailyLearningDataForPremium(getActivity(), month, year);
                    if (jsonSt != null) {
                        Screen slist[] = jsonSt.getScreens();
                        if (slist != null && slist.length > 0) {
                            for (int i = 0; i < slist.length; i++) {
                                slist[i].setSuperTitle(jsonSt.getTitle());
                            }
                            DatabaseDoor doorhandler = DatabaseDoor.getInstance(getActivity());
                            doorhandler.insertDailyLearingData2(slist);
                            // The list shown is the whole stored table after the insert, not only
                            // the requested month.
                            slist = doorhandler.getDailyLearningData2();
                            ApplicationSession.saveDailyLearningNotificationRecievedFlag(getActivity(),
                                    false);
                            if (slist != null && slist.length > 0) {
                                Log.e("", "sending data:" + slist.length);
                                EventBus.getDefault().post(slist);
                            } else {
                                NorletoException norletoException = new NorletoException(
                                        "Unable to load data.");
                                EventBus.getDefault().post(norletoException);
                            }
                        } else {
                            // An empty reply reads the database inline. If that is empty too, it
                            // posts "Server has no data" rather than the Boolean false that
                            // showDataFromDB posts.
                            Screen[] dailyLearningDatafromJsonOld = DatabaseDoor.getInstance(getActivity())
                                    .getDailyLearningData2();
                            if (dailyLearningDatafromJsonOld != null && dailyLearningDatafromJsonOld.length > 0) {
                                Log.e("", "sending data:" + dailyLearningDatafromJsonOld.length);
                                EventBus.getDefault().post(dailyLearningDatafromJsonOld);
                            } else {
                                NorletoException norletoException = new NorletoException(
                                        "Server has no data");
                                EventBus.getDefault().post(norletoException);
                            }
                        }

                    } else {
                        Utils.showToast(getActivity(), "Server not responding");
                        showDataFromDB();
                    }


                } catch (Exception e) {
                    NorletoException norletoException = new NorletoException(
                            "Server Error!");
                    EventBus.getDefault().post(norletoException);
                    Log.e("", "Lessondata" + e.getMessage());
                    String error = "Exception In Lesson" + e.toString();
                }
            }
        });
        t.start();
    }

    /**
     * Decides between a server fetch and local data. With the notification flag set or
     * isNotification == 1, it logs an opened-notification event and fetches when online. Otherwise
     * it fetches only if the database says a hit is needed and the device is online. Every other
     * case shows stored rows, with a toast when offline.
     */
    public void init() {
        Network network = new Network(getActivity());
        String flagMessage = "NorletoGcmListenerService.isDailyLearningNotificationRecieved:" + ApplicationSession.getDailyLearningNotificationRecievedFlag(getActivity());
        if (ApplicationSession.getDailyLearningNotificationRecievedFlag(getActivity()) || isNotification == 1) {

            Bundle bundle = new Bundle();
            bundle.putString("notification_type", "daily_learning");
            AnalyticsManager.sendAnalyticsEvent(getContext(), "daily_notification_opened", bundle);

            if (network.getConnectivityStatus()) {
                fetchDailyLearningPackFromServer();
            } else {
                Utils.showToast(getActivity(), "Please Connect to Internet to Download Content");
                showDataFromDB();
            }
        } else {
            // Asked only when the screen was not opened for a notification. A false result means
            // the stored rows are used without any network check.
            boolean hitServer = DatabaseDoor.getInstance(getActivity()).isNeedToHitDailyLearningApi();

            if (!hitServer) {
                showDataFromDB();
            } else if (network.getConnectivityStatus()) {
                fetchDailyLearningPackFromServer();
            } else {
                Utils.showToast(getActivity(), "Please Connect to Internet to Download Content");
                showDataFromDB();
            }

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The listener is used for item navigation, so a host that does not implement
            // OnFragmentScreenSwitch fails here on attach rather than later on a click.
            mListener = (OnFragmentScreenSwitch) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Opening this screen resets the unread daily-learning counter to zero.
            AppCommon.setTotalUnReadDailyLearningNotification(getActivity(), 0);

            if (getArguments() != null) {
                // getInt returns 0 when the key is missing, which leaves the normal,
                // non-notification behaviour.
                isNotification = getArguments().getInt("isNotification");
                notificationScreenId = getArguments().getString("screen_id");
            }

            // onResume registers too, and EventBus throws if the same subscriber registers twice,
            // hence the guard.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            DebugHandler.ReportException(getContext(), e);
            DebugHandler.DisplayMessage(getContext(), "Unable to show daily learning");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Builds the views, wires the buttons, and then starts either the default seed or init(),
        // plus the playlist load. Any event handler that touches mDLItemsRV or mProgress relies on
        // these fields being set here.
        view = inflater.inflate(R.layout.fragment_daily_learning_v2, container,
                false);
        mainLayout = (RelativeLayout) view.findViewById(R.id.header_layout);
        mainLayout.setVisibility(View.VISIBLE);
        imageBack = (ImageView) view.findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When launched from a notification there may be nothing behind this screen, so
                // HomeActivity is started before going back. The flag is reset so later back
                // presses go back normally.
                if (isNotification == 1) {
                    Intent startNewActivity = new Intent(getActivity(), HomeActivity.class);
                    startActivity(startNewActivity);
                    isNotification = 0;
                }

                getActivity().onBackPressed();
            }
        });

        mDLItemsRV = (RecyclerView) view.findViewById(R.id.dataContainer);
        // Fixed size lets the RecyclerView skip re-measuring itself when its items change.
        mDLItemsRV.setHasFixedSize(true);
        LinearLayoutManager layoutManagerVertical = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mDLItemsRV.setLayoutManager(layoutManagerVertical);

        mProgress = (LinearLayout) view.findViewById(R.id.layout_progress);

        imageRefresh = (ImageView) view.findViewById(R.id.image_refresh);
        choose_month = (ImageView) view.findViewById(R.id.choose_month);


        operation = 1;
        imageRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsManager.sendAnalyticsEvent(getActivity(), "DailyLearning", "Sync");

                Network n = new Network(getActivity());
                // Refresh always goes to the server when online, whatever
                // isNeedToHitDailyLearningApi says.
                if (n.getConnectivityStatus()) {
                    fetchDailyLearningPackFromServer();
                } else {
                    Utils.showToast(getActivity(), "Internet connection not available!");
                }
            }
        });

        choose_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Network n = new Network(getActivity());
                if (n.getConnectivityStatus()) {
                    try {
                        String email = DatabaseDoor.getInstance(getActivity()).getEmail();
                        // A non-empty email counts as logged in. Otherwise the login dialog is
                        // shown. A null email throws here and ends in the catch, where nothing is
                        // shown.
                        if (!email.equals("")) {
                            openMonthYearDialog().show();
                        } else {
                            AppCommon.showLoginDialog(getContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Utils.showToast(getActivity(), "Internet connection not available!");
                }
            }

        });

        //this is to show premium day to learning button to free user
        boolean isPremium = AppCommon.isPremiumUser(getContext());
        // Non-premium users see the upgrade tile, and its button opens PurchasePremiumActivity.
        if (!isPremium) {
            view.findViewById(R.id.premium_tiles).setVisibility(View.VISIBLE);

            btn_upgrade = (Button) view.findViewById(R.id.btn_upgrade);
            btn_upgrade.setOnClickListener(view -> {
                AnalyticsManager.sendAnalyticsEvent(getContext(), "Premium Upgrade", "Daily Learning");
                Intent startNewActivity = new Intent(getContext(), PurchasePremiumActivity.class);
                getContext().startActivity(startNewActivity);
            });

            TextView title = (TextView) view.findViewById(R.id.premium_tiles_title);
            title.setText("Become Unlimited Access User");
            TextView description = (TextView) view.findViewById(R.id.premium_tiles_description);
            description.setText("Download last 6 Months Daily Learning Articles.");
        }

        // End code for premium

        String defaultMessage = "is default:" + DatabaseDoor.getInstance(getActivity()).isDailyLearningDefault();
        // When isDailyLearningDefault is true, init() runs directly. Otherwise the defaults are
        // seeded first, and the ScreenData handler calls init() once they are shown.
        if (DatabaseDoor.getInstance(getActivity()).isDailyLearningDefault()) {
            init();
        } else {
            addDefaultItem();
        }

        // This runs on every view creation. The tile subscriber checks for an existing card, so
        // the same layout never gets two.
        LoadPlaylist();

        //to log the Analytics event of daily learning opended
        AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), EventConstants.DailyLearningOpened, "");

        return view;
    }

    /**
     * Receives the false posted by showDataFromDB when the table is empty. It hides the progress
     * view but leaves the list in whatever visibility it had.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Boolean data) {
        Utils.showToast(getActivity(), "Server has no data! Please try after sometime.");
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onListItemClicked(int position) {
        // Positions come from the adapter built over screensList, so they index the same filtered
        // list.
        Screen s = screensList.get(position);
        if (s != null) {
            // The item is opened by the key that AppCommon.getDailyLearningKey derives from the
            // screen. The listener routes it to the details screen type.
            String rs = AppCommon.getDailyLearningKey(s);
            mListener.OnScreenContinue(ScreenType.DAILY_LEARNING_DETAILS, rs);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-registers after onStop has unregistered, for example when returning from another
        // screen.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Registration is not sticky, so results posted by background threads after this point are
        // dropped for this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets operation to 1 and shows the header again. toolbar is null-checked because this class
     * never assigns it.
     */
    public void removeAllSelections() {
        operation = 1;
        mainLayout.setVisibility(View.VISIBLE);
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the stored screens on a thread and posts them as Screen[]. An empty table posts
     * Boolean false, and a failure posts the exception itself.
     */
    public void showDataFromDB() {
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    Screen[] dailyLearningDatafromJsonOld = DatabaseDoor.getInstance(getActivity())
                            .getDailyLearningData2();
                    if (dailyLearningDatafromJsonOld != null && dailyLearningDatafromJsonOld.length > 0) {
                        Log.e("", "showToast:fromDB" + dailyLearningDatafromJsonOld.length);
                        EventBus.getDefault().post(dailyLearningDatafromJsonOld);
                    } else {
                        EventBus.getDefault().post(false);
                    }
                } catch (Exception e) {
                    EventBus.getDefault().post(e);
                }
            }
        });
        t.start();
    }

    /**
     * Any exception event, including those posted by showDataFromDB, only restores the list and
     * hides progress. It does not change the list contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Exception e) {
        mDLItemsRV.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    /**
     * Handles results from the server, premium and database paths. Non-empty input rebuilds
     * screensList with TipsScreen items only and attaches a new adapter. An empty array keeps the
     * previous adapter and just reveals the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Screen[] dailyLearningData) {
        DatabaseDoor doorhandler = DatabaseDoor.getInstance(getActivity());
        // The API hit is recorded by the server fetch that stored the rows, not here.
        Screen mData[] = dailyLearningData;
        Log.e("", "mData object size:" + mData.length);
        // Exceptions while filtering or building the adapter are only logged. The visibility
        // switch below still runs.
        if (mData.length > 0) {
            try {

                screensList.clear();
                for (int i = 0; i < mData.length; i++) {
                    Screen s = mData[i];
                    if (s.getDetail() != null && s.getDetail() instanceof TipsScreen) {
                        screensList.add(s);
                        // opened from a notification: jump straight to the matching item
                        if (isNotification == 1 && notificationScreenId != "")
                            if (s.getScreeenId().equalsIgnoreCase(notificationScreenId)) {
                                // Cleared before opening, so a later delivery of the same data
                                // does not open the item again.
                                notificationScreenId = "";
                                openDailyLearningItem(s);
                            }
                    }
                }

                // A new adapter is attached on every delivery instead of the old one being
                // updated.
                adapter = new DailyLearningListAdapter(getContext(), screensList, this);
                mDLItemsRV.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("", "exc:" + e);
            }
        }
        mDLItemsRV.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }

    /**
     * A null check is needed because this can run on an event after the fragment has lost its
     * listener.
     */
    private void openDailyLearningItem(Screen screen) {
        String rs = AppCommon.getDailyLearningKey(screen);
        if (mListener != null) mListener.OnScreenContinue(ScreenType.DAILY_LEARNING_DETAILS, rs);
    }

    /**
     * Builds the playlist card on the main thread once per layout. It returns early if the data is
     * empty or a child with id dl_ll_id already exists in playlist_tile_ll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonModelForEventBus commonModelForEventBus) {
        if (commonModelForEventBus != null && commonModelForEventBus.getEventCode() != null && commonModelForEventBus.getEventCode().equalsIgnoreCase(DL_PL_EVENT_CODE)) {
            if (dailyLearningPLData == null || dailyLearningPLData.size() < 1) return;
            LinearLayout myLl = (LinearLayout) view.findViewById(R.id.playlist_tile_ll);
            int childs = myLl.getChildCount();
            if (childs > 0) {
                for (int i = 0; i < childs; i++) {
                    View v = myLl.getChildAt(i);
                    if (v != null && v.getId() == R.id.dl_ll_id) {
                        return;
                    }
                }
            }
            // Inflated with no parent. The card is attached by addView at the end of this handler.
            View card_list_item = LayoutInflater.from(getContext()).inflate(R.layout.course_card_list_item, null);
            RecyclerView mRecyclerView = (RecyclerView) card_list_item.findViewById(R.id.recycler_view_list);
            mRecyclerView.setHasFixedSize(true);
            // Despite the variable name, this manager is horizontal, so the playlist scrolls
            // sideways.
            LinearLayoutManager layoutManagerVertical = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

            mRecyclerView.setLayoutManager((layoutManagerVertical));
            PlayListDataAdapter mAdapter = new PlayListDataAdapter(getActivity(), dailyLearningPLData);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            TextView mTitle = (TextView) card_list_item.findViewById(R.id.itemTitle);

            TextView mType = (TextView) card_list_item.findViewById(R.id.courseTypeTv);
            mType.setVisibility(View.GONE);

            mTitle.setText("English Learning Tips");

            TextView mButton = card_list_item.findViewById(R.id.btnMore);
            mButton.setText(getResources().getText(R.string.see_all));

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "See all" opens the same playlist id that LoadPlaylist fetched.
                    AppCommon.openPlayList(getContext(), "PLuc1FqkCJY_1fPE9VDd6oYcfl2NJOUBQY");
                }
            });

            // Tagging the card with this id is what the duplicate check above looks for.
            card_list_item.setId(R.id.dl_ll_id);
            myLl.addView(card_list_item);
        }
    }

    /**
     * Handles the default-seed result. It filters and shows the data like the Screen[] handler,
     * but without the notification auto-open, and then calls init(). If init() fetches or reads
     * from the database, a second delivery can replace this list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenData dailyLearningData) {
        screensList.clear();
        Screen mData[] = dailyLearningData.getData();
        Log.e("", "mData object size:" + mData.length);
        if (mData.length > 0) {
            try {

                for (int i = 0; i < mData.length; i++) {
                    Log.e("", "data:" + mData[i].getTitle() + "," + mData[i].getDateModified());
                    Log.e(",", ",isStart:" + mData[i].isStart());
                    Screen s = mData[i];
                    if (s.getDetail() != null && s.getDetail() instanceof TipsScreen) {
                        screensList.add(s);
                    }
                }

                adapter = new DailyLearningListAdapter(getContext(), screensList, this);
                mDLItemsRV.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                Log.e("", "exc:" + e);
            }
        }
        mDLItemsRV.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
        // Runs after the defaults are on screen. On first run this is what triggers the server
        // check or the database reload.
        init();
    }

    /**
     * Builds the premium sync dialog with a month picker and a year picker. Picking "Sync" sends
     * the picked values to the premium fetch for premium users, and shows the upsell dialog to
     * everyone else.
     */
    private Dialog openMonthYearDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        Calendar now = Calendar.getInstance();

        final View dialoglayout = inflater.inflate(R.layout.date_picker_dialog_premium, null);
        TextView sync_txt = (TextView) dialoglayout.findViewById(R.id.sync_txt);
        sync_txt.setText("Sync Monthly Daily Learning Data");
        final NumberPicker numberPickerMonth = (NumberPicker) dialoglayout.findViewById(R.id.picker_month);
        final NumberPicker numberPickerYear = (NumberPicker) dialoglayout.findViewById(R.id.picker_year);
        String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};

        numberPickerMonth.setWrapSelectorWheel(true);
        // NumberPicker shows displayed values by index from the minimum. With min 1 and max 12,
        // value 1 shows "Jan" and value 12 shows "Dec".
        numberPickerMonth.setDisplayedValues(months);
        numberPickerMonth.setMinValue(1);

        int year = now.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 6 means July.
        int month = now.get(Calendar.MONTH);

        int lastYear = Utils.getLastYear();
        // From July onward only the current year can be picked. Before July the range starts at
        // Utils.getLastYear(), so a user in March can also choose a month of the earlier year.
        numberPickerYear.setMinValue(month >= 6 ? year : lastYear);
        numberPickerYear.setMaxValue(year);
        numberPickerYear.setValue(year);
        numberPickerMonth.setMaxValue(12);

        alertDialogBuilder.setView(dialoglayout)
                .setPositiveButton("Sync", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        Bundle bundle = new Bundle();
                        bundle.putString("origin_source", "daily_learning");
                        AnalyticsManager.sendAnalyticsEvent(getContext(), "DL_sync_data", bundle);

                        // Premium status is checked again when Sync is pressed, not taken from
                        // when the dialog opened.
                        boolean isPremium = AppCommon.isPremiumUser(getActivity());
                        if (isPremium) {
                            // The month is sent as its picker value, 1 to 12, not as the displayed
                            // label.
                            fetchDailyLearningPackFromServerForPremium(String.valueOf(numberPickerMonth.getValue()), String.valueOf(numberPickerYear.getValue()));
                        } else {
                            showPremiumDialog();
                        }

                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        return alertDialog;
    }

    /**
     * Full-screen translucent upsell with two actions. "ratenow" logs an event, opens
     * PurchasePremiumActivity and closes the dialog, and "later" only closes it.
     */
    private void showPremiumDialog() {

        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.rate_premium_box);

        TextView ratenow = (TextView) dialog.findViewById(R.id.ratenow);
        TextView later = (TextView) dialog.findViewById(R.id.later);

        ratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("origin_source", "daily_learning_dialog_box");
                AnalyticsManager.sendAnalyticsEvent(getContext(), "premium_upgrade_now", bundle);
                Intent intent = new Intent(getActivity(), PurchasePremiumActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Nothing is unregistered here. onStop has already removed the EventBus registration by the
     * time the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }
}
