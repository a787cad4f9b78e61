/*
 * Plays each game on the GAMES tab end to end under Robolectric, through AppDriver and a server
 * started once for the class. Most tests start with openGames, which goes through the first-run
 * screens as a guest. They then tap a game tile and play it right or wrong on purpose, using
 * answers read from AppCommon.offlinedb, the same game database the app uses. The coins are then
 * checked in the store's total, its coin history and its offline sync queue. Helpers share the
 * driver and the games activity that openGames captures. The @Before clears the database handle
 * and the @After clears the offer values that gamePicker sets.
 */
package com.norleto.learn.english.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norleto.learn.english.AppDriver;
import com.norleto.learn.english.R;
import com.norleto.learn.english.ShadowGameSurface;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.di.database.OfflineDatabaseSetupManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.vo.HkGame;
import com.norleto.learn.english.vo.LessonScoreHistory;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    /**
     * The driver is used here to launch activities; current() gives the activity in front, and
     * settle() lets pending work run and returns the activity then in front.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * The activity that hosts the GAMES tab, set by openGames; tile and gamePicker search it even
     * after a game screen has opened on top of it.
     */
    private Activity games;

    @BeforeClass
    public static void server() {
        // Runs once before any test of the class, so every test talks to the same server.
        AppDriver.startServer();
    }

    @Before
    public void freshGameDb() {
        // Drops any game database handle a previous test left in the shared static field, so each
        // test starts without one.
        AppCommon.offlinedb = null;
    }

    @After
    public void noOffer() {
        // Resets the two offer values that gamePicker turns on, so no other test sees a tile
        // offer.
        FirebaseRemoteConfig.getInstance().setTestValue("show_tile_offer", null);
        FirebaseRemoteConfig.getInstance().setTestValue("tile_offer_data", null);
    }

    /** A new user: intro skipped, a goal chosen, login skipped as guest, then the GAMES tab. */
    private void openGames() {
        // Each click settles before the next, so every next button exists when it is looked up:
        // intro, the spoken goal, continue, skip login as a guest, then the GAMES tab.
        driver.launch(AppDriver.launcherIntent());
        click(R.id.layout_button);
        click(R.id.ll_spoken);
        click(R.id.btn_continue);
        click(R.id.skip_tv);
        games = click(R.id.nav_games);
    }

    private void tile(int position) {
        RecyclerView list = games.findViewById(R.id.game_list_rv);
        // Works only for rows already laid out; a position with no laid-out holder gives null and
        // fails with a NullPointerException.
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.game_layout_container));
    }

    private Activity click(int id) {
        return click(driver.current().findViewById(id));
    }

    private Activity click(View view) {
        // performClick returns false when the view has no click listener, so a tap on a dead view
        // fails at once rather than later.
        assertTrue(view.performClick());
        return driver.settle();
    }

    private void clickInDialog(int id) {
        // The latest dialog the shadow recorded, which may already be dismissed; callers use it
        // right after an action that shows one.
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    private Fragment screen() {
        // The fragment in the content container of the current activity; tests compare its class
        // to tell which screen is showing.
        return ((FragmentActivity) driver.current()).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) driver.current().findViewById(id)).getText().toString();
    }

    /** The visible view under root showing exactly this text. */
    private static View withText(View root, String text) {
        // A hidden or gone subtree is skipped whole, so a word still held by an invisible layout
        // is never returned; the search is depth first and returns the first match in child order,
        // or null.
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so a styled or spanned text matches as well as a
        // plain String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The answer the game database holds for the question on screen. */
    private String answerOf(String question, String level) {
        // The question shown on screen plus the level name pick the row; tests pass "Starter" or
        // "Advance", and the try block closes the cursor.
        try (Cursor c = AppCommon.offlinedb.rawQuery("SELECT answer FROM word_sentence_data WHERE question=? AND level=?", new String[]{question, level})) {
            // Fails when the database has no row for that question at that level.
            assertTrue(c.moveToFirst());
            return c.getString(0);
        }
    }

    /** Checks the coins a game earned reached the stored total, the coin history and the offline sync queue. */
    private void assertCoinsKept(int coins, String source) throws Exception {
        DatabaseDoor db = DatabaseDoor.getInstance(driver.current());
        assertEquals(coins, db.getTotalCoin());
        // The last entry of the history array is compared with the coins and source the game just
        // recorded.
        LessonScoreHistory last = db.getLessonScoreHistory()[db.getLessonScoreHistory().length - 1];
        assertEquals(source, last.getSource());
        assertEquals(coins, last.getCoinSpendOrEarned());
        String queued = Arrays.toString(db.getSyncDataForSendToServer());
        // The queue is checked as text for the JSON fragment; for 1 coin it looks for
        // "coinSpendOrEarned":1, and the whole queue is shown if the check fails.
        assertTrue(queued, queued.contains("\"coinSpendOrEarned\":" + coins));
    }

    /** Goes offline and presses back, as a player leaving the game. */
    private void backOffline() {
        // With no active network the device reads as offline, so the coins the game saves on
        // leaving are expected in the sync queue that assertCoinsKept reads.
        shadowOf((ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        driver.current().onBackPressed();
        driver.settle();
    }

    /** Plays the speech engine: reports the game's TextToSpeech ready. */
    private static TextToSpeech speechReady() {
        // The shadow's last created engine is the one the game just built; calling its listener
        // with SUCCESS stands in for the engine finishing its start, since nothing else would call
        // it here.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void gamePicker() {
        FirebaseRemoteConfig.getInstance().setTestValue("show_tile_offer", "true");
        FirebaseRemoteConfig.getInstance().setTestValue("tile_offer_data", "{\"code\":\"SAVE20\",\"message\":\"Today only\",\"code_value\":\"20\"}");
        openGames();
        // The order follows the adapter positions 0 to 5 of the game list, so index i is the
        // screen tile i should open.
        Class<?>[] screens = {SentenceGameStartFragment.class, BalloonGameStartFragment.class, BoatGameStartFragment.class,
                SpotErrorGameFragment.class, SoundGameFragment.class, SpokenPracticeStartFragment.class};
        for (int i = 0; i < screens.length; i++) {
            // Each tile is found in the games activity captured once by openGames, not in whatever
            // screen the previous tile opened.
            tile(i);
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(screen()));
        }
        // The Share tile has no id of its own here, so it is found by its visible text inside the
        // bottom tile row.
        click(withText(games.findViewById(R.id.bottom_tiles_ll), "Share"));
        assertTrue(screen() instanceof WhatsAppShareAndEarnFragment);
        click(games.findViewById(R.id.btn_chat));
        assertTrue(screen() instanceof BotSessionFragment);
        assertEquals("Today only", ((TextView) games.findViewById(R.id.offer_text_small_tv)).getText().toString());
        // The big line puts the value 20 and the code SAVE20 from the offer JSON into one
        // sentence.
        assertTrue(((TextView) games.findViewById(R.id.offer_text_big_tv)).getText().toString().contains("20% बचत के लिए कूपन कोड SAVE20"));
        click(games.findViewById(R.id.btn_tile_action));
        // Tapping the offer opens an activity whose intent carries the code under "coupon_code".
        assertEquals("SAVE20", driver.current().getIntent().getStringExtra("coupon_code"));
    }

    @Test
    public void sentenceScramble() throws Exception {
        openGames();
        tile(0);
        // Level 2 asks a guest to log in first; No closes the prompt so level 1 can be opened.
        click(R.id.rl_level2);
        assertEquals("You need to login first", dialogText(R.id.messagesTx));
        clickInDialog(R.id.no);
        click(R.id.rl_level1);
        assertTrue(screen() instanceof SentenceScrabbleGameKheliyeFragment);
        click(R.id.help_image);
        // The expected sentence comes from the database row for the question on screen, split into
        // words on single spaces.
        String answer = answerOf(text(R.id.tv_question), "Starter");
        String[] words = answer.split(" ");
        click(R.id.hint);
        // The hint asks for confirmation; after the positive button the clue line starts with the
        // first word followed by a space.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(text(R.id.word_clues).startsWith(words[0] + " "));
        for (String w : words) click(withText(driver.current().findViewById(R.id.layoutContent), w));
        View check = driver.current().findViewById(R.id.btn_check);
        // Not settled on purpose: the next taps happen while the win animation is pending, and the
        // count shown afterwards must still be 1.
        check.performClick();
        // during the win animation: the last word back and forth, then Check again
        withText(driver.current().findViewById(R.id.layoutContentFinal), words[words.length - 1]).performClick();
        withText(driver.current().findViewById(R.id.layoutContent), words[words.length - 1]).performClick();
        check.performClick();
        // Lets the pending win work run, so the score and the win dialog appear.
        driver.settle();
        assertEquals("1", text(R.id.text_notification));
        assertEquals("Say it: " + answer, dialogText(R.id.tv_description));
        clickInDialog(R.id.btnContinue);
        answer = answerOf(text(R.id.tv_question), "Starter");
        words = answer.split(" ");
        // Tapping the words in reverse gives a wrong order for any answer of two or more different
        // words.
        for (int i = words.length - 1; i >= 0; i--) click(withText(driver.current().findViewById(R.id.layoutContent), words[i]));
        click(R.id.btn_check);
        assertEquals("Correct Answer is:" + answer, dialogText(R.id.tv_description));
        clickInDialog(R.id.btnOK);
        // The wrong answer leaves the count at the one earned before.
        assertEquals("1", text(R.id.text_notification));
        backOffline();
        // Leaving a running game asks whether to stop; btn_stop confirms and the game saves its
        // coins.
        clickInDialog(R.id.btn_stop);
        assertCoinsKept(1, "Sentence Scrabble Game");
        assertEquals(1, DatabaseDoor.getInstance(driver.current()).getSentenceGameTotalCoin());
        // After stopping, the game's start screen is shown again.
        assertTrue(screen() instanceof SentenceGameStartFragment);
    }

    /** Taps the visible letter tiles of the input grid in this order. */
    private void tapLetters(String letters) {
        // withText returns the first visible tile with that letter, so for a repeated letter the
        // same tile is tapped again unless the game hides a used tile.
        GridView grid = driver.current().findViewById(R.id.gridview1);
        for (char letter : letters.toCharArray()) {
            View tile = withText(grid, String.valueOf(letter));
            // The TextView sits inside a grid cell; the cell's index among the grid's children is
            // the position passed on.
            View cell = (View) tile.getParent();
            int position = grid.indexOfChild(cell);
            // The position is passed as the item id too, and each tap settles before the next
            // letter.
            grid.performItemClick(cell, position, position);
            driver.settle();
        }
    }

    @Test
    public void wordScramble() throws Exception {
        openGames();
        // Extra fragment_type 5 opens the word game directly in MainActivity, which the next line
        // checks.
        driver.launch(new Intent(AppDriver.app(), MainActivity.class)
                .putExtra("fragment_type", 5).putExtra("notification_id", "5"));
        assertTrue(screen() instanceof WordScrabbleGameKheliyeFragment);
        TextToSpeech tts = speechReady();
        click(R.id.help_image);
        String answer = answerOf(text(R.id.tv_question), "Advance");
        tapLetters(answer);
        click(R.id.btn_check);
        // On a correct answer the game speaks the answer through the engine made ready above.
        assertEquals(answer, shadowOf(tts).getLastSpokenText());
        assertEquals("1", text(R.id.text_notification));
        // A continue dialog may or may not be showing after the win; it is dismissed only when it
        // is.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) clickInDialog(R.id.btnContinue);
        answer = answerOf(text(R.id.tv_question), "Advance");
        // Reversed letters give a wrong word unless the answer reads the same both ways.
        tapLetters(new StringBuilder(answer).reverse().toString());
        click(R.id.btn_check);
        assertEquals("Correct Answer is:" + answer, dialogText(R.id.tv_description));
        clickInDialog(R.id.btnOK);
        backOffline();
        assertCoinsKept(1, "Word Scrabble Game");
        assertEquals(1, DatabaseDoor.getInstance(driver.current()).getWordGameTotalCoin());
    }

    /**
     * The four option rows, searched in this order by chooseOption.
     */
    private static final int[] OPTIONS = {R.id.layout_option_1, R.id.layout_option_2, R.id.layout_option_3, R.id.layout_option_4};

    /** Clicks the option row that shows this text, or (other) the first that does not. */
    private void chooseOption(String text, boolean other) {
        for (int id : OPTIONS) {
            View row = driver.current().findViewById(id);
            // The second test flips the match: with other false a row containing the text is
            // taken, with other true the first visible row without it.
            if (row.getVisibility() == View.VISIBLE && (withText(row, text) == null) == other) {
                click(row);
                return;
            }
        }
        // Reached only when no visible row fits, which fails the test.
        throw new AssertionError("no option " + text);
    }

    @Test
    public void spotTheErrorWithNoQuestionFoundUnpacksTheGamesAgain() {
        openGames();
        // Empties the question table before the tile is tapped, so the game finds no question.
        AppCommon.offlinedb.execSQL("DELETE FROM spot_error_game_question");
        tile(3);
        assertEquals("Unknown Error Occured! Please try after sometime.", ShadowToast.getTextOfLatestToast());
        // The table is queried after the tap: an answer from it on screen shows the questions were
        // put back and one was asked.
        try (Cursor c = AppCommon.offlinedb.rawQuery("SELECT answer FROM spot_error_game_question", null)) {
            List<String> shown = AppDriver.screenTexts(driver.current());
            boolean asked = false;
            while (c.moveToNext()) asked |= shown.contains(c.getString(0));
            assertTrue(shown.toString(), asked);
        }
    }

    @Test
    public void spotTheError() throws Exception {
        Map<String, String> corrections = new HashMap<>();
        openGames();
        // Maps each question's answer, the wrong word shown in the sentence, to the text of its
        // option marked as the answer.
        try (Cursor c = AppCommon.offlinedb.rawQuery("SELECT q.answer, a.text FROM spot_error_game_question q JOIN spot_error_game_answers a ON a.qid=q.id WHERE a.is_answer=1", null)) {
            while (c.moveToNext()) corrections.put(c.getString(0), c.getString(1));
        }
        tile(3);
        assertTrue(screen() instanceof SpotErrorGameFragment);
        // The first screen text that is a key of the map is the word to tap in the sentence.
        String wrong = AppDriver.screenTexts(driver.current()).stream().filter(corrections::containsKey).findFirst().get();
        click(withText(driver.current().findViewById(R.id.layoutContent), wrong));
        // Picking the mapped option is a right answer, which earns the one coin.
        chooseOption(corrections.get(wrong), false);
        assertEquals("1", text(R.id.text_notification));
        clickInDialog(R.id.btnContinue);
        click(R.id.btn_next);
        wrong = AppDriver.screenTexts(driver.current()).stream().filter(corrections::containsKey).findFirst().get();
        click(withText(driver.current().findViewById(R.id.layoutContent), wrong));
        // Picking any other option is a wrong answer; Skip moves on without changing the count.
        chooseOption(corrections.get(wrong), true);
        clickInDialog(R.id.btnSkip);
        assertEquals("1", text(R.id.text_notification));
        Fragment game = screen();
        backOffline();
        // Once the player has left, the game fragment must no longer be registered with the event
        // bus.
        assertFalse(EventBus.getDefault().isRegistered(game));
        assertCoinsKept(1, "Spot Error Game");
        assertEquals(1, DatabaseDoor.getInstance(driver.current()).getSpotErrorGameTotalCoin());
    }

    @Test
    public void soundGame() throws Exception {
        openGames();
        tile(4);
        assertTrue(screen() instanceof SoundGameFragment);
        TextToSpeech tts = speechReady();
        driver.settle();
        // The word the engine last spoke is the one to pick among the options.
        chooseOption(shadowOf(tts).getLastSpokenText(), false);
        assertEquals("1", text(R.id.text_notification));
        click(R.id.btn_next);
        // A free user gets an upgrade prompt in place of a second question; No closes it and a new
        // game is started.
        assertEquals("अनलिमिटेड खेलने के लिए अकाउंट अपग्रेड करें ", dialogText(R.id.messagesTx));
        clickInDialog(R.id.no);
        click(R.id.image_new_game);
        // The first visible option other than the spoken word is a wrong answer.
        chooseOption(shadowOf(tts).getLastSpokenText(), true);
        clickInDialog(R.id.btnSkip);
        assertEquals("1", text(R.id.text_notification));
        backOffline();
        assertCoinsKept(1, "Sound Game");
        assertEquals(1, DatabaseDoor.getInstance(driver.current()).getSoundGameTotalCoin());
    }

    /** Runs the main looper in short steps while the game's own threads play in real time, until done. */
    private void until(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds, each advancing the main looper by 200 ms and sleeping 20 ms of real
        // time, so the game's own threads can run; that is 60 s of looper time.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        // Fails when the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    /**
     * The words the test treats as right answers to the boat questions.
     */
    private static final List<String> BOAT_ANSWERS = Arrays.asList("plays", "are", "an");

    /** Taps the boat game option that is (or is not) an answer. */
    private void tapBoat(boolean right) {
        // The first visible option whose text is, or is not, one of those words is tapped; if none
        // fits, nothing is tapped.
        for (int id : new int[]{R.id.option1Tx, R.id.option2Tx, R.id.option3Tx, R.id.option4Tx}) {
            if (driver.current().findViewById(id).getVisibility() == View.VISIBLE && BOAT_ANSWERS.contains(text(id)) == right) {
                // Tapped without settle, since the boat game's timing is advanced by until.
                driver.current().findViewById(id).performClick();
                break;
            }
        }
    }

    /** Taps the boat game option that is (or is not) an answer, then waits for the next question. */
    private void answerBoat(boolean right) throws InterruptedException {
        String question = text(R.id.questionTx);
        tapBoat(right);
        // Only a wrong answer brings a dialog, and its Continue has to be pressed before the game
        // goes on.
        if (!right) {
            until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.btnContinue).performClick();
        }
        // Done when a new question shows, or when the boat screen has gone because the round was
        // the last.
        until(() -> !(screen() instanceof BoatGameFragment) || !text(R.id.questionTx).equals(question));
    }

    @Test
    public void boatGame() throws Exception {
        openGames();
        tile(2);
        assertTrue(screen() instanceof BoatGameStartFragment);
        // Pressed without settle, since the game then runs on its own timing, which until
        // advances.
        driver.current().findViewById(R.id.btn_continue).performClick();
        until(() -> screen() instanceof BoatGameFragment && text(R.id.questionTx).startsWith("Q."));
        answerBoat(true);
        answerBoat(false);
        answerBoat(true);
        until(() -> screen() instanceof BoatGameOverFragment);
        driver.settle();
        // Two of the three answers were right, so the score is 2 and 2 coins are won.
        assertEquals(Arrays.asList("2", "2 Coins", "6 Coins", "1"), Arrays.asList(text(R.id.your_score), text(R.id.win_coin), text(R.id.can_win_coin), text(R.id.improve_last_score)));
        backOffline();
        assertCoinsKept(2, "Boat Game");
    }

    @Test
    public void boatRoundThatEndsWhileTheAppIsAwayGoesOnWhenItIsBack() throws Exception {
        openGames();
        tile(2);
        driver.current().findViewById(R.id.btn_continue).performClick();
        until(() -> screen() instanceof BoatGameFragment && text(R.id.questionTx).startsWith("Q."));
        String question = text(R.id.questionTx);
        tapBoat(true);
        // The app is sent away while the round of the tapped answer ends; the next line then
        // expects a new question once it is back.
        driver.away(1500);
        until(() -> !text(R.id.questionTx).equals(question));
        answerBoat(true);
        answerBoat(true);
        until(() -> screen() instanceof BoatGameOverFragment);
    }

    @Test
    @Config(shadows = ShadowGameSurface.class)
    public void balloonGame() throws Exception {
        List<String> right = Arrays.asList("DOG", "CAT", "RED", "BLUE", "GREEN");
        openGames();
        tile(1);
        assertTrue(screen() instanceof BalloonGameStartFragment);
        click(R.id.btn_continue);
        // The game surface is the first child of the game container; touches are sent to it.
        View game = ((ViewGroup) driver.current().findViewById(R.id.game_view)).getChildAt(0);
        int rights = 0, wrongs = 0;
        // As used here, nextFrame steps the surface one frame and gives false when no further
        // frame comes, and texts maps each label drawn in that frame to its position.
        while (rights + wrongs < 3 && ShadowGameSurface.nextFrame()) {
            for (Map.Entry<String, PointF> label : ShadowGameSurface.texts.entrySet()) {
                boolean isRight = right.contains(label.getKey());
                // Only labels above y = 250 are tapped, and at most 2 right and 1 wrong in all;
                // the loop stops after 3 taps.
                if (label.getValue().y < 250 && (isRight ? rights < 2 : wrongs < 1)) {
                    // A single ACTION_DOWN at the label's position is the tap.
                    game.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, label.getValue().x, label.getValue().y, 0));
                    if (isRight) rights++; else wrongs++;
                }
            }
        }
        // Lets the surface run without stepping again, so the game can end and show its result.
        ShadowGameSurface.runFree();
        until(() -> screen() instanceof BalloonOutGameFargment);
        driver.settle();
        // Two right taps give a score of 2 and 2 coins.
        assertEquals(Arrays.asList("2", "2 Coins", "1"), Arrays.asList(text(R.id.your_score), text(R.id.win_coin), text(R.id.improve_last_score)));
        backOffline();
        assertCoinsKept(2, "Balloon Game");
    }

    @Test
    public void balloonGameWithoutQuestion() {
        openGames();
        // With the question table empty, the tile opens the start screen without showing a dialog.
        AppCommon.offlinedb.delete("balloon_game_question", null, null);
        tile(1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.btn_continue);
        // Continue cannot start a game with no question, so the start screen stays.
        assertTrue(screen() instanceof BalloonGameStartFragment);
    }

    @Test
    public void syncedGameRowIsReadAtItsLevel() throws Exception {
        // Unpacks the game database from the assets and opens it directly; flag 0 is
        // OPEN_READWRITE, which the insert needs.
        OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(AppDriver.app());
        AppCommon.offlinedb = SQLiteDatabase.openDatabase(
                OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(AppDriver.app()), null, 0);
        // A game row in the JSON shape the server sends, at level Basic and of type WORD.
        HkGame synced = new ObjectMapper().readValue("{\"id\":\"50\",\"question\":\"Q\",\"answer\":\"MILK\","
                + "\"type\":\"WORD\",\"category\":\"1\",\"level\":\"Basic\",\"description\":\"Milk means doodh.\",\"dateModified\":\"0\"}", HkGame.class);
        AppCommon.insertGameData(AppDriver.app(), new HkGame[]{synced});
        // Reading type WORD at level Basic has to give back the row just inserted, answer and
        // description included.
        HkGame read = AppCommon.getDataFromOfflineDatabase(AppDriver.app(), "WORD", "Basic");
        assertEquals(Arrays.asList("MILK", "Milk means doodh."), Arrays.asList(read.getAnswer(), read.getDescription()));
    }
}
