/*
 * Shows the book store as one horizontal list per category, stacked in a vertical container.
 * loadBookStore fetches the catalog from the host activity's CoursesRepository, groups the items
 * by category, swaps the result into storeMap and posts an event tagged EVENT_CODE.
 * onEventMainThread then rebuilds the rows from that map on the main thread. When the map is
 * empty, it shows a refresh layout whose button starts another load instead. The fragment
 * registers on the bus in onCreate, unregisters in onPause and onStop, and re-registers and
 * redraws in onResume.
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
import com.norleto.learn.english.adapter.BookStoreListDataAdapter;
import com.norleto.learn.english.di.data.model.bookstore.BookStoreCatalog;
import com.norleto.learn.english.di.data.model.bookstore.BookStoreCatalogItem;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.model.CommonModelForEventBus;

import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookStoreFragment extends Fragment
{
    public static String TAG = BookStoreFragment.class.getSimpleName();

    /**
     * Tag of load-finished events; the handler ignores bus events that carry any other code.
     */
    private static String EVENT_CODE = "BOOK_STORE_LOAD";
    /**
     * Root of the inflated layout. The handler finds the row container and the refresh views
     * through it, so it must be set before a load event is handled.
     */
    View         view = null;
    /**
     * Taken from HomeActivity in onCreateView; stays null if the host is some other activity.
     */
    CoursesRepository coursesRepository = null;
    /**
     * Category name to its items. It is replaced by the load callback and read in the main-thread
     * handler.
     */
    volatile Map<String, List<BookStoreCatalogItem>> storeMap = new HashMap<>();

    /**
     * Builds the groups in a fresh map. An empty result or an error posts the event with an empty
     * map, so the refresh layout shows.
     */
    private void loadBookStore() {
        // A new map is built for each load, so storeMap is replaced whole and a reader never sees
        // a half-filled grouping.
        final Map<String, List<BookStoreCatalogItem>> newMap = new HashMap<>();

        coursesRepository.fetchBookStoreCatalog()
                .subscribeWith(new DisposableSingleObserver<BookStoreCatalog>() {
                    @Override
                    public void onSuccess(@io.reactivex.annotations.NonNull BookStoreCatalog result) {
                        if (result.size() > 0 ) {
                            for (BookStoreCatalogItem bcItem : result) {
                                // Items keep catalog order within a category. For example, Grammar
                                // A, Stories B, Grammar C gives {Grammar: [A, C], Stories: [B]}.
                                if (newMap.containsKey(bcItem.getCategory())) {
                                    newMap.get(bcItem.getCategory()).add(bcItem);
                                }
                                else {
                                    List <BookStoreCatalogItem> l = new ArrayList<>();
                                    l.add(bcItem);
                                    newMap.put(bcItem.getCategory(), l);
                                }
                            }
                        }
                        storeMap = newMap;
                        EventBus.getDefault().post(new CommonModelForEventBus(EVENT_CODE));
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable error) {
                        // onError receives the still-empty map, so to the handler an error looks
                        // the same as an empty catalog.
                        storeMap = newMap;
                        EventBus.getDefault().post(new CommonModelForEventBus(EVENT_CODE));
                    }
                });
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment BookStoreFragment.
     */
    public static BookStoreFragment newInstance() {
        BookStoreFragment fragment = new BookStoreFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public BookStoreFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        getArguments();

        // Because the fragment registers here, the first onResume finds it already registered and
        // skips its redraw; the first rows come from the load event.
        EventBus.getDefault().register(this); // for listening to events
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    )
    {
        // Inflate the layout for this fragment
        view =  inflater.inflate(R.layout.section_list_fragment, container, false);

        // If the host is not a HomeActivity, the cast throws, the exception is swallowed and no
        // load starts, so the inflated layout stays empty.
        try {
            coursesRepository = ((HomeActivity) getActivity()).getCoursesRepository();

            // Starts the load off the main thread; results come back only through the bus event.
            new Thread(new Runnable() {
                public void run() {
                    loadBookStore();
                }
            }).start();


        }
        catch (Exception ex) {
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) // subscribed to events
    public void onEventMainThread(CommonModelForEventBus cm) {
        // Also null-checks the event and its code; the code comparison ignores case.
        if (cm != null && cm.getEventCode() != null && cm.getEventCode().equalsIgnoreCase(EVENT_CODE)) {
            try {
                // Reads the volatile field once, so the whole redraw uses one map even if a
                // refresh replaces it meanwhile.
                Map<String, List<BookStoreCatalogItem>> storeMap = this.storeMap;
                if (storeMap.size() > 0) {
                    LinearLayout     ll    = (LinearLayout) view.findViewById(R.id.section_list_ll);
                    // Clears old rows first, so redraws from onResume or from a refresh do not
                    // stack duplicate rows.
                    ll.removeAllViews();

                    List<String> allCatalog = new ArrayList<>(storeMap.keySet());
                    // The category order is shuffled on every redraw.
                    Collections.shuffle(allCatalog);

                    for (String course : allCatalog) {
                        View v2 = LayoutInflater.from(getContext()).inflate(R.layout.course_card_list_item, null);

                        RecyclerView myrv = (RecyclerView) v2.findViewById(R.id.recycler_view_list);
                        myrv.setHasFixedSize(true);
                        myrv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

                        List<BookStoreCatalogItem> listSubCategories = storeMap.get(course);
                        // Shuffles the list stored in the map in place, so the book order within a
                        // category also changes on each redraw.
                        Collections.shuffle(listSubCategories);

                        RecyclerView.Adapter myAdapter = new BookStoreListDataAdapter(listSubCategories);
                        myrv.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();

                        TextView itemTitle = (TextView) v2.findViewById(R.id.itemTitle);
                        // The title is the category plus " Books", so "Grammar" gives "Grammar
                        // Books".
                        itemTitle.setText(course + " Books");

                        final TextView courseTypeTv=(TextView)v2.findViewById(R.id.courseTypeTv);
                        // The course-type label and the More link are hidden, since book rows use
                        // neither.
                        courseTypeTv.setVisibility(View.GONE);

                        TextView btnMore = (TextView) v2.findViewById(R.id.btnMore);
                        btnMore.setVisibility(View.GONE);
                        ll.addView(v2);
                    }


                    // Rows were drawn, so the refresh prompt is hidden.
                    final LinearLayout refreshLL = (LinearLayout) view.findViewById(R.id.layout_refresh_home);
                    refreshLL.setVisibility(View.GONE);

                } else {
                    final LinearLayout refreshLL = (LinearLayout) view.findViewById(R.id.layout_refresh_home);
                    refreshLL.setVisibility(View.VISIBLE);

                    TextView btnRefresh = (TextView) view.findViewById(R.id.btnRefresh);
                    // Hides the prompt and reloads on a new thread. The resulting event either
                    // draws the rows or shows the prompt again.
                    btnRefresh.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            refreshLL.setVisibility(View.GONE);

                            new Thread(new Runnable() {
                                public void run() {
                                    loadBookStore();
                                }
                            }).start();
                        }
                    });
                }

            } catch (Exception ex) {
            }
        }
    }

    /**
     * A load that finishes while paused reaches no subscriber; onResume rebuilds the rows.
     */
    @Override
    public void onPause() {

        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            // Redraw from the current map, since load events are not delivered while paused.
            onEventMainThread(new CommonModelForEventBus(EVENT_CODE));
        }
    }

    /**
     * Unregisters on stop as well; the next onResume registers again and redraws from storeMap.
     */
    @Override
    public void onStop() {

        super.onStop();
        EventBus.getDefault().unregister(this);
    }

}
