/*
 * Shows one news article's English and Hindi text side by side. The article is loaded from the
 * local database on a background thread and comes back on the main thread through the default
 * EventBus. onCreateView builds the views and, when a news id was passed, calls init, which starts
 * showDataFromDB; onEventMainThread then fills both text views, turns their HTML links into
 * clickable spans and swaps the progress layout for the content. Touching the English text makes
 * the Hindi text follow its scroll position, and touching the Hindi text stops that. Back, delete
 * and bookmark actions go to the hosting activity through OnFragmentNewsInteractionListener.
 */
package com.norleto.learn.english.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norleto.learn.english.R;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.helpers.Text2SpeechHandler;
import com.norleto.learn.english.model.WordDetails;
import com.norleto.learn.english.vo.NewsArticle;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsArticleDetailFragment extends Fragment {
    private OnFragmentNewsInteractionListener mListener;
    private String mParam1;
    private String mParam2;
    /**
     * Both values are read from the arguments in onCreate; a null newsId means no article is
     * loaded and the progress layout stays visible.
     */
    private String newsId, newsHeadline;
    private View view;
    private TextView textWordEnglish, textWordHindi, englishContentView, hindiContentView;
    private LinearLayout meaningCard, mProgress, mContent;
    private ScrollView englishContentScroll;
    private boolean isBookmarked = false;
    /**
     * The observer that scrollListener is added to, kept so the Hindi touch handler can remove the
     * listener again.
     */
    private ViewTreeObserver observer;
    private Text2SpeechHandler t2sHandler = null;
    /**
     * The English touch handler sets this to true and the Hindi touch handler sets it to false;
     * scrollListener only copies the scroll position while it is true.
     */
    private boolean doNeedScroll = true;

    /*
    To get the instance of the newsDetailFragment*/
    public static NewsArticleDetailFragment newInstance(String param1, String param2) {
        // param1 is stored under "newsId" and param2 under "newsHeadline", the keys onCreate reads
        // back.
        NewsArticleDetailFragment fragment = new NewsArticleDetailFragment();
        Bundle args = new Bundle();
        args.putString("newsId", param1);
        args.putString("newsHeadline", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public NewsArticleDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity does not implement the listener,
        // and every back and menu action goes through mListener.
        mListener = (OnFragmentNewsInteractionListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            newsId = getArguments().getString("newsId");
            newsHeadline = getArguments().getString("newsHeadline");
            // newInstance does not add this key, so getBoolean returns false unless a caller puts
            // it in the arguments another way.
            isBookmarked = getArguments().getBoolean("isBookmarked");
        } else {
            newsId = null;
        }
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Created here and released in onDestroy.
        t2sHandler = new Text2SpeechHandler(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_news_article_detail, container, false);

        englishContentView = (TextView) view.findViewById(R.id.english_content);
        hindiContentView = (TextView) view.findViewById(R.id.hindi_content);

        TextView headlineView = (TextView) view.findViewById(R.id.txt_headline);
        // Each TextView scrolls its own text, which gives getScrollY a value that can be copied
        // across.
        englishContentView.setMovementMethod(new ScrollingMovementMethod());
        hindiContentView.setMovementMethod(new ScrollingMovementMethod());
        englishContentView.scrollTo(0, 100);

        // Keeps the Hindi text scrolled along with the English text
        ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (doNeedScroll) {
                    // The same pixel offset is applied, so if the English text is at y=240, the
                    // Hindi text is moved to y=240 whatever its line lengths are.
                    int scrollY = englishContentView.getScrollY();
                    hindiContentView.scrollTo(0, scrollY);
                }
            }
        };

        englishContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the English text turns syncing back on, and the listener is added to
                // the current observer. A ViewTreeObserver that is no longer alive throws when
                // used, so it is fetched again from the view.
                doNeedScroll = true;

                if (observer == null) {
                    observer = englishContentView.getViewTreeObserver();
                    observer.addOnScrollChangedListener(scrollListener);
                } else if (!observer.isAlive()) {
                    observer.removeOnScrollChangedListener(scrollListener);
                    observer = englishContentView.getViewTreeObserver();
                    observer.addOnScrollChangedListener(scrollListener);
                } else if (observer.isAlive()) {
                    observer = englishContentView.getViewTreeObserver();
                    observer.addOnScrollChangedListener(scrollListener);
                }

                // Returning false leaves the touch to the TextView, so it still scrolls and its
                // links still respond.
                return false;
            }
        });

        hindiContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Removing the listener lets the Hindi text scroll on its own until the English
                // text is touched again.
                if (observer != null && observer.isAlive()) {
                    observer.removeOnScrollChangedListener(scrollListener);
                    doNeedScroll = false;
                }
                return false;
            }
        });

        headlineView.setText(newsHeadline);

        ImageView imageBack = (ImageView) view.findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onNewsBackPressed();
            }
        });

        mProgress = (LinearLayout) view.findViewById(R.id.layout_progress);
        mContent = (LinearLayout) view.findViewById(R.id.lnr_content);

        // The progress layout stays up until onEventMainThread swaps it for the content.
        mProgress.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.GONE);

        ImageView overflow = (ImageView) view.findViewById(R.id.image_overflow_menu);
        overflow.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getActivity(), overflow);
                // The menu resource depends on the current bookmark state.
                if (isBookmarked) {
                    popup.getMenuInflater().inflate(R.menu.menu_options_news_2,
                            popup.getMenu());
                } else {
                    popup.getMenuInflater().inflate(R.menu.menu_options_news,
                            popup.getMenu());
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items are matched by title text, ignoring case, so the menu titles must
                        // read "delete" or "bookmark"; delete is reported through
                        // onFragmentInteraction.
                        if (item.getTitle().toString().equalsIgnoreCase("delete")) {
                            mListener.onFragmentInteraction(newsId);
                        } else if (item.getTitle().toString().equalsIgnoreCase("bookmark")) {
                            // The local flag is flipped so the next popup uses the other menu
                            // resource.
                            isBookmarked = !isBookmarked;
                            mListener.onAddToBookmark(newsId);
                        }


                        return true;
                    }
                });
                popup.show();
            }
        });

        mProgress.setVisibility(View.VISIBLE);
        if (newsId != null) {
            init();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registration in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (t2sHandler != null) {
            t2sHandler.onDestroy();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * MAIN delivery moves the event posted from the database thread onto the UI thread, where the
     * views can be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final NewsArticle mData) {
        if (mData != null) {
            // This plain text is replaced further down by the spanned version built from the
            // parsed HTML.
            englishContentView.setText(mData.getEnglishContent());
            hindiContentView.setText(mData.getHindiContent());

            String content = mData.getEnglishContent();
            // Html.fromHtml turns anchor tags into URLSpans, which the loop below replaces.
            final CharSequence s1 = Html.fromHtml(content);

            SpannableStringBuilder ssb = new SpannableStringBuilder(s1);


            // The spans are copied into an array first, so the loop can add and remove spans on
            // ssb while it iterates.
            URLSpan[] currentSpans = ssb.getSpans(0, s1.length(), URLSpan.class);

            // Replace each URL span with a clickable span that looks up the linked word
            for (final URLSpan span : currentSpans) {
                int start = ssb.getSpanStart(span);
                int end = ssb.getSpanEnd(span);
                // The new span reuses the old range and flags, so it covers exactly the linked
                // words.
                int flags = ssb.getSpanFlags(span);
                ClickableSpan myActivityLauncher = new ClickableSpan() {
                    public void onClick(View view) {

                        HashMap<String, WordDetails> meanings = mData.getMeanings();
                        for (String key : meanings.keySet()) {
                            System.out.println("key: " + key + " value: " + meanings.get(key));
                            String url = span.getURL();
                            url = url.substring(url.lastIndexOf("/") + 1, url.length());
                            System.out.println("key: " + key + " value: " + meanings.get(key) + "," + url);
                            if (url.equalsIgnoreCase(key)) {
                                break;
                            }
                        }
                    }
                };
                ssb.setSpan(myActivityLauncher, start, end, flags);
                // With the URLSpan removed, LinkMovementMethod no longer opens the link as a URL;
                // only the ClickableSpan's onClick runs.
                ssb.removeSpan(span);
            }

            englishContentView.setText(ssb);
            englishContentView.setLinksClickable(true);
            // LinkMovementMethod replaces the ScrollingMovementMethod but still scrolls, because
            // it extends it.
            englishContentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // The Hindi content goes through the same HTML-to-span conversion; its click handler walks
        // the meanings map and logs each entry with the link's last path segment.
        final CharSequence s1 = Html.fromHtml(mData.getHindiContent());
        SpannableStringBuilder ssb = new SpannableStringBuilder(s1);


        URLSpan[] currentSpans = ssb.getSpans(0, s1.length(), URLSpan.class);

        for (final URLSpan span : currentSpans) {
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            int flags = ssb.getSpanFlags(span);
            ClickableSpan myActivityLauncher = new ClickableSpan() {
                public void onClick(View view) {

                    HashMap<String, WordDetails> meanings = mData.getMeanings();
                    for (String key : meanings.keySet()) {
                        System.out.println("key: " + key + " value: " + meanings.get(key));
                        String url = span.getURL();
                        url = url.substring(url.lastIndexOf("/") + 1, url.length());
                        System.out.println("key: " + key + " value: " + meanings.get(key) + "," + url);
                    }
                }
            };
            ssb.setSpan(myActivityLauncher, start, end, flags);
            ssb.removeSpan(span);
        }

        hindiContentView.setText(ssb);
        hindiContentView.setLinksClickable(true);
        hindiContentView.setMovementMethod(LinkMovementMethod.getInstance());
        // Once both texts are set, the spinner is hidden and the content is shown.
        mProgress.setVisibility(View.GONE);
        mContent.setVisibility(View.VISIBLE);


    }


    /**
     * The host activity must implement this, because onAttach casts it; onFragmentInteraction
     * carries the delete action.
     */
    public interface OnFragmentNewsInteractionListener {
        void onFragmentInteraction(String newsId);

        void onAddToBookmark(String newsId);

        void onNewsBackPressed();
    }


    public void showDataFromDB(final String newsId) {
        // The database is read on a plain thread, and results go back through EventBus instead of
        // touching views from here.
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                try {
                    // Code here executed in background thread
                    NewsArticle dbNews = DatabaseDoor.getInstance(getActivity()).getDailyNewsDataFromId(newsId);
                    if (dbNews != null) {
                        Log.e("", "showToast:fromDB" + dbNews + "," + dbNews.getHeadline());
                        EventBus.getDefault().post(dbNews);
                    } else {

                        // A Boolean false is posted when no row matches; this class subscribes
                        // only to NewsArticle, so it does not handle that event itself.
                        EventBus.getDefault().post(false);

                    }
                } catch (Exception ex) {
                    // Any exception from the lookup is posted as an event instead of being thrown
                    // on this thread.
                    EventBus.getDefault().post(ex);
                }
            }
        });
        t1.start();
    }

    public void init() {
        // Starts the load for the newsId taken from the arguments.
        showDataFromDB(newsId);
    }
}
