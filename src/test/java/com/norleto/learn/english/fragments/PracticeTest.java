/*
 * Drives the app's practice features under Robolectric: scored spoken sentences, scripted
 * conversations, the chat bot and the feedback chat. Each test builds a signed-in home screen with
 * home() and then clicks views. Speech results go back to the app through speak(). After every
 * step the shared AppDriver settles, so the next lookup sees the screen the step led to. A server
 * started once for the class receives sessions, histories and reports, and the tests read these
 * back by the account's email.
 */
package com.norleto.learn.english.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.norleto.learn.english.AppDriver;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.ConversationActivity;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.vo.pojo.ScreenType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Spoken practice, conversation practice, the chat bot and the feedback chat. */
@RunWith(RobolectricTestRunner.class)
public class PracticeTest {
    /**
     * The account every test signs in with, and the key the assertions use to look up the server's
     * saved records.
     */
    private static final String EMAIL = "learner@example.com";
    private final AppDriver driver = new AppDriver();

    /**
     * Runs once before any test, so every test's network calls reach the same server.
     */
    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** First start (installs the data), the onboarding as its screens store it with LoginActivity's login, then the app again. */
    private Activity home() throws Exception {
        Activity a = driver.launch(AppDriver.launcherIntent());
        ApplicationSession.saveApplicationIntroducationValue(a, 0);
        DatabaseDoor db = DatabaseDoor.getInstance(a);
        db.saveUserGoal("Spoken");
        db.saveUserDOB("01-01-2000");
        AppCommon.setPhoneNumber(a, "9876543210");
        AppDriver.googleLogin(a, EMAIL, "Learner", "Male");
        AppCommon.setSkipStatus(a, true);
        // The relaunch reads the stored onboarding and login values afresh. The activity returned
        // is whatever is on top once that launch settles.
        return driver.launch(AppDriver.launcherIntent());
    }

    private Activity practiceTab() throws Exception {
        return click(home(), R.id.nav_practice);
    }

    /**
     * Returns the activity on top after settling, which differs from a when the click opens
     * another screen, so callers keep the returned value.
     */
    private Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        return driver.settle();
    }

    /**
     * Clicks a row by adapter position. No row view is passed, so the item listener gets null for
     * the view and the position as the id.
     */
    private Activity pick(Activity a, int list, int position) {
        ((ListView) a.findViewById(list)).performItemClick(null, position, position);
        return driver.settle();
    }

    /** The recognizer's answer, handed back as the platform does. */
    private void speak(Activity a, String words) {
        // The recognizer's results extra must be an ArrayList, here holding a single candidate.
        Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Collections.singletonList(words)));
        // receiveResult looks for this recognizer intent among those the activity started for
        // result, so a listen or speak click must come first.
        shadowOf(a).receiveResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), Activity.RESULT_OK, data);
        driver.settle();
    }

    /** Settles until the app's paced worker threads get there. */
    private void await(BooleanSupplier done) {
        // Gives up after 40 settle rounds and then fails the assertion, instead of looping forever
        // when the condition never holds.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) driver.settle();
        assertTrue(done.getAsBoolean());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean upgradeOffered() {
        // Any AlertDialog still showing counts, so callers check right after the tap that should
        // raise one and dismiss it before going on.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing();
    }

    private static String lastSpoken() {
        // Reads the most recently created TextToSpeech instance, so it reflects the screen opened
        // last.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    @Test
    public void spokenPracticeScoresFiveAttemptsAndPostsTheSession() throws Exception {
        // Opens level 1 of spoken practice; the loop answers each of its five sentences by the
        // prompt shown.
        Activity a = click(click(practiceTab(), R.id.btn_spoken_practice), R.id.btn_level1);
        int coins = 0, accuracy = 0;
        for (int i = 0; i < 5; i++) {
            boolean house = text(a, R.id.tv_input).equals("यह मेरा घर है।");
            // The second and fourth attempts are answered only in part; the rest are answered in
            // full.
            boolean partly = i % 2 == 1;
            String said = house ? (partly ? "this is my" : "this is my house") : (partly ? "i am" : "I am fine");
            // Full answers expect 100. The partial answers say 3 of 4 and 2 of 3 words, which the
            // test expects as 75 and 66.
            int percent = !partly ? 100 : house ? 75 : 66;
            // Coins per attempt are 5 for 100, 1 for 75 and none for 66. With the house prompt
            // every time that gives 5+1+5+1+5 = 17.
            coins += percent == 100 ? 5 : percent == 75 ? 1 : 0;
            accuracy += percent;
            a = click(a, R.id.image_listen);
            speak(a, said);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            driver.settle();
            // Read only after the result dialog's positive button is pressed and the looper
            // settles.
            assertEquals(percent + "%", text(a, R.id.per_match));
            a = click(a, R.id.btn_next);
        }
        assertTrue(AppDriver.screenTexts(a).contains("Session over"));
        // Integer division: 100, 75, 100, 66 and 100 sum to 441, which shows as 88 on the arc.
        assertEquals(accuracy / 5, ((ArcProgress) a.findViewById(R.id.arc_progress)).getProgress());
        assertEquals(coins, DatabaseDoor.getInstance(a).getTotalCoin());
        // The posted session carries the same truncated average, the Starter level and five
        // attempts.
        assertTrue(AppDriver.server.saved(EMAIL, "spoken").toString()
                .contains("{\"level\":\"Starter\",\"accuracy\":" + accuracy / 5 + ",\"attempts\":5}"));
    }

    @Test
    public void tryingAgainOnTheFifthSentenceStillEndsTheSession() throws Exception {
        Activity a = click(click(practiceTab(), R.id.btn_spoken_practice), R.id.btn_level1);
        // Attempts 1 to 5 cover the five sentences, with Next between them. Attempt 6 redoes the
        // fifth sentence through Try again instead of Listen.
        for (int attempt = 1; attempt <= 6; attempt++) {
            a = click(a, attempt == 6 ? R.id.btn_try_again : R.id.image_listen);
            speak(a, "I am fine");
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            driver.settle();
            // No Next follows the fifth attempt, so the retry stays on the last sentence.
            if (attempt < 5) a = click(a, R.id.btn_next);
        }
        // The single Next after the retry must still end the session.
        a = click(a, R.id.btn_next);
        assertTrue(AppDriver.screenTexts(a).toString(), AppDriver.screenTexts(a).contains("Session over"));
    }

    @Test
    public void conversationPracticePlaysTheDayWithSpokenTurnsAndCoins() throws Exception {
        Activity a = click(practiceTab(), R.id.btn_conversation_practice);
        // Row 2 is locked: picking it raises the upgrade dialog and leaves MainActivity on top.
        a = pick(a, R.id.conversation_practice_list, 2);
        assertTrue("day 3 is premium", upgradeOffered() && a instanceof MainActivity);
        ShadowDialog.getLatestDialog().dismiss();
        // Row 0 is free, and its Continue button opens the conversation screen.
        Activity c = click(pick(a, R.id.conversation_practice_list, 0), R.id.btn_continue);
        assertTrue(c instanceof ConversationActivity);
        // The listen prompt is a dialog the conversation screen raises later, so the test waits
        // for it before clicking inside it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.image_listen).performClick();
        // The result goes to activity c, which started the recognizer from the dialog's listen
        // button.
        speak(c, "I want a room for two nights");
        // Continue is pressed only after the bottom bar shows at the end of the first spoken turn.
        await(() -> c.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE);
        c.findViewById(R.id.btn_continue).performClick();
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.image_listen).performClick();
        speak(c, "Here it is");
        // Continue turns into Finish after the last turn, which marks the end of the scripted day.
        await(() -> "Finish".equals(text(c, R.id.btn_continue)));
        assertTrue(AppDriver.screenTexts(c).toString().contains("Sure. May I see your ID?"));
        a = click(c, R.id.btn_continue);
        // Finishing the day credits 15 coins locally and posts a history entry with the same
        // amount.
        assertEquals(15, DatabaseDoor.getInstance(a).getTotalCoin());
        assertTrue(AppDriver.server.saved(EMAIL, "history").toString().contains("\"coinSpendOrEarned\":15"));
        a = click(a, R.id.next_conversation_btn);
        // Next conversation moves on to the following topic.
        assertTrue(AppDriver.screenTexts(a).contains("At the doctor"));
    }

    @Test
    public void chatBotAnswersTheFreeTopicAndSpeaks() throws Exception {
        Activity a = click(practiceTab(), R.id.btn_bot_practice);
        // Row 1 is locked and the activity does not change, so a is kept from before.
        pick(a, R.id.conversation_practice_list, 1);
        assertTrue("only the first topic is free", upgradeOffered());
        ShadowDialog.getLatestDialog().dismiss();
        // Row 0 opens the bot chat, and its Speak button starts the recognizer that speak()
        // answers.
        a = click(pick(a, R.id.conversation_practice_list, 0), R.id.btn_speak);
        speak(a, "yes I ate bread");
        // All three must be listed: the opening line, the words said and the bot's reply.
        assertTrue(AppDriver.screenTexts(a).containsAll(List.of("Hello, have you done the breakfast?", "yes I ate bread", "Good! What did you eat?")));
        // The reply is also read aloud through TextToSpeech.
        assertEquals("Good! What did you eat?", lastSpoken());
    }

    @Test
    public void chatOpenedDirectlyUsesTheBotFilesTheStartInstalled() throws Exception {
        // Opening chat straight from the practice tab, with no topic picked, still answers from
        // the bot data the first launch stored.
        Activity a = click(click(practiceTab(), R.id.btn_chat), R.id.btn_speak);
        speak(a, "hello");
        assertTrue(AppDriver.screenTexts(a).contains("Hello! How are you?"));
    }

    private Activity feedback(Activity home) {
        MainActivity.showScreenFragment(home, ScreenType.SETTING_SCREEN, "");
        // Settings is a RecyclerView, which only binds rows near the visible area.
        RecyclerView settings = driver.settle().findViewById(R.id.setting_list);
        // Scrolling row 6 into view gives it a view holder; without that the lookup below returns
        // null.
        settings.scrollToPosition(6);
        driver.settle();
        settings.findViewHolderForAdapterPosition(6).itemView.performClick();
        return driver.settle();
    }

    @Test
    public void feedbackChatSendsAQueryAndListsTheAnswer() throws Exception {
        Activity home = home();
        Activity a = feedback(home);
        ((EditText) a.findViewById(R.id.inputText)).setText("How do I unlock level 2?");
        a = click(a, R.id.btnSend);
        assertTrue(AppDriver.screenTexts(a).contains("How do I unlock level 2?"));
        // The answer is added on the server only after the query is sent, so the first screen
        // cannot have shown it.
        AppDriver.server.answerReport("How do I unlock level 2?", "Finish level 1 first.");
        // Leaving and reopening the feedback screen makes it load the list again, now with the
        // answer.
        a.onBackPressed();
        driver.settle();
        a = feedback(home);
        assertTrue(AppDriver.screenTexts(a).containsAll(List.of("How do I unlock level 2?", "Finish level 1 first.")));
    }
}
