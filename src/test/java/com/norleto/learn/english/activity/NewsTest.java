/*
 * Robolectric tests that drive the daily-learning, news and suggested-activity screens through
 * AppDriver against a server started once for the class. Before each test an offline store is
 * created in the app's files directory. Each test launches an activity, clicks views, lets the
 * driver settle on whatever activity is then in front, and checks both the shown texts and the
 * state kept in DatabaseDoor and ApplicationSession. The helpers texts, rowTitles and page read
 * the view tree, and rowTitles scrolls each RecyclerView row into place so it is bound before it
 * is read.
 */
package com.norleto.learn.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.norleto.learn.english.AppDriver;
import com.norleto.learn.english.R;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.vo.pojo.ScreenType;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Daily learning, news, suggested activities. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * JUnit builds a new instance for each test, so this is fetched again per test; the install
     * step and every launch use this same application context.
     */
    private final Context app = AppDriver.app();
    /**
     * Assigned in install before each test; tests read stored news, bookmarks and engagement items
     * through it rather than through the UI.
     */
    private DatabaseDoor door;

    /**
     * Static and run once, so all tests in the class share one running server.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** As WelcomeScreenActivity's first run: install dir in the app's files, then the store opened there. */
    @Before
    public void install() throws Exception {
        // The install directory is set first because the store is then looked up and created
        // through the same context; reversing these steps would open the store before its location
        // is known.
        OfflineDatabaseFileManager.SetInstallDirSettings(app, app.getFilesDir().getCanonicalPath());
        door = DatabaseDoor.getInstance(app);
        door.createDb(app);
    }

    @Test
    public void dailyLearningListsServerItemsNewestFirstThenBuiltInAndOpensOne() {
        AppDriver driver = new AppDriver();
        // Opens MainActivity straight on the daily-learning screen, with an empty second argument,
        // instead of navigating there from home.
        Activity main = driver.launch(MainActivity.newIntent(app, ScreenType.DAILY_LEARNING_SCREEN, ""));
        RecyclerView list = main.findViewById(R.id.dataContainer);
        // Exactly four titles in this order; an extra, missing or reordered row fails the
        // comparison.
        assertEquals(Arrays.asList("Simple Present Tense", "Articles: a, an, the", "Learn about Verbs", "Learn about Noun"),
                rowTitles(list));

        // Position 0 has a bound holder here only because rowTitles scrolled back to the top and
        // idled the main looper before returning.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        driver.settle();
        List<String> item = AppDriver.screenTexts(main);
        assertTrue(item.contains("For habits and facts: She goes to school every day. (वह रोज़ स्कूल जाती है।)"));
        // Counting rather than using contains makes a play control shown twice fail as well as one
        // that is missing.
        assertEquals(1, item.stream().filter(t -> t.startsWith("Play the")).count());
        assertTrue(item.contains("Share"));
    }

    @Test
    public void newsByIdThenListNewestFirstAndArticleWordMeaningSpeechShareBookmark() throws Exception {
        // The id is passed as a long extra under "news_id", so the details screen opens without
        // going through the list.
        Activity byId = new AppDriver().launch(new Intent(app, NewsDetailsActivity.class).putExtra("news_id", 3001L));
        assertTrue(AppDriver.screenTexts(byId).contains("City opens new public library"));

        ApplicationSession.saveDailyLearningNotificationRecievedFlag(app, true);
        AppDriver driver = new AppDriver();
        Activity news = driver.launch(new Intent(app, NewsActivity.class));
        RecyclerView list = news.findViewById(R.id.list);
        assertEquals(Arrays.asList("Local team wins football final", "Monsoon expected early this year",
                "City opens new public library"), rowTitles(list));
        assertTrue(AppDriver.screenTexts(news).contains("Learn by NEWS videos"));
        // the news fetch clears the news flag only; a daily-learning push stays pending
        assertFalse(ApplicationSession.getDailyNewsLearningNotificationRecievedFlag(app));
        assertTrue(ApplicationSession.getDailyLearningNotificationRecievedFlag(app));

        // Row 0 is the football article, the newest of the three titles checked above.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // settle returns the activity now in front, which is the details screen opened by the
        // click.
        Activity details = driver.settle();
        assertTrue(AppDriver.screenTexts(details).contains("The local team won the football final by two goals to one."));
        TextView text = details.findViewById(R.id.news_english);
        Spanned spanned = (Spanned) text.getText();
        // Calls the first clickable span's onClick directly, as a tap on that word would, instead
        // of hitting screen coordinates; the word is expected to be "final", whose meaning and
        // pronunciation are checked next.
        spanned.getSpans(0, spanned.length(), ClickableSpan.class)[0].onClick(text);
        assertEquals("अंतिम मुकाबला", ((TextView) details.findViewById(R.id.hindi_word)).getText().toString());
        details.findViewById(R.id.pronun_btn).performClick();
        // The speech check reads the text last given to the most recent TextToSpeech instance, so
        // it sees only the latest utterance.
        assertEquals("final", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        details.findViewById(R.id.news_share).performClick();
        // Sharing starts another activity; its EXTRA_TEXT must begin with the headline followed by
        // a newline.
        assertTrue(shadowOf(details).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT)
                .startsWith("Local team wins football final\n"));
        // Looks the article up by the string id "3003" and expects it to be stored as bookmarked
        // by this point.
        assertTrue(door.getDailyNewsDataFromId("3003").isBookmarked());

        // a premium user's monthly Sync reaches the list, on the first open and after a pull-to-refresh
        AppDriver.googleLogin(app, "reader@example.com", "Reader", null);
        // An end date decades ahead keeps the user premium for as long as the test runs.
        AppCommon.setEndDateForPremium(app, "31-12-2099");
        AppDriver premium = new AppDriver();
        syncThisMonth((NewsActivity) premium.launch(new Intent(app, NewsActivity.class)), premium);
        // A new driver per launch, so settle follows only this launch's activities.
        premium = new AppDriver();
        NewsActivity monthly = (NewsActivity) premium.launch(new Intent(app, NewsActivity.class));
        Fragment first = monthly.getSupportFragmentManager().findFragmentById(R.id.list_frag);
        // a pull: the listener that SwipeRefreshLayout calls when its spinner animation (not run here) ends
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // The field is private; if the library renames it, getDeclaredField throws
        // NoSuchFieldException and the test fails here instead of passing without refreshing.
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(monthly.findViewById(R.id.pullToRefresh))).onRefresh();
        premium.settle();
        assertNotSame(first, monthly.getSupportFragmentManager().findFragmentById(R.id.list_frag));
        // The same month sync runs again, now on the list that the refresh rebuilt.
        syncThisMonth(monthly, premium);
    }

    @Test
    public void newsOfflineWithNothingStoredStopsTheSpinner() {
        // A null active network makes the device look offline before the news screen opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity news = new AppDriver().launch(new Intent(app, NewsActivity.class));
        // With no network and no stored news, the loading panel must be hidden and the message
        // view shown, not left spinning.
        assertEquals(View.GONE, news.findViewById(R.id.layout_progress).getVisibility());
        assertEquals(View.VISIBLE, news.findViewById(R.id.mtext).getVisibility());
    }

    /**
     * Accepts whatever month the dialog preselects. It must run right after the click, because
     * getLatestDialog returns whichever dialog opened last.
     */
    private static void syncThisMonth(NewsActivity news, AppDriver driver) {
        news.findViewById(R.id.choose_month).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.settle();
    }

    @Test
    public void suggestedActivitiesFollowTheGoalOpenTheirScreenAndNotInterestedConsumes() throws Exception {
        // as SelectGoalActivity does for an email user choosing the exam goal
        AppCommon.setLoginFromEmail(app, true);
        // The goal is stored before the cards are generated from it, in the same order as the goal
        // screen.
        door.saveUserGoal("Exam");
        EngagementCommon.generateAppIntroNextActivities(app, "Exam");
        // Waits up to 100 polls of 20 ms, about two seconds, for the generated cards to be stored.
        // If the item never appears the loop just ends and the assertions below fail.
        for (int i = 0; i < 100 && door.getEngagementItem("explore_articles_list") == null; i++) {
            Thread.sleep(20);
        }
        AppDriver driver = new AppDriver();
        ViewPager pager = driver.launch(new Intent(app, EngagementActivity.class)).findViewById(R.id.intro_view_pager);
        // The Exam goal yields three cards in the pager.
        assertEquals(3, pager.getAdapter().getCount());
        page(pager, "Read Now").findViewById(R.id.action_btn).performClick();
        assertTrue(driver.settle() instanceof NewsActivity);
        // Acting on a card marks its item as consumed in the store.
        assertTrue(door.getConsumedItemIds().contains("explore_news_list"));

        driver = new AppDriver();
        pager = driver.launch(new Intent(app, EngagementActivity.class)).findViewById(R.id.intro_view_pager);
        // A fresh launch is used because the first one has already left for the news screen.
        page(pager, "See Now").findViewById(R.id.not_interested_tv).performClick();
        assertTrue(driver.settle() instanceof HomeActivity);
        // Not interested removes the item and also records it as consumed, so it is not offered
        // again.
        assertNull(door.getEngagementItem("explore_course_list"));
        assertTrue(door.getConsumedItemIds().contains("explore_course_list"));

        // the same cards on a news article (EngagementCardAdapter)
        Activity article = new AppDriver().launch(new Intent(app, NewsDetailsActivity.class).putExtra("news_id", 3001L));
        // The article screen shows the same cards with their "Not interested" action.
        assertTrue(AppDriver.screenTexts(article).contains("Not interested"));
    }

    /**
     * Searches only the pager's direct children. A ViewPager creates page views only within its
     * offscreen range, so a card that is not yet created is not found.
     */
    private static View page(ViewGroup pager, String action) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (texts(pager.getChildAt(i)).contains(action)) {
                return pager.getChildAt(i);
            }
        }
        // Fails the test with the missing action's text instead of returning null to the caller.
        throw new AssertionError("no card " + action);
    }

    /** Each row's first text, scrolling the list to it. */
    private static List<String> rowTitles(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each row is scrolled into view and the looper is idled, so that
            // findViewHolderForAdapterPosition returns a bound holder rather than null; with four
            // items this takes four scroll-and-idle rounds.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            rows.add(texts(list.findViewHolderForAdapterPosition(i).itemView).get(0));
        }
        // Returns to the top so that callers can click position 0 afterwards.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return rows;
    }

    /**
     * Collects texts depth-first in layout order. Only TextViews (buttons included) that are
     * non-empty and VISIBLE are added, but every ViewGroup is searched whatever its own
     * visibility, so a visible TextView inside a hidden container is still collected.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
