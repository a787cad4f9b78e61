/*
 * Robolectric tests that follow the app from the launcher through the intro, goal choice, Google
 * sign-in, phone number with OTP and profile, and then check how later starts and links are
 * routed. The helpers build on each other: toLogin reaches the login screen, signIn answers the
 * account chooser, and loggedIn adds the phone and OTP steps to end on the home screen. Each app
 * start uses its own AppDriver, which restart swaps into the shared field. The server started once
 * per class holds accounts and OTPs; post and serverField query it directly so tests can compare
 * what the app sent with what it stored.
 */
package com.norleto.learn.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norleto.learn.english.AppDriver;
import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Start, intro, goal, login, phone and OTP, profile, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    /**
     * Not final because restart replaces it, and click and settle then act on the new driver.
     */
    private AppDriver driver = new AppDriver();

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** Each test is a new install: no game database handle left from an earlier one. */
    @Before
    public void freshProcess() {
        AppCommon.offlinedb = null;
        // Cleared as well so that an account set by an earlier test cannot answer a sign-in meant
        // to be cancelled.
        System.clearProperty("norleto.signin.email");
    }

    /** A later start of the app, from the launcher or a link. */
    private Activity restart(Intent intent) {
        // A new driver, so settle follows this start only and not activities left over from the
        // previous one.
        driver = new AppDriver();
        return driver.launch(intent);
    }

    private Activity click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Returns whatever activity is in front after the click, which may be the same one when
        // input is refused.
        return driver.settle();
    }

    /** First run: intro, then a goal, up to the login screen. */
    private Activity toLogin(int goal) {
        // The launcher opens the intro, and its button leads to the goal screen.
        Activity a = click(driver.launch(AppDriver.launcherIntent()), R.id.layout_button);
        a.findViewById(goal).performClick();
        return click(a, R.id.btn_continue);
    }

    /** Taps Google sign-in; the account chooser answers with the given account (null: cancelled). */
    private Activity signIn(Activity login, String email) {
        // With a null email the property stays unset, having been cleared in freshProcess, and the
        // chooser then gives no account.
        if (email != null) {
            System.setProperty("norleto.signin.email", email);
        }
        login.findViewById(R.id.button_google).performClick();
        // The chooser's own intent is sent back as the result data with RESULT_OK even on cancel,
        // so the chosen account rests only on the property.
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(chooser.intent, Activity.RESULT_OK, chooser.intent);
        return driver.settle();
    }

    private Activity enter(Activity a, int field, String text, int button) {
        ((EditText) a.findViewById(field)).setText(text);
        return click(a, button);
    }

    /** Login, then the phone number and its OTP: back on the home screen. */
    private Activity loggedIn(String email, String phone) {
        // Chains the spoken goal, sign-in and a phone number, then enters the OTP the server
        // issued for that number.
        Activity a = enter(signIn(toLogin(R.id.ll_spoken), email), R.id.editText, phone, R.id.button_save_num);
        return enter(a, R.id.inputOtp, AppDriver.server.otpFor(phone), R.id.btn_verify_otp);
    }

    /** The stand-in server's own answer for this account (as a new install's login gets it). */
    private static JsonObject post(String path, String token, String body) throws Exception {
        // The server's URL is joined with the fixed API prefix and the given path.
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server.url() + "/hk/v1/learningapp/" + path).openConnection();
        c.setDoOutput(true);
        // The token header is sent only when a token is given; the lesson sync call uses the user
        // id followed by ":x".
        if (token != null) {
            c.setRequestProperty("x-hk-token", token);
        }
        // Closing the stream ends the request body before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reads the whole reply as UTF-8 and parses it as a JSON object; an error status or a body
        // that is not an object throws and fails the test.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String serverField(String email, String field) throws Exception {
        // Depends on createuser answering, for an email the server already knows, with that user's
        // stored record, so fields the app posted can be read back.
        return post("account/createuser", null, "{\"email\":\"" + email + "\"}").get(field).getAsString();
    }

    @Test
    public void startInstallsOfflineContentAndShowsIntroOnFirstRun() {
        Activity a = driver.launch(AppDriver.launcherIntent());
        assertTrue(a instanceof AppIntroActivity);
        DatabaseDoor db = DatabaseDoor.getInstance(a);
        // Setup flag 1 is what a completed offline install leaves behind.
        assertEquals(1, AppCommon.getOfflineDbSetup(a));
        assertTrue(db.getTotalLessons() > 0);
        // The game table is queried through the raw handle; try-with-resources closes the cursor
        // even when the assertion fails.
        try (Cursor games = AppCommon.offlinedb.rawQuery("SELECT * FROM word_sentence_data", null)) {
            assertTrue(games.getCount() > 0);
        }
        assertEquals(Constants.BOT_DATA_VERSION, AppCommon.getLastBotDataVersion(a));
    }

    @Test
    public void introPagesLeadToGoal() {
        Activity a = driver.launch(AppDriver.launcherIntent());
        ((ViewPager) a.findViewById(R.id.intro_view_pager)).setCurrentItem(4);
        assertEquals("Let's Start", ((TextView) a.findViewById(R.id.tv_button)).getText().toString());
        a = click(a, R.id.layout_button);
        assertTrue(a instanceof SelectGoalActivity);
        // Leaving the intro resets the intro value to 0.
        assertEquals(0, ApplicationSession.getApplicationIntroducationValue(a));
    }

    @Test
    public void goalIsStoredSubscribedAndPosted() throws Exception {
        Activity a = driver.launch(AppDriver.launcherIntent());
        // Continuing before any goal is picked keeps the goal screen open.
        a = click(click(a, R.id.layout_button), R.id.btn_continue);
        assertTrue(a instanceof SelectGoalActivity); // no goal chosen: refused
        a.findViewById(R.id.ll_exam).performClick();
        a = click(a, R.id.btn_continue);
        assertTrue(a instanceof LoginActivity);
        assertEquals("Exam", DatabaseDoor.getInstance(a).getUserGoal());
        // Choosing the Exam goal also subscribes the device to that goal's messaging topic.
        assertTrue(FirebaseMessaging.subscribedTopics.contains("users_exam"));
        signIn(a, "goal@example.com");
        // The goal reaches the server only with the sign-in that follows.
        assertEquals("Exam", serverField("goal@example.com", "goal"));
    }

    @Test
    public void loginStoresTheAccountAndAFailedSignInLeavesTheScreenUsable() throws Exception {
        // The account is made on the server first, with 40 coins and a B1 entry of minus 10 coins,
        // so the app's login has to restore these rather than create them.
        JsonObject before = post("account/createuser", null, "{\"email\":\"back@example.com\"}");
        String uid = before.get("uid").getAsString();
        post("account/lessonsync", uid + ":x", "{\"totalCoins\":40,\"lessonScoreHistory\":[{\"lessonId\":\"B1\",\"coinSpendOrEarned\":-10}]}");

        // A cancelled chooser keeps the login screen open and shows the failure toast.
        Activity login = signIn(toLogin(R.id.ll_spoken), null);
        assertTrue(login instanceof LoginActivity);
        assertEquals("Google login unsuccessful.", ShadowToast.getTextOfLatestToast());
        // The same screen must still work for a second attempt.
        Activity a = signIn(login, "back@example.com");
        assertTrue(a instanceof SavePhoneNumberActivity);
        DatabaseDoor db = DatabaseDoor.getInstance(a);
        assertEquals(uid, db.getUserId());
        assertEquals(before.get("token").getAsString(), db.getUserToken());
        assertEquals(40, db.getTotalCoin());
        // Level B1 counts as unlocked because the restored history holds a spend on it.
        assertTrue(db.isLeveUnlock(a, "B1"));
        assertTrue(AppCommon.isLoginFromEmail(a) && AppCommon.getloginStatus(a));
    }

    @Test
    public void loginPostsANameInAnotherScriptAndLogsNoAccountDetails() {
        System.setProperty("norleto.signin.name", "राम शर्मा");
        // The finally block clears the name property even if sign-in throws, so later tests see
        // the default name.
        try {
            signIn(toLogin(R.id.ll_spoken), "script@example.com");
        } finally {
            System.clearProperty("norleto.signin.name");
        }
        assertEquals("राम शर्मा", AppDriver.server.user("script@example.com").get("name").getAsString());
        // No log message may contain the signed-in email.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> String.valueOf(l.msg).contains("script@example.com")));
    }

    @Test
    public void loginWithTheServerDownClearsTheLoadingPanel() {
        Activity login = toLogin(R.id.ll_spoken);
        // The port is kept so the server can be restarted where the app expects it; the finally
        // block restarts it so later tests still have a server.
        int port = AppDriver.server.port();
        AppDriver.server.stop();
        try {
            login = signIn(login, "down@example.com");
        } finally {
            AppDriver.server = StubServer.start(port);
        }
        assertTrue(login instanceof LoginActivity);
        // After the failed request the loading panel is hidden again and the screen stays usable.
        assertEquals(View.GONE, login.findViewById(R.id.loadingPanel).getVisibility());
        assertEquals("Login failed. Please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneNumberIsCheckedAndVerifiedByOtp() {
        Activity a = signIn(toLogin(R.id.ll_spoken), "phone@example.com");
        // Five digits are refused and the phone screen stays in front.
        a = enter(a, R.id.editText, "98765", R.id.button_save_num);
        assertTrue(a instanceof SavePhoneNumberActivity);
        assertEquals("The number entered is not valid", ShadowToast.getTextOfLatestToast());
        a = enter(a, R.id.editText, "9876500001", R.id.button_save_num);
        assertTrue(a instanceof VerifyPhoneNumberActivity);
        String otp = AppDriver.server.otpFor("9876500001");
        // The wrong OTP is chosen so it can never equal the real one: "111111" if the server
        // issued "000000", otherwise "000000".
        a = enter(a, R.id.inputOtp, otp.equals("000000") ? "111111" : "000000", R.id.btn_verify_otp);
        assertEquals("Error occurred. OTP does not match.", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the phone unverified.
        assertFalse(AppCommon.isPhoneNumberVerified(a));
        a = enter(a, R.id.inputOtp, otp, R.id.btn_verify_otp);
        assertTrue(a instanceof HomeActivity); // result back through the phone screen to the login screen
        assertTrue(AppCommon.isPhoneNumberVerified(a));
        assertEquals("9876500001", AppCommon.getPhoneNumber(a));
    }

    @Test
    public void profileIsAskedOnTheNextStartStoredAndPosted() throws Exception {
        // After a full login, the next launcher start asks for the profile.
        loggedIn("profile@example.com", "9876500002");
        Activity a = restart(AppDriver.launcherIntent());
        assertTrue(a instanceof ProfileInputActivity);
        a.findViewById(R.id.lnr_female).performClick();
        a.findViewById(R.id.input_dob_layout).performClick();
        Dialog dob = ShadowDialog.getLatestDialog();
        ((Spinner) dob.findViewById(R.id.year_select)).setSelection(10);
        dob.findViewById(R.id.ok_btn).performClick();
        // Without a state, saving keeps the same activity and shows the alert checked next.
        assertEquals(a, click(a, R.id.button_save_profile)); // no state picked yet
        assertEquals("Please select your state of residence",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        a.findViewById(R.id.input_state_layout).performClick();
        // Picks the third state in the list.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        // The shown date text is read before saving so that the store and the server can both be
        // compared to it.
        String dobText = ((TextView) a.findViewById(R.id.edit_input_dob)).getText().toString();
        a = click(a, R.id.button_save_profile);
        assertTrue(a instanceof HomeActivity);
        assertEquals(dobText, DatabaseDoor.getInstance(a).getUserDOB());
        assertEquals("female", ApplicationSession.getCharacter(a));
        assertEquals(dobText, serverField("profile@example.com", "dob"));
        assertEquals("female", serverField("profile@example.com", "gender"));
        assertTrue(restart(AppDriver.launcherIntent()) instanceof EngagementActivity); // all set: engagement or home
    }

    @Test
    public void laterStartsRouteByStoredState() {
        // Skip on the login screen makes a guest user.
        Activity a = click(toLogin(R.id.ll_spoken), R.id.skip_tv);
        assertTrue(a instanceof HomeActivity); // guest
        a = restart(AppDriver.launcherIntent());
        assertTrue(a instanceof LoginActivity);
        // On later starts the login screen hides its skip option.
        assertFalse(a.findViewById(R.id.skip_tv).isShown());
        // A daily-news link sent to the welcome screen opens news even for this guest.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app-site.example/daily-news"))
                .setClass(a, WelcomeScreenActivity.class);
        assertTrue(restart(link) instanceof NewsActivity);
    }

    @Test
    public void mainSiteLinkOpensHome() {
        loggedIn("link@example.com", "9876500003");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://main-site.example/"))
                .setClass(AppDriver.app(), WelcomeScreenActivity.class);
        // A logged-in user following the main site link lands on home.
        assertTrue(restart(link) instanceof HomeActivity);
    }

    @Test
    public void notificationOpenedMainReturnsHome() {
        click(toLogin(R.id.ll_spoken), R.id.skip_tv);
        // Starts from the launcher carrying a notification payload in the "message" extra, which
        // opens MainActivity.
        MainActivity main = (MainActivity) restart(AppDriver.launcherIntent().putExtra("message", "{\"notification_type\":5,\"id\":3}"));
        // Switching the fragment to the home screen type must move the app on to HomeActivity.
        main.doSwitchScreenFragment(ScreenType.HOME_SCREEN, "");
        assertTrue(driver.settle() instanceof HomeActivity);
    }
}
