/*
 * Splash screen that sets up app data on launch and then, after a short delay, decides which
 * screen the user sees next. onCreate records install and visit data and subscribes to messaging
 * topics on a first run or upgrade. It also configures ads and, when needed, seeds the local
 * database from bundled assets on two background threads. Then it schedules openNextPage, which
 * picks the intro, login, a link target, notification handling, onboarding steps, a paywall,
 * engagement or home. handleAppLinks maps URL path segments to screens and is reused by
 * onNewIntent. onDestroy sets stopThread so the delayed routing does nothing once the activity is
 * gone.
 */
package com.norleto.learn.english.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.activity.ComponentActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.messaging.FirebaseMessaging;
import com.norleto.learn.english.BuildConfig;
import com.norleto.learn.english.R;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.di.database.OfflineDatabaseSetupManager;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.ApplicationSession;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.FirebaseHandler;
import com.norleto.learn.english.integrators.RemoteConfigManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.singleton.IntentConstants;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.model.GoalTypes;
import com.norleto.learn.english.vo.pojo.OfflineDbJsonData;
import com.norleto.learn.english.vo.pojo.conversationpractice.ConversationData;
import com.norleto.learn.english.vo.pojo.conversationpractice.ConversationDetail;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WelcomeScreenActivity extends ComponentActivity {
    /**
     * Delay in milliseconds before openNextPage routes onward; 1000 keeps the splash visible for
     * one second.
     */
    protected int _splashTime = 1000;
    /**
     * Written only by onDestroy and read when the delayed routing fires, so a destroyed splash
     * starts no further screen.
     */
    private boolean stopThread = false;
    public static boolean sandyFirst = false;

    /**
     * Posts the routing to a Handler created on the calling thread's looper; since onCreate calls
     * this on the main thread, the runnable also runs there and may start activities directly.
     */
    private void openNextPage() {
        // Adding small delay to show splash screen
        new Handler().postDelayed(() -> {
            HashMap<String, String> data = new HashMap<>();
            // When the activity was destroyed before the delay ran out, no screen is started and
            // finish is not called.
            if (!stopThread) {
                int appIntroductionDone = ApplicationSession.getApplicationIntroducationValue(getApplicationContext());
                // Stays true on every branch except the phone-number one, so the splash closes
                // after handing off; left open there so onActivityResult can receive the result.
                boolean shouldFinish = true;
                final Intent intent = getIntent();
                Uri data1 = intent.getData();

                // Any stored introduction value other than 1 counts as a reopening user for
                // analytics.
                if (appIntroductionDone != 1) {
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.ReopenUser, "");
                }

                // Branch order decides precedence: the introduction value 1 comes first, then
                // isSkip, then links, then notification extras, and only then the logged-in
                // checks, so a link is acted on only when isSkip returns true.
                if (appIntroductionDone == 1) {
                    startActivity(new Intent(getApplicationContext(), AppIntroActivity.class));
                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                    EngagementCommon.createPaywallMessages(getApplicationContext());
                    AppCommon.setTrialStartTime(getApplicationContext());
                } else if (!AppCommon.isSkip(WelcomeScreenActivity.this))
                    startActivity(new Intent(WelcomeScreenActivity.this, LoginActivity.class));
                else if (data1 != null && data1.getHost().equalsIgnoreCase("main-site.example")) {
                    // A true result means handleAppLinks already started a screen and finished
                    // this activity, so returning skips the finish below.
                    if (handleAppLinks(intent)) {
                        return;
                    }
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                } else if (data1 != null && data1.getHost().equalsIgnoreCase("app-site.example")) {
                    // For this host handleAppLinks returns true on every path, including unknown
                    // ones that it sends home, so this return is always taken.
                    if (handleAppLinks(intent)) {
                        return;
                    }
                } else if (intent.getExtras() != null && intent.getExtras().size() > 0 && (intent.getExtras().containsKey("message") || intent.getExtras().containsKey("notification_type"))) {
                    data = new HashMap<>();
                    for (String key : intent.getExtras().keySet()) {
                        data.put(key, intent.getExtras().get(key).toString());
                    }
                    FirebaseHandler firebaseHandler = new FirebaseHandler(this);
                    firebaseHandler.HandleTrayNotificationData(data);
                    AnalyticsManager.sendAnalyticsEvent(this, EventConstants.TrayNotificationHandling, "WelcomeScreen");
                } else {
                    // Both an email login and a true login status are needed; otherwise the login
                    // screen opens with skipping disabled.
                    if (AppCommon.isLoginFromEmail(WelcomeScreenActivity.this) && AppCommon.getloginStatus(WelcomeScreenActivity.this)) {
                        // Onboarding runs in a fixed order: goal first, then date of birth, then
                        // phone number, with one step per launch; each step still sends the
                        // logged-in and premium events.
                        if (!AppCommon.isUserGoalAvailable(getBaseContext())) {
                            startActivity(new Intent(this, SelectGoalActivity.class));
                            AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.LoggedinUser, "WelcomeScreen");
                            if (AppCommon.isPremiumUser(getApplicationContext())) {
                                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.PremiumUser, "WelcomeScreen");
                            }
                        } else if (!AppCommon.isDOBAvailable(getBaseContext())) {

                            startActivity(new Intent(this, ProfileInputActivity.class));
                            AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.LoggedinUser, "WelcomeScreen");
                            if (AppCommon.isPremiumUser(getApplicationContext())) {
                                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.PremiumUser, "WelcomeScreen");
                            }

                        } else {

                            String userPhoneNumber = AppCommon.getPhoneNumber(getApplicationContext());

                            // An empty stored phone number means none is saved; request code 1 is
                            // the one onActivityResult checks for.
                            if ("".equals(userPhoneNumber)) {

                                Intent phoneAuthIntent = new Intent(this, SavePhoneNumberActivity.class);
                                startActivityForResult(phoneAuthIntent, 1);
                                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.LoggedinUser, "WelcomeScreen");
                                if (AppCommon.isPremiumUser(getApplicationContext())) {
                                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.PremiumUser, "WelcomeScreen");
                                }
                                // Stay open until the phone number screen returns a result
                                shouldFinish = false;

                            } else {
                                // Paywall choice for non-premium users when remote config enables
                                // it: type 2 always shows it, trial users of other types never see
                                // it, and others see it only if a promo message for argument 2
                                // exists. When none exists, messages are created and the paywall
                                // is skipped for this launch.
                                boolean isPaywallEnabled = false;
                                boolean isEngagementValid = false;

                                try {
                                    DatabaseDoor databaseDoor = DatabaseDoor.getInstance(getApplicationContext());
                                    if (RemoteConfigManager.showPaywallActivity() && !AppCommon.isPremiumUser(getApplicationContext())) {
                                        if (RemoteConfigManager.getPaywallType() == 2) {
                                            isPaywallEnabled = true;
                                        } else {
                                            if (AppCommon.isUnderTrial(getApplicationContext())) {
                                                isPaywallEnabled = false;
                                            } else {
                                                if (databaseDoor.getNextPaywallPromoMessage(2) == null) {
                                                    EngagementCommon.createPaywallMessages(getApplicationContext());
                                                    isPaywallEnabled = false;
                                                } else {
                                                    isPaywallEnabled = true;
                                                }
                                            }
                                        }
                                    }

                                    // Engagement is weighed only when no paywall was chosen, and
                                    // needs a pending engagement item; without one a
                                    // NoEngagementItem event is sent.
                                    if (RemoteConfigManager.showRecommendActivity() && (!isPaywallEnabled || !RemoteConfigManager.showPaywallActivity())) {
                                        if (databaseDoor.getNextEngagementItem() != null) {
                                            isEngagementValid = true;
                                        } else {
                                            AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.NoEngagementItem, "WelcomeScreen");
                                        }
                                    }

                                } catch (Exception ex) {

                                }

                                if (RemoteConfigManager.showPaywallActivity() && isPaywallEnabled) {
                                    // Trace for type 2: a tile offer, a pending payment or an
                                    // expired user opens PremiumOfferActivity; otherwise
                                    // PurchasePremiumActivity opens with skipping allowed. Any
                                    // other type opens PremiumWallActivity.
                                    if (RemoteConfigManager.getPaywallType() == 2 &&
                                            (RemoteConfigManager.showTileOffer() || AppCommon.isPaymentPending(this) || AppCommon.isExpiredUser(this))) {
                                        startActivity(new Intent(getApplicationContext(), PremiumOfferActivity.class));
                                    } else if (RemoteConfigManager.getPaywallType() == 2) {
                                        Intent premiumIntent = new Intent(getApplicationContext(), PurchasePremiumActivity.class);
                                        premiumIntent.putExtra("skip_enabled", true);
                                        startActivity(premiumIntent);
                                    } else {
                                        startActivity(new Intent(getApplicationContext(), PremiumWallActivity.class));
                                    }


                                } else if (RemoteConfigManager.showRecommendActivity() && isEngagementValid) {
                                    startActivity(new Intent(getApplicationContext(), EngagementActivity.class));
                                } else {
                                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                                    overridePendingTransition(R.anim.fadein, R.anim.fadeout);

                                }
                                // These events are sent whichever of paywall, engagement or home
                                // was opened.
                                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.LoggedinUser, "WelcomeScreen");
                                if (AppCommon.isPremiumUser(getApplicationContext())) {
                                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), EventConstants.PremiumUser, "WelcomeScreen");
                                }

                                // PhoneSaved is sent unconditionally here because this branch is
                                // reached only with a non-empty stored phone number.
                                AnalyticsManager.sendAnalyticsEvent(this, EventConstants.PhoneSaved, "WelcomeScreen");
                                if (AppCommon.isPhoneNumberVerified(getApplicationContext())) {
                                    AnalyticsManager.sendAnalyticsEvent(this, EventConstants.PhoneVerifiedUser, "WelcomeScreen");
                                }
                                EngagementCommon.scheduleEngageJobWork(getApplicationContext());
                                if (AppCommon.isUnderTrial(getApplicationContext())) {
                                    AnalyticsManager.sendAnalyticsEvent(this, EventConstants.TrialUser, "WelcomeScreen");
                                }

                                // The event name is built from the stored goal; a goal of "Spoken"
                                // gives "user_goal_spoken_pageview".
                                if(AppCommon.isUserGoalAvailable(this)){
                                    String goalEvent="user_goal_"+ DatabaseDoor.getInstance(this).getUserGoal().toLowerCase()+"_pageview";
                                    AnalyticsManager.sendAnalyticsEvent(this,goalEvent,"WelcomeScreen");
                                }

                            }

                        }
                    } else {
                        Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                        loginIntent.putExtra("skip_enabled", false);
                        startActivity(loginIntent);
                        AnalyticsManager.sendAnalyticsEvent(this, EventConstants.NotLogin, "WelcomeScreen");
                    }
                }
                // Closing the splash keeps it out of the back stack behind the screen just
                // started.
                if (shouldFinish) {
                    this.finish();
                }
            }
        }, _splashTime);
    }

    /**
     * Posts the FCM token only while the server-updated flag is unset; onCreate checks the same
     * flag before calling, so the check runs twice.
     */
    private void postGcmID() {
        boolean isRegIdUpdated = AppCommon.isRegisterIdServerUpdated(this);
        if (!isRegIdUpdated) {
            postGCMToServer();
        }
    }

    /**
     * Returns true exactly when the host is the app-site host (case-insensitive), and in that case
     * it always starts a screen and finishes this activity. Any other host, or no data, returns
     * false with no side effects. Callers rely on true meaning the activity is already finishing.
     */
    public boolean handleAppLinks(Intent intent) {
        boolean status = false;
        Uri data1 = intent.getData();
        if (data1 != null && (data1.getHost().equalsIgnoreCase("app-site.example"))) {
            List<String> segments = data1.getPathSegments();
            // A URL with no path segments skips the matching and goes to the home redirect at the
            // end.
            if (segments != null && segments.size() >= 1) {
                status = true;
                if (segments.size() == 1) {
                    String path = segments.get(0);
                    if (path.equalsIgnoreCase("unlimited-account.php")) {
                        Intent premiumIntent = new Intent(this, PurchasePremiumActivity.class);
                        // Only the presence of the restore parameter matters, even with an empty
                        // value; its value is not forwarded.
                        String discount = data1.getQueryParameter(Constants.PremiumRestore);
                        if (discount != null)
                            premiumIntent.putExtra("premium_restore", true);
                        startActivity(premiumIntent);
                        this.finish();
                        return status;
                    } else if (path.equalsIgnoreCase("payment.php")) {
                        Intent premiumIntent = new Intent(this, PurchasePremiumActivity.class);
                        premiumIntent.putExtra(IntentConstants.DIRECT_PAYMENT, true);
                        // The SKU and coupon are forwarded only when present, so
                        // PurchasePremiumActivity must cope with either being missing.
                        String sku_id = data1.getQueryParameter(Constants.ProductSKUQueryParam);
                        if (sku_id != null)
                            premiumIntent.putExtra(IntentConstants.PRODUCT_SKU, sku_id);
                        String discount = data1.getQueryParameter(Constants.CouponQueryParam);
                        if (discount != null)
                            premiumIntent.putExtra(IntentConstants.COUPON_CODE, discount);
                        startActivity(premiumIntent);
                        this.finish();
                        return status;
                    } else if (path.equalsIgnoreCase("daily-news")) {
                        Intent dailyNewsIntent = new Intent(this, NewsActivity.class);
                        startActivity(dailyNewsIntent);
                        this.finish();
                        return status;
                    } else if (path.equalsIgnoreCase("daily-learning")) {
                        Intent dailyNewsIntent = new Intent(this, MainActivity.class);
                        // MainActivity receives fragment_type 4 for this path.
                        dailyNewsIntent.putExtra("fragment_type", 4);
                        startActivity(dailyNewsIntent);
                        this.finish();
                        return status;
                    } else if (path.equalsIgnoreCase("video-courses")) {
                        Intent courseListIntent = new Intent(this, HomeActivity.class);
                        courseListIntent.putExtra("fragement_code", "course_list_fragment");
                        startActivity(courseListIntent);
                        this.finish();
                        return status;
                    } else if (path.equalsIgnoreCase("spoken-practice")) {
                        Intent courseListIntent = new Intent(this, HomeActivity.class);
                        courseListIntent.putExtra("screen_target", Constants.SpokenPracticeScreen);
                        startActivity(courseListIntent);
                        this.finish();
                        return status;
                    }
                } else if (segments.size() == 2) {
                    String path1 = segments.get(0);
                    String path2 = segments.get(1);

                    if (path1.equalsIgnoreCase("video-courses")) {
                        // Greedy groups take the text after the last "-courses-":
                        // "english-courses-42.html" gives course id "42", and
                        // "a-courses-b-courses-7.html" gives "7". The unescaped dot matches any
                        // character.
                        Pattern special = Pattern.compile("(.*)-courses-(.*).html");
                        Matcher hasSpecial = special.matcher(path2);

                        if (hasSpecial.find()) {
                            String courseId = hasSpecial.group(2);
                            Intent courseListIntent = new Intent(this, HomeActivity.class);
                            courseListIntent.putExtra("course_id", courseId);
                            startActivity(courseListIntent);
                            this.finish();
                            return status;
                        }
                    }
                }
            }
            // redirect to home
            startActivity(new Intent(this, HomeActivity.class));
            this.finish();
            status = true;
        }
        return status;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the phone-number screen; any result code, including
        // cancellation, leads home.
        if (requestCode == 1) {
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_welcome_screen);

            SharedPreferences sharedPreferences
                    = getSharedPreferences("norletoPrefs",
                    MODE_PRIVATE);
            // The flag is written only in the version-update block below, so it is false on the
            // very first launch and true on later ones.
            boolean loginTriedOnce = sharedPreferences.getBoolean("isloginTriedOnce", false);

            // A stored data version of 0 means nothing was recorded yet, so the current version is
            // saved as the install version.
            int lastAppVersionRun = AppCommon.getAppDataVersion(this);
            int currentAppVersionRun = AppCommon.getAppVersionCode(this);
            if (lastAppVersionRun == 0)
                AppCommon.setAppInstallVersion(this, currentAppVersionRun);

            // The token is posted only after a first launch has run, when the server has not been
            // updated and the device is online.
            if (loginTriedOnce && !AppCommon.isRegisterIdServerUpdated(getApplicationContext()) && new Network(this).getConnectivityStatus())
                postGcmID();

            // True on a first run and after an upgrade; for example last 0 and current 57 gives
            // true, while equal versions give false.
            boolean updateData = lastAppVersionRun < currentAppVersionRun ? true : false;
            if (updateData) {
                try {
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Storing data into SharedPreferences
                    editor.putBoolean("isloginTriedOnce", true);
                    editor.apply();
                    if (BuildConfig.DEBUG_ENABLED) {
                        // Debug builds also join a test topic; any subscription failure is
                        // ignored.
                        FirebaseMessaging.getInstance().subscribeToTopic("test_user");
                    }
                    FirebaseMessaging.getInstance().subscribeToTopic("all_users");

                } catch (Exception ex) {
                }

            }

            try {
                // The initialization callback is empty, so ad start-up status is not checked
                // before ads are configured.
                MobileAds.initialize(this, initializationStatus -> {

                });
                // Debug builds register this device as an ad test device; release builds apply a
                // default configuration.
                if (BuildConfig.DEBUG_ENABLED) {
                    String deviceId = AppCommon.getDeviceIdForTestDevice(this);
                    List<String> testDeviceIds = Arrays.asList(deviceId);
                    RequestConfiguration configuration =
                            new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                    MobileAds.setRequestConfiguration(configuration);
                } else {
                    RequestConfiguration configuration =
                            new RequestConfiguration.Builder()
                                    .build();
                    MobileAds.setRequestConfiguration(configuration);

                }


            } catch (Exception ex) {
                DebugHandler.ReportException(this, ex);
            }


            // Seeding reruns while the offline setup flag is 0, which happens until the level data
            // is fully inserted, and after every upgrade.
            if (AppCommon.getOfflineDbSetup(this) == 0 || (lastAppVersionRun < currentAppVersionRun)) {

                try {
                    // A saved install directory is reused; otherwise the internal files directory
                    // is used and then stored for later lookups.
                    String dataDirPath = OfflineDatabaseFileManager.GetInstallDirFromSettings(this);
                    if (dataDirPath == null || dataDirPath.equals(""))
                        dataDirPath = getBaseContext().getFilesDir().getCanonicalPath();
                    OfflineDatabaseFileManager.SetInstallDirSettings(this, dataDirPath);
                    try {
                        // A failed createDb is reported but setup carries on, so the inserts below
                        // may fail and leave the offline flag at 0 for a retry.
                        DatabaseDoor.getInstance(this).createDb(this);

                    } catch (Exception ex) {
                        DebugHandler.ReportException(this.getBaseContext(), ex);
                    }
                    // The data version is stored before the background threads finish, so an
                    // upgrade re-seeds again only through the offline flag.
                    AppCommon.setAppDataVersion(this, currentAppVersionRun);

                    // Seeds level data first and conversation practice data second, reading each
                    // JSON file extracted from the assets.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File dataFile = null;
                            FileInputStream fis = null;

                            try {
                                OfflineDatabaseSetupManager.UnCompressLevelFromAssert(WelcomeScreenActivity.this);
                                String jsonDataFilePath = OfflineDatabaseFileManager.GetDatabaseFilePath(WelcomeScreenActivity.this);
                                dataFile = new File(jsonDataFilePath, "Levels.json");
                                fis = new FileInputStream(dataFile);
                                // The buffer size comes from available() and is filled by one read
                                // call, then decoded as UTF-8.
                                byte[] data = new byte[fis.available()];
                                fis.read(data);
                                fis.close();
                                String decryptedJsonData = new String(data, StandardCharsets.UTF_8);

                                // The extracted file is deleted as soon as it is read, again after
                                // inserting, and in finally, so it does not stay on disk.
                                dataFile.delete();
                                ObjectMapper objectMapper = new ObjectMapper();

                                // Levels, lessons and screens are inserted in that order from one
                                // parsed object.
                                OfflineDbJsonData onlineDbJsonData = objectMapper.readValue(decryptedJsonData, OfflineDbJsonData.class);
                                DatabaseDoor.getInstance(WelcomeScreenActivity.this).insertLevelData(onlineDbJsonData.getLevels());
                                DatabaseDoor.getInstance(WelcomeScreenActivity.this).insertLessonData(onlineDbJsonData.getLessons());
                                DatabaseDoor.getInstance(WelcomeScreenActivity.this).insertScreenData(onlineDbJsonData.getScreens());
                                // Set to 1 only after all three inserts succeed; any earlier
                                // exception leaves it at 0 so the next launch seeds again.
                                AppCommon.setOfflineDbSetup(WelcomeScreenActivity.this, 1);
                                dataFile.delete();


                                // Conversation data has its own try so a failure there is silent
                                // and does not undo the level setup flag.
                                try {
                                    OfflineDatabaseSetupManager.UnCompressConversationPracticeFromAssert(WelcomeScreenActivity.this);
                                    jsonDataFilePath = OfflineDatabaseFileManager.GetDatabaseFilePath(WelcomeScreenActivity.this);
                                    dataFile = new File(jsonDataFilePath, "conversation_practice.json");
                                    fis = new FileInputStream(dataFile);
                                    data = new byte[fis.available()];
                                    fis.read(data);
                                    fis.close();
                                    decryptedJsonData = new String(data, StandardCharsets.UTF_8);

                                    dataFile.delete();
                                    objectMapper = new ObjectMapper();
                                    ConversationData conversationData = objectMapper.readValue(decryptedJsonData, ConversationData.class);
                                    // Each ConversationDetail is inserted separately.
                                    for (ConversationDetail conversationDetail : conversationData.conversationData)
                                        DatabaseDoor.getInstance(WelcomeScreenActivity.this).insertConversationPracticeData(conversationDetail);

                                    fis.close();
                                    dataFile.delete();

                                } catch (Exception ex) {
                                }

                            } catch (Exception ex) {
                            } finally {
                                // Closes whichever stream and deletes whichever file was opened
                                // last, covering failures at any step.
                                if (fis != null) {
                                    try {
                                        fis.close();
                                    } catch (Exception ex) {
                                    }
                                }
                                try {
                                    if (dataFile != null)
                                        dataFile.delete();
                                } catch (Exception ex) {

                                }
                            }


                        }
                    });
                    t.start();

                    // Runs alongside the seeding thread and the delayed routing with no join, so
                    // screens may start before either finishes.
                    Thread offlineDbThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The game database is opened once per process into a static
                                // field; a later launch in the same process skips it.
                                if (AppCommon.offlinedb == null) {
                                    OfflineDatabaseSetupManager.UnCompressGameDbFromAssert(WelcomeScreenActivity.this);
                                    String dbFilePath = OfflineDatabaseFileManager.GetSqlLiteDatabaseFilePath(WelcomeScreenActivity.this);
                                    // With no OPEN_READONLY or CREATE_IF_NECESSARY flag the file
                                    // is opened read-write and must already exist; localized
                                    // collators are not set up.
                                    AppCommon.offlinedb = SQLiteDatabase.openDatabase(dbFilePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                                }

                            } catch (Exception ex) {
                            }

                        }
                    });
                    offlineDbThread.start();
                } catch (Exception ex) {
                }
            }
            try {
                // Bot data is rebuilt whenever the stored version differs from the constant,
                // whether lower or higher.
                if (AppCommon.getLastBotDataVersion(this) != Constants.BOT_DATA_VERSION)
                    AppCommon.setupBotData(this.getBaseContext());
                // Routing is scheduled here after seeding starts but does not wait for it; in-app
                // messages are suppressed on this screen.
                openNextPage();
                FirebaseInAppMessaging.getInstance().setMessagesSuppressed(true);
            } catch (Exception ex) {
                // An exception here returns early, skipping visit times and retention events for
                // this launch.
                DebugHandler.ReportException(this, ex);
                return;
            }

            try {
                // The last visit time, in milliseconds since the epoch, is updated on every
                // launch; the first visit time only when still 0.
                AppCommon.setLastVisitTime(this, new Date().getTime());
                if (AppCommon.getFirstVisitTime(this) == 0)
                    AppCommon.setFirstVisitTime(this, new Date().getTime());

                if (AppCommon.isPremiumUser(getApplicationContext())) {
                    AnalyticsManager.sendAnalyticsEvent(this, EventConstants.PremiumUser, "");
                }

                // Retention events get a spoken variant when the stored goal equals "Spoken",
                // ignoring case.
                if (AppCommon.isD2RetainedUser(this)) {
                    AnalyticsManager.sendAnalyticsEvent(this, EventConstants.D2RetainedUser, "");
                    if (DatabaseDoor.getInstance(this).getUserGoal().equalsIgnoreCase(GoalTypes.Spoken.name())) {
                        AnalyticsManager.sendAnalyticsEvent(this, EventConstants.D2RetainedSpokenUser, "");
                    }
                }

                if (AppCommon.isD7RetainedUser(this)) {
                    AnalyticsManager.sendAnalyticsEvent(this, EventConstants.D7RetainedUser, "");
                    if (DatabaseDoor.getInstance(this).getUserGoal().equalsIgnoreCase(GoalTypes.Spoken.name())) {
                        AnalyticsManager.sendAnalyticsEvent(this, EventConstants.D7RetainedSpokenUser, "");
                    }
                }
            } catch (Exception ex) {
            }
        } catch (Exception ex) {
            DebugHandler.ReportException(this, ex);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            Uri data1 = intent.getData();
            // handleAppLinks returns false for this host, so such links fall through to the extras
            // handling below.
            if (data1 != null && (data1.getHost().equalsIgnoreCase("main-site.example")) && handleAppLinks(intent))
                return;

            if (data1 != null && (data1.getHost().equalsIgnoreCase("app-site.example")) && handleAppLinks(intent)) {
                return;
            }

            // Unlike the launch path, any non-empty extras go to FirebaseHandler with no
            // notification key check, and failures are ignored.
            if (intent.getExtras() != null && intent.getExtras().size() > 0) {
                Map<String, String> data = new HashMap<>();
                for (String key : intent.getExtras().keySet()) {
                    data.put(key, intent.getExtras().get(key).toString());
                }

                FirebaseHandler firebaseHandler = new FirebaseHandler(getApplicationContext());
                firebaseHandler.HandleTrayNotificationData(data);

            }

        } catch (Exception ex) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Clears every notification this app is showing whenever the splash becomes visible.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancelAll();
        } catch (Exception ex) {
        }
        AnalyticsManager.AddTrackEvent(this, "WelcomeScreen", this.getClass().getSimpleName());
    }

    /**
     * Sends the FCM registration to the server
     */
    private void postGCMToServer() {
        FirebaseHandler.sendFCM2Server(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Set before super so the pending delayed runnable, which stays on the Handler, finds the
        // flag and does nothing.
        stopThread = true;
        super.onDestroy();
    }
}
