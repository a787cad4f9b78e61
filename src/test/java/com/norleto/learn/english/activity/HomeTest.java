/*
 * Drives the app through Robolectric with AppDriver, against one StubServer that is started before
 * any test launches an activity. Each test first signs a new user in through loginToHome, then
 * clicks views it finds by id or by their visible text. After each step it calls driver.settle(),
 * which follows the activities the app started and its background threads and returns the activity
 * now on top. Assertions check the screen texts, intents taken with takeStarted, and the
 * ScreenType extras those intents carry. takeStarted has to consume an intent before settle()
 * runs, or settle() would launch that intent itself.
 */
package com.norleto.learn.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norleto.learn.english.AppDriver;
import com.norleto.learn.english.R;
import com.norleto.learn.english.di.data.model.courseattendance.ClassAttendance;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Home and its tabs, course list, video playlists, book store, course details, practice home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity stack, while
     * the server in AppDriver.server is static and shared.
     */
    private final AppDriver driver = new AppDriver();

    @BeforeClass
    public static void server() {
        // Starts the server only on the first call in the JVM, and each call points the
        // norleto.server property at it.
        AppDriver.startServer();
    }

    /** A new user from the launcher: intro, goal, Google sign-in, phone number (OTP skipped), then home. */
    private HomeActivity loginToHome(String email) {
        // Each test passes a different email, so every test signs in as a fresh user rather than
        // one left over from an earlier test.
        System.setProperty("norleto.signin.email", email);
        Activity a = driver.launch(AppDriver.launcherIntent());
        a.findViewById(R.id.layout_button).performClick();
        a = driver.settle();
        a.findViewById(R.id.ll_spoken).performClick();
        a.findViewById(R.id.btn_continue).performClick();
        a = driver.settle();
        a.findViewById(R.id.button_google).performClick();
        // Takes the sign-in intent off the started list so settle() won't try to launch it; the
        // same intent is then handed back as the result's data.
        Intent signIn = driver.takeStarted();
        // Delivers RESULT_OK to the login activity, as if the person had finished signing in.
        shadowOf(a).receiveResult(signIn, Activity.RESULT_OK, signIn);
        a = driver.settle();
        ((EditText) a.findViewById(R.id.editText)).setText("9876543210");
        a.findViewById(R.id.button_save_num).performClick();
        a = driver.settle();
        a.findViewById(R.id.tv_do_later).performClick();
        a = driver.settle();
        a.findViewById(R.id.nav_home).performClick(); // the first tab depends on the hour: pick HOME
        return (HomeActivity) driver.settle();
    }

    /**
     * Depth-first search that returns the first visible TextView whose whole text equals the
     * argument. Invisible subtrees are skipped along with all their children, and the method
     * returns null when nothing matches.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The row (list item or card) that shows the text. */
    private static View row(Activity a, String text) {
        // From the matching view, the following loop climbs parents until it reaches a direct
        // child of a RecyclerView or a view that contains a btnMore button, which is the row or
        // card holding the text.
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView) && v.findViewById(R.id.btnMore) == null) v = (View) v.getParent();
        return v;
    }

    /** Clicks the nearest clickable view holding the text, as a finger would. */
    private Activity click(Activity a, String text) {
        // Climbs from the text to its nearest ancestor that has a click listener, because labels
        // inside a row usually aren't clickable themselves.
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        return driver.settle();
    }

    private static List<String> texts(Activity a) {
        return AppDriver.screenTexts(a);
    }

    /**
     * The button starts an intent instead of a new screen showing; takeStarted consumes that
     * intent so nothing launches, and the method reads its SCREEN_TYPE extra as a ScreenType.
     */
    private ScreenType screenOpenedBy(View button) {
        button.performClick();
        return (ScreenType) driver.takeStarted().getSerializableExtra(MainActivity.SCREEN_TYPE);
    }

    @Test
    public void homeShowsServedCoursesTeachersNextClassCoinsAndPlaylists() {
        HomeActivity home = loginToHome("ann@example.com");
        List<String> t = texts(home);
        assertTrue(t.toString(), t.containsAll(Arrays.asList("Namaste English Teachers", "Live Class Courses",
                "Recorded Video Courses", "Interview English", "FREE Video Courses", "Next Class Timing", "Daily routine",
                "16 Jan 2030, 06:00 PM", "Listening Exercise 1", "English Tip 1", "Make a Sentence 1", "लर्निंग वीडियो")));
        // Indices follow layout order, so a smaller index means the first teacher is drawn before
        // the second.
        assertTrue("live teacher first", t.indexOf("Asha Verma") < t.indexOf("Rahul Mehta"));
        // A freshly created user starts with zero coins.
        assertEquals("0", ((TextView) home.findViewById(R.id.tv_total_coins)).getText().toString());
        assertEquals(ScreenType.BOT_SESSION, screenOpenedBy(home.findViewById(R.id.btn_chat)));
    }

    @Test
    public void courseListFiltersByChipAndTeacher() {
        HomeActivity home = loginToHome("bob@example.com");
        // The btnMore button on the recorded-courses card opens the full course list, which starts
        // filtered to that section.
        row(home, "Recorded Video Courses").findViewById(R.id.btnMore).performClick();
        Activity a = driver.settle();
        assertTrue(texts(a).contains("Interview English"));
        assertFalse(texts(a).contains("Spoken English Basics"));
        // The free chip swaps which courses are listed: the free course appears and the recorded
        // one leaves.
        a.findViewById(R.id.free_chip).performClick();
        a = driver.settle();
        assertTrue(texts(a).contains("Spoken English Basics"));
        assertFalse(texts(a).contains("Interview English"));
        a.findViewById(R.id.enrolled_chip).performClick(); // none joined: the refresh panel covers the list
        a = driver.settle();
        View panel = a.findViewById(R.id.layout_refresh_home), list = a.findViewById(R.id.course_list);
        ViewGroup frame = (ViewGroup) list.getParent();
        // Checks that the panel hides the list: both share the same parent, the panel is added
        // later so it is drawn on top, it has a background, and its height equals the list's.
        assertTrue(panel.isShown() && panel.getBackground() != null && panel.getParent() == frame
                && frame.indexOfChild(panel) > frame.indexOfChild(list) && panel.getHeight() == list.getHeight());
        // Back returns to home, where clicking a teacher's name opens the list filtered to that
        // trainer's courses.
        a.onBackPressed();
        a = click(driver.settle(), "Rahul Mehta");
        assertTrue(texts(a).containsAll(Arrays.asList("Rahul Mehta", "Interview English", "Trainer Name : Rahul Mehta")));
        assertFalse(texts(a).contains("Spoken English Basics"));
    }

    @Test
    public void videoListShowsPlaylistsAndSeeAllOpensOne() {
        Activity a = click(loginToHome("cat@example.com"), "लर्निंग वीडियो");
        assertTrue(texts(a).containsAll(Arrays.asList("Improve English Grammar", "Grammar Lesson 1", "Learn by NEWS videos")));
        row(a, "Improve English Grammar").findViewById(R.id.btnMore).performClick();
        // A playlist's btnMore starts a URL intent, which is read here before settle() can clear
        // it.
        assertEquals("https://www.youtube.com/playlist?list=PLuc1FqkCJY_3CkhvpKh8CpxaH4Jx7-tZQ",
                driver.takeStarted().getDataString());
        a.findViewById(R.id.nav_practice).performClick(); // a tab over the list: home does not come back meanwhile
        assertTrue(texts(driver.settle()).contains("Talk to English Didi Videos"));
    }

    @Test
    public void bookTileShowsStoreByCategoryAndBookOpensStoreLink() {
        HomeActivity home = loginToHome("dan@example.com");
        home.findViewById(R.id.ne_book_tile).performClick();
        Activity a = driver.settle();
        assertTrue(texts(a).containsAll(Arrays.asList("Grammar Books", "Vocabulary Books", "Spoken Books", "Word Power Workbook")));
        click(a, "Word Power Workbook");
        // The dialog's buy button starts a view intent to the store search link, and the test
        // reads that link.
        ShadowDialog.getLatestDialog().findViewById(R.id.buy_amz_ll).performClick();
        assertEquals("https://www.amazon.in/s?k=word+power", driver.takeStarted().getDataString());
    }

    @Test
    public void courseDetailsUpgradeJoinPlayAndAttendance() {
        HomeActivity home = loginToHome("eve@example.com");
        Activity course = click(home, "Interview English");
        course.findViewById(R.id.join_course_btn).performClick();
        // Joining a paid course asks to upgrade; yes starts PurchasePremiumActivity, which is
        // taken so it is never launched.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals(PurchasePremiumActivity.class.getName(), driver.takeStarted().getComponent().getClassName());
        // Finishing the course lets the next settle() pop it and return to home.
        course.finish();

        course = click(driver.settle(), "Spoken English Basics");
        course.findViewById(R.id.join_course_btn).performClick();
        course = driver.settle();
        // The counter reads watched over total classes, and it starts at zero after joining.
        assertTrue(texts(course).contains("0 / 2"));
        row(course, "Greetings").findViewById(R.id.thumbnail_and_play).performClick();
        Activity video = driver.settle();
        assertTrue(video instanceof FullScreenVideoV2Activity);
        // Without this wait the watched duration could be zero, and the later check for at least
        // one second would fail.
        try {
            Thread.sleep(1100); // the player reports wall-clock seconds watched
        } catch (InterruptedException ignored) {
        }
        // Back opens an AlertDialog, and its positive button closes the player and returns to the
        // course.
        video.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        course = driver.settle();
        // One of the two classes now counts as watched.
        assertTrue(texts(course).contains("1 / 2"));
        // The attended chip lists only the classes that were watched.
        course.findViewById(R.id.attended_chip).performClick();
        course = driver.settle();
        assertTrue(texts(course).contains("Greetings"));
        assertFalse(texts(course).contains("Asking questions"));

        // Asks the server directly through the repository, blocking on the first emission, to
        // confirm that the watched class was synced there with its duration.
        List<ClassAttendance> served = home.getCoursesRepository().syncCourseAttendance(
                ContentLoader.getAuthKey(home, URLFactory.getSyncCourseClassAttendanceUrl()),
                AppCommon.getDeviceInfo(home).getDeviceId()).blockingFirst().getClassAttendanceList();
        assertEquals("v1011", served.get(0).getVideoId());
        assertTrue(served.get(0).getWatchDuration() >= 1);

        // Going back to home should now show the joined course's progress card.
        course.onBackPressed();
        home = (HomeActivity) driver.settle();
        assertTrue(texts(home).contains("My Video Courses"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.course_progress_card_layout).getVisibility());
    }

    @Test
    public void freeCourseJoinWithTheServerDownShowsTheCourseAgain() {
        Activity course = click(loginToHome("gil@example.com"), "Spoken English Basics");
        // Keeps the port so the server can restart on the same URL, which the app already points
        // at.
        int port = AppDriver.server.port();
        AppDriver.server.stop();
        try {
            course.findViewById(R.id.join_course_btn).performClick();
            // With the join request failing, the app stays on CourseActivity instead of moving on.
            assertTrue(driver.settle() instanceof CourseActivity);
        } finally {
            // Restarts the server in finally so later tests in the same JVM still have it, even
            // when an assertion fails.
            AppDriver.server = StubServer.start(port);
        }
        // After the failure the loading spinner is gone, and the course header and content show
        // again.
        assertEquals(View.GONE, course.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(course.findViewById(R.id.header_view).isShown() && course.findViewById(R.id.course_content_rl).isShown());
    }

    @Test
    public void practiceTabButtonsAndPlaylists() {
        HomeActivity home = loginToHome("fay@example.com");
        home.findViewById(R.id.nav_practice).performClick();
        Activity a = driver.settle();
        assertTrue(texts(a).containsAll(Arrays.asList("Talk to English Didi Videos", "Talk in English 1",
                "How to Practice Conversation", "Conversation Practice 1")));
        // Each practice button starts an intent whose SCREEN_TYPE extra names the screen it opens.
        assertEquals(ScreenType.CONVERSATION_PRACTICE_LIST, screenOpenedBy(a.findViewById(R.id.btn_conversation_practice)));
        assertEquals(ScreenType.SPOKEN_PRACTICE, screenOpenedBy(a.findViewById(R.id.btn_spoken_practice)));
        assertEquals(ScreenType.SOUND_GAME, screenOpenedBy(a.findViewById(R.id.btn_sound_game)));
        assertEquals(ScreenType.SENTENCE_GAME_START, screenOpenedBy(a.findViewById(R.id.btn_sentence_game)));
        assertEquals(ScreenType.BOT_TOPIC_LIST, screenOpenedBy(a.findViewById(R.id.btn_bot_practice)));
        assertEquals(ScreenType.BOT_SESSION, screenOpenedBy(a.findViewById(R.id.btn_chat)));
        assertEquals(ScreenType.LEVEL_SCREEN, screenOpenedBy(a.findViewById(R.id.btn_lesson)));
    }
}
