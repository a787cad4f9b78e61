/*
 * Exercises the profile, settings, coin, progress report, dictionary, share and notification
 * screens under Robolectric on a fixed phone-sized screen. Each test starts from a fresh launcher
 * start. When it needs an account it signs in through the Google button, then opens a screen by
 * launching MainActivity with a ScreenType. Views are tapped by id or by their visible text.
 * Results are checked in three places: intents the screens start, the app's local store and
 * preferences, and the records the shared server keeps for each email. Course data is read through
 * the app's own repository on a worker thread.
 */
package com.norleto.learn.english.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.norleto.learn.english.AppDriver;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.FragmentContainerActivity;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.activity.LoginActivity;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.activity.SavePhoneNumberActivity;
import com.norleto.learn.english.application.NEApplication;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.di.data.repository.CoursesRepository;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.service.MyFirebaseMessagingService;
import com.norleto.learn.english.vo.LessonScoreDetails;
import com.norleto.learn.english.vo.pojo.ScreenType;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/** Profile, settings, coins, progress report, dictionary, share and notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ProfileTest {
    /**
     * A new driver for each test instance, so activities and started intents do not carry over
     * between tests.
     */
    private final AppDriver driver = new AppDriver();
    private final Context app = AppDriver.app();

    @BeforeClass
    public static void server() {
        AppDriver.startServer();
    }

    /** Every test starts as a new install from the launcher, which sets up the app's storage. */
    @Before
    public void start() {
        // Runs before every test, so every helper below can use the app's store at once.
        driver.launch(AppDriver.launcherIntent());
    }

    /** Settles until the screen on top passes the test (the app's threads and the server take a moment). */
    private Activity until(Predicate<Activity> test) {
        Activity top = driver.settle();
        // Tries at most 20 more settle rounds and returns the top activity whether it passes or
        // not. Callers assert on the result or on state themselves.
        for (int i = 0; i < 20 && !test.test(top); i++) top = driver.settle();
        return top;
    }

    /** Signs in with Google on the login screen (the stand-in takes the run's account); ends on the phone number screen. */
    private Activity signIn(Activity login, String email) {
        // Set before the click, so the sign-in the click starts uses this account.
        System.setProperty("norleto.signin.email", email);
        login.findViewById(R.id.button_google).performClick();
        // The Google button starts an activity for result, and its own intent is fed back as the
        // result data with RESULT_OK.
        ShadowActivity.IntentForResult google = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(google.intent, Activity.RESULT_OK, google.intent);
        // The phone number screen is only waited for, not asserted; callers get whatever is on top
        // after the rounds.
        return until(a -> a instanceof SavePhoneNumberActivity);
    }

    private Activity login(String email) {
        return signIn(driver.launch(new Intent(app, LoginActivity.class)), email);
    }

    /** MainActivity's own way to a screen (MainActivity.showScreenFragment). */
    private FragmentActivity open(ScreenType type) {
        // Each call starts a new MainActivity while earlier ones stay alive, which
        // profileLogsInAndOut relies on.
        return (FragmentActivity) driver.launch(MainActivity.newIntent(app, type, ""));
    }

    private static Fragment top(Activity a) {
        // The last fragment added is taken as the one showing. An activity with no fragments
        // throws here.
        List<Fragment> f = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
        return f.get(f.size() - 1);
    }

    private Intent started() {
        // Takes the next intent the app started, or null when there is none, as dictionarySearch
        // checks.
        return driver.takeStarted();
    }

    private ScreenType nextScreen() {
        // Screens are opened by an intent whose SCREEN_TYPE extra carries the ScreenType. This
        // throws when nothing was started.
        return (ScreenType) started().getSerializableExtra("SCREEN_TYPE");
    }

    private DatabaseDoor db() {
        return DatabaseDoor.getInstance(app);
    }

    private List<String> purchasedCourses() {
        return onPhone(CoursesRepository::fetchMyCoursesListId);
    }

    @Test
    public void profileLogsInAndOut() {
        // The grant is made before login, so the sign-in picks up premium access and course c101.
        AppDriver.server.grant("ravi@example.com", "01-01-2024", "31-12-2099", "c101");
        FragmentActivity main = open(ScreenType.PROFILE_SCREEN);
        assertTrue(AppDriver.screenTexts(main).contains("0 Coins\n\tEarned"));
        main.findViewById(R.id.btn_login).performClick();
        signIn(driver.settle(), "ravi@example.com");
        // main is the profile from before the login, still alive under the screens the login
        // opened, so its views can still be tapped.
        main.findViewById(R.id.coin_detail).performClick(); // the profile the login started from
        assertEquals(ScreenType.COIN_DETAIL, nextScreen());
        // Sets the coin total in the local store, bypassing any earning screen.
        db().setTotalCoin(40);
        assertTrue(AppCommon.isPremiumUser(app));
        assertEquals(List.of("c101"), purchasedCourses());

        // A fresh profile screen reads the 40 coins set above.
        main = open(ScreenType.PROFILE_SCREEN);
        assertTrue(AppDriver.screenTexts(main).contains("40 Coins\n\tEarned"));
        main.findViewById(R.id.coin_detail).performClick();
        assertEquals(ScreenType.COIN_DETAIL, nextScreen());
        main.findViewById(R.id.btn_progress_report).performClick();
        assertEquals(ScreenType.LEVEL_SCREEN, nextScreen());
        main.findViewById(R.id.btn_profile_setting).performClick();
        assertEquals(ScreenType.PROFILE_SETTING, nextScreen());
        main.findViewById(R.id.btn_share_whatsapp).performClick();
        assertEquals(ScreenType.WHATSAPP_SHARE, nextScreen());

        // Logout must return to login and clear the Google account, coins, login and premium
        // flags, the stored email and the purchased courses.
        main.findViewById(R.id.btn_logout).performClick();
        assertTrue(until(a -> a instanceof LoginActivity) instanceof LoginActivity);
        assertEquals(null, GoogleSignIn.getLastSignedInAccount(app));
        assertEquals(0, db().getTotalCoin());
        assertFalse(AppCommon.getloginStatus(app));
        assertFalse(AppCommon.isPremiumUser(app));
        assertEquals("", db().getEmail());
        assertTrue(purchasedCourses().isEmpty());
    }

    @Test
    public void profileSettings() {
        login("mina@example.com");
        onPhone(r -> {
            // The course is saved locally before any grant, so it starts unpurchased.
            r.saveCourseToDB(r.fetchCourseDetails("c101").blockingGet());
            return null;
        });
        assertEquals(List.of("c101:false"), courses());
        FragmentActivity main = open(ScreenType.PROFILE_SETTING);
        TextView phone = main.findViewById(R.id.user_phone);
        assertEquals("Add Phone Number", phone.getText().toString());
        // Tapping the number opens the phone screen, whose save button leads to the one-time code
        // screen.
        phone.performClick();
        Activity save = driver.settle();
        ((EditText) save.findViewById(R.id.editText)).setText("9876543210");
        save.findViewById(R.id.button_save_num).performClick();
        Activity verify = driver.settle();
        ((EditText) verify.findViewById(R.id.inputOtp)).setText(AppDriver.server.otpFor("9876543210"));
        verify.findViewById(R.id.btn_verify_otp).performClick();
        // After verification, control returns to the settings screen opened above, which then
        // shows the number as verified.
        until(a -> a == main);
        assertEquals("9876543210", phone.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.verified_number).getVisibility());
        assertEquals("9876543210", AppDriver.server.user("mina@example.com").get("msisdn").getAsString());

        AppDriver.server.grant("mina@example.com", "01-06-2024", "31-12-2099", "c101");
        // Sync shows its toast at once, but the purchase flag and premium dates reach the store
        // later, hence until().
        main.findViewById(R.id.sync).performClick();
        assertEquals("Course Sync Successful", ShadowToast.getTextOfLatestToast());
        until(a -> courses().contains("c101:true"));
        assertEquals(List.of("c101:true"), courses());
        // The stored premium dates are the ones the grant gave.
        assertEquals("01-06-2024", AppCommon.getStartDateForPremium(app));
        assertEquals("31-12-2099", AppCommon.getEndDateForPremium(app));

        EditText name = main.findViewById(R.id.edit_input_name);
        // The name field is clicked before typing. The female option and the OK button then save
        // both name and character.
        name.performClick();
        name.setText("Mina");
        main.findViewById(R.id.lnr_female).performClick();
        main.findViewById(R.id.image_ok).performClick();
        assertEquals("Mina", ApplicationSession.getUsername(app));
        assertEquals("female", ApplicationSession.getCharacter(app));
    }

    @Test
    public void nameAndPurpose() {
        login("asha@example.com");
        Activity choose = driver.launch(FragmentContainerActivity.Companion.newIntent(app, ScreenType.CHOOSE_CHARACTER));
        // Choosing a character leads to the name screen, and its Continue leads to the purpose
        // options.
        choose.findViewById(R.id.image_female).performClick();
        Activity name = driver.settle();
        ((EditText) name.findViewById(R.id.edit_input_name)).setText("Asha");
        name.findViewById(R.id.btn_continue).performClick();
        Activity options = driver.settle();
        assertTrue(top(options) instanceof EnglishOptionFragment);
        // a push for a page that MainActivity does not list: the purpose screen once, as a character is chosen
        Intent push = new Intent(app, MainActivity.class).putExtra("fragment_type", 3);
        assertTrue(top(new AppDriver().launch(push)) instanceof EnglishOptionFragment);
        // A second launch of the same push adds no fragment at all.
        assertTrue(((FragmentActivity) new AppDriver().launch(push)).getSupportFragmentManager().getFragments().isEmpty());
        // find() climbs from each label to its clickable row, and both options are chosen.
        find(options, "Job").performClick();
        find(options, "Travel").performClick();
        options.findViewById(R.id.btn_continue).performClick();
        // The server stores the chosen purposes as one nested list; the test waits for it before
        // checking the home screen.
        Activity home = until(a -> AppDriver.server.user("asha@example.com").get("feedback").toString().equals("[[\"Job\",\"Travel\"]]"));
        assertEquals("[[\"Job\",\"Travel\"]]", AppDriver.server.user("asha@example.com").get("feedback").toString());
        assertTrue(home instanceof HomeActivity);
        assertEquals("Asha", ApplicationSession.getUsername(app));
        assertEquals("female", ApplicationSession.getCharacter(app));
        // Each chosen purpose is also subscribed to as a messaging topic.
        assertTrue(FirebaseMessaging.subscribedTopics.containsAll(List.of("Job", "Travel")));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsAndSound() {
        // Two voices are registered before the screen opens; the checks below show which one each
        // speaker gets by default.
        ShadowTextToSpeech.addVoice(new Voice("en-in-x-ena-local", new Locale("en", "IN"), 400, 200, false, null));
        ShadowTextToSpeech.addVoice(new Voice("en-in-x-end-local", new Locale("en", "IN"), 400, 200, false, null));
        FragmentActivity main = open(ScreenType.SETTING_SCREEN);
        find(main, "Terms and conditions").performClick();
        // The terms row opens its page through a view intent.
        assertEquals("https://app-terms.example/terms.php", started().getDataString());
        find(main, "Sound").performClick();
        driver.settle();
        SoundSettingFragment sound = (SoundSettingFragment) top(main);
        // The demo engines are fields of the fragment, so the test reaches them to report a
        // successful start for both.
        for (TextToSpeech engine : new TextToSpeech[]{sound.demoMaleTTS, sound.demoFemaleTTS}) {
            shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the phone's speech engines come up
        }
        // One click each turns app sound and game sound off, so both start on.
        main.findViewById(R.id.sound_on_off).performClick();
        main.findViewById(R.id.sound_game_on_off).performClick();
        assertFalse(AppCommon.appSoundStatus(app));
        assertFalse(AppCommon.appGameSoundStatus(app));
        // Before any pick, the male speaker holds the second voice and the female speaker the
        // first.
        assertEquals("en-in-x-end-local", AppCommon.getMaleVoiceName(app));
        assertEquals("en-in-x-ena-local", AppCommon.getFemaleVoiceName(app));

        Spinner male = main.findViewById(R.id.list_male_voice);
        // Selecting the adapter position of a voice name saves that name as the male voice.
        male.setSelection(((ArrayAdapter<String>) male.getAdapter()).getPosition("en-in-x-ena-local"));
        driver.settle();
        assertEquals("en-in-x-ena-local", AppCommon.getMaleVoiceName(app));
        main.findViewById(R.id.play_sound_male).performClick();
        ShadowTextToSpeech tts = shadowOf(sound.demoMaleTTS);
        // The male play button speaks a fixed test sentence with the saved voice.
        assertEquals("This is testing sound. How is accent now?", tts.getLastSpokenText());
        assertEquals("en-in-x-ena-local", tts.getCurrentVoice().getName());
        main.findViewById(R.id.play_sound_female).performClick();
        // The female engine also reports the first voice, which both speakers now share.
        assertEquals("en-in-x-ena-local", shadowOf(sound.demoFemaleTTS).getCurrentVoice().getName());
    }

    @Test
    public void coinsAndEarning() {
        login("kiran@example.com");
        FragmentActivity main = open(ScreenType.PROFILE_SCREEN);
        main.findViewById(R.id.coin_detail).performClick();
        // The coin detail opens as a fragment inside the same MainActivity.
        main = (FragmentActivity) driver.settle();
        assertTrue(top(main) instanceof CoinDetailFragment);
        assertTrue(AppDriver.screenTexts(main).contains("Your Total Coins 0"));
        main.findViewById(R.id.earn_coin_btn).performClick();
        driver.settle();
        Dialog earn = ShadowDialog.getLatestDialog();
        // The earn dialog's rows are searched in the dialog's own window, not the activity's.
        find(earn.getWindow().getDecorView(), "Reward Video").performClick();
        assertFalse(earn.isShowing());
        // One reward video is worth 25 coins, which reach the server on another thread, so the
        // test waits for them.
        until(a -> AppDriver.server.user("kiran@example.com").get("coins").getAsInt() == 25);
        assertTrue(AppDriver.screenTexts(main).containsAll(List.of("Your Total Coins 25", "Reward Video")));
        assertEquals(25, db().getTotalCoin());
        // The first history entry on the server records those 25 coins.
        assertEquals(25, AppDriver.server.user("kiran@example.com").getAsJsonArray("history").get(0).getAsJsonObject()
                .get("coinSpendOrEarned").getAsInt());
    }

    @Test
    public void progressReport() {
        login("dev@example.com");
        ApplicationSession.saveLevel(app, "moderate");
        // Lesson 401 holds its full 10 of 10; lesson 402 holds only 4 of 10.
        score("401", 10, 10);
        score("402", 10, 4);
        FragmentActivity main = open(ScreenType.PROFILE_SCREEN);
        main.findViewById(R.id.btn_progress_report).performClick();
        FragmentActivity report = (FragmentActivity) driver.settle();
        // The report lists level 4 with its label, range, lesson count and the Travel lesson.
        assertTrue(AppDriver.screenTexts(report).containsAll(List.of("Level 4:", "expert", "(1-4)", "Total Lessons:13", "Travel")));
        ListView lessons = report.findViewById(R.id.dataContainer);
        // The rows show 401 done, 402 in progress, the third row with no image (0 from icon()) and
        // the fourth locked.
        assertEquals(List.of(R.drawable.lesson_done, R.drawable.lesson_continue, 0, R.drawable.lesson_lock),
                List.of(icon(lessons, 0), icon(lessons, 1), icon(lessons, 2), icon(lessons, 3)));

        // Row 3 is the locked lesson. Its dialog's unlock button checks the coin total, which is
        // still 0.
        lessons.performItemClick(lessons.getChildAt(3), 3, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_unlock).performClick();
        Dialog tooFew = ShadowDialog.getLatestDialog();
        assertEquals("You don't have sufficient coin !", ((TextView) tooFew.findViewById(R.id.tv_title)).getText().toString());
        tooFew.findViewById(R.id.btnTryAgain).performClick();
        // Try again in the insufficient-coin dialog opens the premium purchase screen.
        assertEquals(PurchasePremiumActivity.class.getName(),
                started().getComponent().getClassName());

        // With 30 coins the unlock goes through and costs 20, leaving 10.
        db().setTotalCoin(30);
        lessons.performItemClick(lessons.getChildAt(3), 3, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_unlock).performClick();
        until(a -> top(report) instanceof LessonStartFragment);
        assertTrue(top(report) instanceof LessonStartFragment);
        assertEquals(10, db().getTotalCoin());
        // The unlocked lesson is kept as the last lesson of level 4 in the app's preferences file.
        assertEquals("4. Travel", app.getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE).getString("lastLessonLevel4", null));
        // The server records the unlocked lesson id on another thread, so the test waits for it.
        until(a -> AppDriver.server.user("dev@example.com").get("unlocked").toString().contains("404"));
        assertEquals("[\"404\"]", AppDriver.server.user("dev@example.com").get("unlocked").toString());
    }

    @Test
    public void dictionarySearch() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browse");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // A browser activity that handles https view intents is registered, so the search has an
        // app to resolve to.
        pm.addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, web);
        FragmentActivity main = open(ScreenType.SEARCH_SCREEN);
        main.findViewById(R.id.btn_search).performClick();
        // An empty word only shows a toast and starts nothing.
        assertEquals("Please enter a valid word", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started());
        ((EditText) main.findViewById(R.id.edit_input_word)).setText("apple");
        main.findViewById(R.id.btn_search).performClick();
        Intent chooser = started();
        // The search wraps a view intent in a chooser. The inner intent is pinned to the
        // registered browser's package, and its URL holds the word.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.browser", open.getPackage());
        assertEquals("https://dict.lexicon.example/words/meaning-meaning-of-apple-in-hindi.html", open.getDataString());
    }

    @Test
    public void shareAndEarn() {
        login("neha@example.com");
        FragmentActivity main = open(ScreenType.PROFILE_SCREEN);
        main.findViewById(R.id.btn_share_whatsapp).performClick();
        main = (FragmentActivity) driver.settle();
        assertTrue(top(main) instanceof WhatsAppShareAndEarnFragment);
        // Sharing starts an intent aimed at the messaging app's package, with text that ends in
        // the app's share URL.
        main.findViewById(R.id.btn_share).performClick();
        Intent share = started();
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.ShareAppUrl));
        // Each share awards 10 coins, announced in a toast, and the first screen text ends with
        // the shares left.
        assertEquals("10 Coins awarded to you!!", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.screenTexts(main).get(0).endsWith("Shares left: 4"));
        // The coins reach the server on another thread, so the test waits for them.
        until(a -> AppDriver.server.user("neha@example.com").get("coins").getAsInt() == 10);
        assertEquals(10, db().getTotalCoin());
    }

    @Test
    public void notifications() {
        // The message data holds one JSON string with the notification's type, id, title,
        // description and date.
        Map<String, String> push = Map.of("message", "{\"notification_type\":2,\"id\":77,\"title\":\"New lesson\","
                + "\"description\":\"Try the travel lesson today.\",\"modified_date\":1717200000000}");
        // The service is created directly and handed the push, as the platform would on arrival.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app").setData(push).build());
        FragmentActivity main = open(ScreenType.SETTING_SCREEN);
        find(main, "Notifications").performClick();
        driver.settle();
        List<String> texts = AppDriver.screenTexts(main);
        // The new item's title is the second text on screen, and a Welcome entry is listed as
        // well.
        assertEquals("New lesson", texts.get(1));
        assertTrue(texts.contains("Welcome"));
        ListView list = main.findViewById(R.id.notification_list);
        // Row 0 is the new item; clicking it opens its detail with the title and description.
        list.performItemClick(list.getChildAt(0), 0, 0);
        driver.settle();
        assertTrue(top(main) instanceof NotificationDetailFragment);
        assertTrue(AppDriver.screenTexts(main).containsAll(List.of("New lesson", "Try the travel lesson today.")));
    }

    private void score(String lessonId, int canCoinEarn, int totalScore) {
        // Stores a local lesson score row with the id, the coins it can earn and its total score.
        LessonScoreDetails d = new LessonScoreDetails();
        d.setLessonId(lessonId);
        d.setCanCoinEarn(canCoinEarn);
        d.setTotalScore(totalScore);
        db().insertLessonScoreDetails(d);
    }

    private static int icon(ListView list, int row) {
        Drawable d = ((ImageView) list.getChildAt(row).findViewById(R.id.image_progress)).getDrawable();
        // Returns 0 when the row has no drawable, otherwise the resource id the drawable was
        // loaded from.
        return d == null ? 0 : shadowOf(d).getCreatedFromResId();
    }

    /** The view a person taps to choose this text: the text itself or the row holding it. */
    private static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    private static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is used, and this throws when no view has the text.
        View v = found.get(0);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        return v;
    }

    /** The courses kept on the phone, as id:purchased. */
    private List<String> courses() {
        // blockingGet waits for the store's query, which is why this runs through onPhone.
        return onPhone(r -> r.fetchCoursesListFromDb().blockingGet().stream().map(c -> c.getId() + ":" + c.getPurchased())
                .collect(Collectors.toList()));
    }

    /** Runs on a worker thread with the app's course store, as the app's screens do (Room refuses the main thread). */
    private static <T> T onPhone(Function<CoursesRepository, T> work) {
        try {
            // get() blocks the test until the worker finishes; supplyAsync runs the work on the
            // common pool.
            return CompletableFuture.supplyAsync(() -> work.apply(NEApplication.getInstance().applicationComponent
                    .getCoursesRepository())).get();
        } catch (Exception e) {
            // Failures from get(), including exceptions thrown by the work, are rethrown unchecked
            // so the test fails with the cause.
            throw new IllegalStateException(e);
        }
    }
}
