/*
 * Drives levels, lessons, unlocking with coins, the lesson score and screen reports through
 * AppDriver under Robolectric, with ShadowGameSurface for the balloon screens. Before each test
 * the store is installed and opened as the app's first start does. The activity field follows the
 * screen in front: find and findText retry up to 20 times, settling between tries, until
 * background work shows the view. click and tapText then run 3 seconds of main looper time.
 * dialog() counts a dialog only while it shows over that activity, and top() and texts() use it to
 * search what a person would see.
 */
package com.norleto.learn.english.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonParser;
import com.norleto.learn.english.AppDriver;
import com.norleto.learn.english.R;
import com.norleto.learn.english.ShadowGameSurface;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.model.CommonModel;
import com.norleto.learn.english.model.LoginModel;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.LessonScoreHistory;
import com.norleto.learn.english.vo.LoginRequestVO;
import com.norleto.learn.english.vo.pojo.ScreenType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Levels and lessons, taking a lesson screen by screen, the score, reporting a screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameSurface.class)
public class LessonTest {
    private final AppDriver driver = new AppDriver();
    /**
     * The Robolectric application, used for the store, the preferences and network state.
     */
    private final Context app = AppDriver.app();
    /**
     * The activity in front; reassigned after every settle, because a tap may have opened another
     * one.
     */
    private Activity activity;
    /**
     * The shared store, opened in installAsTheStartDoes and used by the tests to seed and read
     * back coins, scores and reports.
     */
    private DatabaseDoor door;

    @BeforeClass
    public static void startServer() {
        AppDriver.startServer();
    }

    @Before
    public void installAsTheStartDoes() throws Exception {
        // The install directory is set before the store is got and created, the same order
        // DatabaseDoorTest uses.
        OfflineDatabaseFileManager.SetInstallDirSettings(app, app.getFilesDir().getCanonicalPath());
        door = DatabaseDoor.getInstance(app);
        door.createDb(app);
    }

    @Test
    public void levelsAndLessonsUnlockWithCoins() throws Exception {
        // Level 2 tells a guest to log in first; No closes the prompt.
        openLevel(R.id.rl_level2);
        assertTrue(texts().contains("You need to login first"));
        click(R.id.no);
        // Lesson 102 with all 15 of 15 coins earned shows green, lesson 103 with 20 of 44 shows
        // yellow; their tiles read "2" and "3".
        LessonScoreDetails all = new LessonScoreDetails(), some = new LessonScoreDetails();
        all.setLessonId("102");
        all.setCanCoinEarn(15);
        all.setTotalScore(15);
        some.setLessonId("103");
        some.setCanCoinEarn(44);
        some.setTotalScore(20);
        door.insertLessonScoreDetails(all);
        door.insertLessonScoreDetails(some);
        click(R.id.rl_level1);
        assertEquals(R.drawable.round_corner_green, backgroundOf(findText("2")));
        assertEquals(R.drawable.round_corner_yellow, backgroundOf(findText("3")));

        // 30 coins against a price of 20 leaves 10 after unlocking.
        openLockedLesson(30);
        // Offline, so the spend is expected in the sync queue checked below.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.btn_unlock);
        activity = driver.settle();
        assertEquals(10, door.getTotalCoin());
        LessonScoreHistory[] history = door.getLessonScoreHistory();
        // The spend is stored as -20 coins, with the lesson's name in its source.
        assertEquals(-20, history[0].getCoinSpendOrEarned());
        assertEquals("Unlocked ( Articles )", history[0].getSource());
        // Lesson 204 is the fourth lesson of the intermediate level, the one openLockedLesson
        // opened.
        assertTrue(door.getUnlockedLessonsStatus(app, "204"));
        assertTrue(door.getSyncDataForSendToServer()[0].contains("\"coinSpendOrEarned\":-20"));
        // After unlocking, the lesson's title, subtitle and coin line are shown.
        assertTrue(texts().containsAll(Arrays.asList("Articles", "(A, an and the)", "इस लेसन से आप 5 कोइंस तक जीत सकते है ।")));
    }

    @Test
    public void tooFewCoinsSaysSoAndTheLessonStaysLocked() throws Exception {
        // 10 coins are fewer than the price of 20.
        openLockedLesson(10);
        click(R.id.btn_unlock);
        assertTrue(texts().contains("You don't have sufficient coin !"));
        assertEquals(10, door.getTotalCoin());
        assertFalse(door.getUnlockedLessonsStatus(app, "204"));
    }

    @Test
    public void takeALessonWithEveryScreenType() throws Exception {
        openLevel(R.id.rl_level1);
        tapText("3");
        click(R.id.btn_lesson);
        click(R.id.btn_play);
        int firstProgress = ((ProgressBar) find(R.id.progress_screens)).getProgress();
        click(R.id.btn_continue); // instruction
        click(R.id.btn_continue); // tips
        click(R.id.btn_continue); // conversation
        // "Red" is the answer picked on the choice screen.
        tapText("Red");
        click(R.id.btnContinue);
        click(R.id.match_intro);
        arrangeColumnB("Night", "New");
        click(R.id.btn_check);
        click(R.id.btn_check);
        // Each letter is tapped in order on the spelling grid.
        spell("CAT");
        click(R.id.btn_check);
        click(R.id.btnContinue);
        spell("OI"); // LION with the middle letters swapped: wrong, so no coins after trying again
        click(R.id.btn_check);
        click(R.id.btnTryAgain);
        spell("IO");
        click(R.id.btn_check);
        click(R.id.btnContinue);
        spell("FISH");
        click(R.id.btn_check);
        click(R.id.btn_check); // no explanation here: the screen's own Continue
        tapText("I");
        tapText("am");
        tapText("happy");
        click(R.id.btn_check);
        click(R.id.btnContinue);
        click(R.id.btn_continue);
        // Each of the three words is popped once; the following line checks the coin message that
        // comes after.
        popBalloons("BLUE", "SPOON", "GREEN");
        assertTrue(texts().contains("आपने 4 coins जीते"));
        click(R.id.btn_continue);
        find(R.id.btn_continue).performClick(); // the boat sets off at once: answer before it sinks
        // Runs the work already queued on the main looper without the 3 s wait of idle, so the
        // boat does not sink before the answer.
        shadowOf(Looper.getMainLooper()).idle();
        tapText("are");
        ((TextView) find(R.id.edit_answer)).setText("am");
        assertTrue(((ProgressBar) find(R.id.progress_screens)).getProgress() > firstProgress);
        click(R.id.btn_continue);
        click(R.id.btn_continue);
        // 39 coins are won over the whole lesson, and the store's total must match.
        assertTrue(texts().toString(), texts().contains("आपने 39 coins जीते"));
        assertEquals(39, door.getTotalCoin());
    }

    @Test
    public void scoreIsStoredOnceAndAReplayAddsOnlyTheGain() throws Exception {
        // Logged in, so the earned coins are also sent to the server.
        login();
        openLevel(R.id.rl_level1);
        click(R.id.btn_lesson);
        // The Greetings lesson earns 5 coins on its first play.
        playGreetings();
        assertTrue(texts().contains("आपने 5 coins जीते"));
        assertEquals(5, door.getTotalCoin());
        assertEquals(5, door.getLessonScoreDetails("101").getMyCoinEarned());
        assertEquals(1, door.getLessonScoreHistory().length);
        String coins = null;
        // Polls the server up to 100 times, 50 ms apart (about 5 s), until it reports 5 coins
        // earned.
        for (int i = 0; i < 100 && !"5".equals(coins); i++) {
            Thread.sleep(50);
            coins = JsonParser.parseString(ContentLoader.makeGetRequest(URLFactory.getAccountSyncApiUrl(), app))
                    .getAsJsonObject().get("totalCoinsEarned").getAsString();
        }
        assertEquals("5", coins);

        // A replay with the same score adds nothing: the total stays 5 and the history keeps one
        // entry.
        click(R.id.btn_play_again);
        playGreetings();
        assertEquals(5, door.getTotalCoin());
        assertEquals(1, door.getLessonScoreHistory().length);
        click(R.id.btn_play_next); // the one ad is used up: a free user is offered the upgrade
        assertTrue(texts().toString().contains("अपग्रेड"));
    }

    @Test
    public void aLessonEndingOnATipGoesOnToTheScore() {
        // The moderate level is saved before launch, so the lessons screen lists its lessons.
        ApplicationSession.saveLevel(app, "moderate");
        activity = driver.launch(MainActivity.newIntent(app, ScreenType.LESSONS_SCREEN, ""));
        if (dialog() != null) {
            tapText("Later"); // the rate-the-app prompt some launches show
        }
        tapText("3"); // Shopping: one tip screen, then the end
        click(R.id.btn_lesson);
        click(R.id.btn_play);
        click(R.id.btn_continue);
        // findText fails the test unless the 0-coin score screen appears.
        findText("आपने 0 coins जीते");
    }

    @Test
    public void reportAProblemWithAScreen() throws Exception {
        login();
        openLevel(R.id.rl_level1);
        click(R.id.btn_lesson);
        click(R.id.btn_play);
        click(R.id.btn_continue);
        click(R.id.report_screen);
        // The text-missing choice plus the other-input text make up the stored message checked
        // below.
        click(R.id.layout_text_missing);
        ((TextView) find(R.id.edit_input_other)).setText("typo");
        click(R.id.btn_submit);
        activity = driver.settle();
        // The stored message combines the chosen problem with the typed text in brackets.
        assertEquals("I Reported a Error: Text Missing (typo)", door.getFeedbackData().get(0).getMessage());
        JSONObject ids = new JSONObject().put("reportId", new JSONArray().put(door.getFeedbackData().get(0).getId()));
        // The server is asked for the report by the id the store kept, and must return exactly
        // one.
        assertEquals(1, new CommonModel().doFetchReports(ids, app).getReports().size());
    }

    /**
     * Plays lesson 101: start, two continues, then "Good morning" as the answer, then continue.
     */
    private void playGreetings() {
        click(R.id.btn_play);
        click(R.id.btn_continue);
        click(R.id.btn_continue);
        tapText("Good morning");
        click(R.id.btnContinue);
    }

    /** As LoginActivity after a Google sign-in: the server's user in the store, the login in prefs. */
    private void login() throws Exception {
        // A Google sign-in request; newUser sends it to the server started for this class, and the
        // reply is stored with it.
        LoginRequestVO request = new LoginRequestVO();
        request.setEmail("asha@example.org");
        request.setName("Asha");
        request.setSource("Google");
        request.setDeviceInfo(AppCommon.getDeviceInfo(app));
        door.insertUserInfo(request, new LoginModel().newUser(request, app));
        // Marks the user as logged in in the preferences.
        AppCommon.setLoginData(app, "Asha", true);
    }

    /** A free user who chose the intermediate level while premium, with coins, at its fourth (locked) lesson. */
    private void openLockedLesson(int coins) {
        // The coins are set before the launch, so the unlock prompt shows that amount.
        door.setTotalCoin(coins);
        ApplicationSession.saveLevel(app, "intermediate");
        activity = driver.launch(MainActivity.newIntent(app, ScreenType.LESSONS_SCREEN, ""));
        if (dialog() != null) {
            tapText("Later"); // the rate-the-app prompt some launches show
        }
        tapText("4");
        click(R.id.btn_lesson);
        // The prompt states the coins held and the price of 20 to unlock lesson 4.
        assertTrue(texts().contains("आपके पास " + coins + " कोइंस है! लेसन-4 को आप 20 कोइंस देकर अनलॉक कर सकते है! "));
    }

    /** From home, as a user goes: the PRACTICE tab, its lesson button, then a level. */
    private void openLevel(int level) {
        activity = driver.launch(new Intent(app, HomeActivity.class));
        ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_practice);
        activity = driver.settle();
        click(R.id.btn_lesson);
        click(level);
    }

    /** Drags rows of column B (long press, then drop on another row): first swaps the top two, then until it reads as given. */
    private void arrangeColumnB(String... order) throws Exception {
        ListView list = (ListView) find(R.id.coloum_b_list);
        // The first drag swaps the top two rows; then for each position the rows below it are
        // searched for the wanted text, and each match is dragged to that position.
        drag(list, list.getChildAt(1), 0);
        for (int pos = 0; pos < order.length; pos++) {
            for (int i = pos + 1; i < list.getChildCount(); i++) {
                if (findText(list.getChildAt(i), order[pos]) != null) {
                    drag(list, list.getChildAt(i), pos);
                }
            }
        }
    }

    private void drag(ListView list, View row, int toPos) throws Exception {
        // The list's own long-press listener starts the drag, as a real long press would.
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        View target = list.getChildAt(toPos);
        target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DRAG_STARTED, null));
        // The drag starts on the target row, then a drop on it carries the dragged row's first
        // child as local state.
        target.dispatchDragEvent(dragEvent(DragEvent.ACTION_DROP, ((ViewGroup) row).getChildAt(0)));
        idle();
    }

    /** A drag event carrying the dragged view, as the system delivers it (DragEvent.obtain is hidden). */
    private static DragEvent dragEvent(int action, Object localState) throws Exception {
        // Takes the first hidden static obtain with more than 8 parameters; every Object parameter
        // gets the local state, each int, float and boolean gets zero or false, the rest null.
        for (Method m : DragEvent.class.getDeclaredMethods()) {
            if (m.getName().equals("obtain") && m.getParameterCount() > 8) {
                Class<?>[] types = m.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < args.length; i++) {
                    args[i] = types[i] == Object.class ? localState : types[i] == int.class ? 0
                            : types[i] == float.class ? 0f : types[i] == boolean.class ? false : null;
                }
                // The first parameter is taken to be the action.
                args[0] = action;
                // The method is hidden, so reflection has to open it before the call.
                m.setAccessible(true);
                return (DragEvent) m.invoke(null, args);
            }
        }
        // Reached when the platform has no such method.
        throw new AssertionError("no DragEvent.obtain");
    }

    /** Taps the letter tiles of a word game in the given order. */
    private void spell(String letters) {
        GridView grid = (GridView) find(R.id.gridview1);
        for (char c : letters.toCharArray()) {
            View tile = null;
            // The first grid cell that shows the letter is used, so for a repeated letter the same
            // cell is found again unless the game hides a used one.
            for (int i = 0; i < grid.getChildCount() && tile == null; i++) {
                tile = findText(grid.getChildAt(i), "" + c) != null ? grid.getChildAt(i) : null;
            }
            assertNotNull("no tile " + c, tile);
            // The position comes from the list itself; the item id is passed as 0.
            grid.performItemClick(tile, grid.getPositionForView(tile), 0);
            idle();
        }
    }

    /** Watches the balloon game frame by frame and taps each balloon that carries one of the words, once. */
    private void popBalloons(String... words) throws Exception {
        Set<String> left = new HashSet<>(Arrays.asList(words));
        View game = ((ViewGroup) find(R.id.game_view)).getChildAt(0);
        while (!left.isEmpty() && ShadowGameSurface.nextFrame()) {
            for (Map.Entry<String, PointF> text : ShadowGameSurface.texts.entrySet()) {
                PointF p = text.getValue();
                // A word is tapped only while its balloon is on screen (y above 0) and in the
                // upper half of the surface; removing it from the set means each word is tapped
                // once.
                if (left.contains(text.getKey()) && p.y > 0 && p.y < game.getHeight() / 2f) {
                    game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
                    left.remove(text.getKey());
                }
            }
        }
        // Lets the surface run freely so the game can finish, then settles on the screen that
        // follows.
        ShadowGameSurface.runFree();
        activity = driver.settle();
        assertTrue("not popped " + left, left.isEmpty());
    }

    /** The view shown on the dialog or screen, waiting for background work while it is not shown yet. */
    private View find(int id) {
        View v = null;
        // A view in the showing dialog comes first, else the activity's; up to 20 tries, settling
        // when the view is missing or not shown.
        for (int i = 0; i < 20 && (v == null || !v.isShown()); i++) {
            v = dialog() != null ? dialog().findViewById(id) : null;
            v = v != null ? v : activity.findViewById(id);
            activity = v == null || !v.isShown() ? driver.settle() : activity;
        }
        // Only a missing view fails; after 20 tries a found but hidden view is still returned.
        assertNotNull(app.getResources().getResourceEntryName(id) + " not in " + texts(), v);
        return v;
    }

    private void click(int id) {
        find(id).performClick();
        idle();
    }

    private static void idle() {
        // Advances the main looper by 3 seconds, so work posted with delays up to then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Taps the clickable view that shows the text. */
    private void tapText(String text) {
        View v = findText(text);
        // Walks up from the text to the first ancestor with a click listener, such as a row layout
        // whose TextView is not itself clickable.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    private View findText(String text) {
        View v = null;
        // Up to 20 tries, settling between them while background work may still show the text.
        for (int i = 0; i < 20 && v == null; i++) {
            v = findText(top(), text);
            activity = v == null ? driver.settle() : activity;
        }
        assertNotNull("no " + text + " in " + texts(), v);
        return v;
    }

    private static View findText(View v, String text) {
        // Unlike GamesTest's withText, an invisible group's children are still searched; only the
        // matching view itself must be visible.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int backgroundOf(View v) {
        // The resource id the background drawable was made from, compared with R.drawable ids.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** The dialog showing over the current screen, if any. */
    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        Context owner = d == null ? null : d.getContext();
        // Unwraps wrapper contexts, such as a theme wrapper, until an Activity or a plain context
        // is reached.
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        // A dialog counts only while showing and owned by the current activity, so one left from
        // an earlier screen is ignored.
        return d != null && d.isShowing() && owner == activity ? d : null;
    }

    /** What a person sees on top: the dialog over the screen if one shows, else the screen. */
    private View top() {
        // The decor view is the root of the whole window, dialog or screen.
        return dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    private List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(top(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // Visible TextViews are collected depth first; children of an invisible group are still
        // visited.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
