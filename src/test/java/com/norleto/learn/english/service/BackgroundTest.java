/*
 * Drives the app's background entry points end to end: push messages, the boot broadcast,
 * scheduled engagement work, the daily sync alarm, and the rating and update prompts shown on
 * launch. Each test installs content or launches through AppDriver against a stub server started
 * once for the class. The helpers run a started IntentService until it stops itself, take the
 * activity intent from a notification's PendingIntent, read the fragment shown in R.id.content and
 * build RemoteMessages from key/value pairs. After each test the remote-config overrides are
 * cleared, so only the test that sets them sees the update prompt.
 */
package com.norleto.learn.english.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;

import android.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.StartStopToken;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.SynchronousExecutor;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norleto.learn.english.AppDriver;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.CourseActivity;
import com.norleto.learn.english.activity.EngagementActivity;
import com.norleto.learn.english.activity.HomeActivity;
import com.norleto.learn.english.activity.MainActivity;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.fragments.LessonStartFragment;
import com.norleto.learn.english.fragments.SpokenPracticeStartFragment;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.EngagementCommon;
import com.norleto.learn.english.integrators.OfflineAnalyticCommon;
import com.norleto.learn.english.integrators.singleton.IntentConstants;
import com.norleto.learn.english.receiver.SyncManagerBroadcastReceiver;
import com.norleto.learn.english.vo.pojo.lesson.Lessons;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    /**
     * The driver launches activities and lets pending work settle; each test gets its own
     * instance.
     */
    private final AppDriver driver = new AppDriver();
    private final Application ctx = AppDriver.app();
    /**
     * Robolectric's shadow of this manager records every posted notification by id, which the
     * tests read back.
     */
    private final NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

    @BeforeClass
    public static void server() {
        // The stub server starts once and is shared by every test in the class.
        AppDriver.startServer();
    }

    @After
    public void defaults() {
        // Setting the values to null removes the overrides, so later tests see the normal config
        // again.
        FirebaseRemoteConfig.getInstance().setTestValue("force_update_required", null);
        FirebaseRemoteConfig.getInstance().setTestValue("force_update_version_code", null);
    }

    /** As WelcomeScreenActivity's first run: install dir, store and the bundled lessons. */
    private DatabaseDoor install() throws Exception {
        // Follows the first-run order: set the install directory, create the store, then load the
        // bundled lessons into it.
        OfflineDatabaseFileManager.SetInstallDirSettings(ctx, ctx.getFilesDir().getCanonicalPath());
        DatabaseDoor door = DatabaseDoor.getInstance(ctx);
        door.createDb(ctx);
        AppCommon.setupLessons(ctx);
        return door;
    }

    /** The host starting an IntentService: onStartCommand, then its worker thread until it stops itself. */
    private static void runService(Intent started) throws Exception {
        // The service class is taken from the intent's component, so whichever IntentService the
        // app started can be run; the cast is unchecked because the name comes from a string.
        @SuppressWarnings("unchecked")
        Class<? extends IntentService> cls = (Class<? extends IntentService>) Class.forName(started.getComponent().getClassName());
        // startCommand(0, 1) delivers start id 1, and the loop waits for stopSelf with that id,
        // polling every 25 ms up to 400 times (about ten seconds). The service is destroyed either
        // way, so a service that never stops does not fail here; it shows up in the assertions
        // that follow.
        ServiceController<? extends IntentService> service = Robolectric.buildService(cls, started).create().startCommand(0, 1);
        for (int i = 0; i < 400 && shadowOf(service.get()).getStopSelfId() != 1; i++) {
            Thread.sleep(25);
        }
        service.destroy();
    }

    private static Intent target(Notification n) {
        // A PendingIntent built from a task stack saves an array of intents; the last one is the
        // activity shown on top when the notification is tapped.
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    private static String title(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE);
    }

    private static Object screen(Activity main) {
        // The cast fails if the launched activity is not a FragmentActivity.
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static RemoteMessage push(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Arguments are read as key, value pairs, so push("a", "1", "b", "2") gives {a=1, b=2}; an
        // odd count throws when reading the missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            data.put(keyValues[i], keyValues[i + 1]);
        }
        return new RemoteMessage.Builder("app").setData(data).build();
    }

    @Test
    public void pushShowsTheNotificationOfItsTypeWhoseTapOpensItsScreen() throws Exception {
        install();
        AppDriver.googleLogin(ctx, "push@example.org", "Asha", null);
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Three message shapes are sent: a numeric type with title and text, a course id used as
        // the type with a description, and a JSON payload under "message".
        fcm.onMessageReceived(push("notification_type", "13", "title", "Speak English today", "text", "Practice now"));
        fcm.onMessageReceived(push("notification_type", "1007", "title", "New course", "description", "Join now"));
        fcm.onMessageReceived(push("message", "{\"notification_type\":4,\"id\":2001,\"title\":\"Learn about Verbs\"}"));

        // The course notification is posted under id 100, and its tap intent carries the type
        // string "1007" as the course id.
        Intent course = target(shadowOf(notifications).getNotification(100));
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1007", course.getStringExtra("course_id"));
        // The daily-learning notification uses its type, 4, as its id, shows the JSON title as its
        // text, and increases the unread count to one.
        Notification daily = shadowOf(notifications).getNotification(4);
        assertEquals("Learn about Verbs", daily.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(4, target(daily).getIntExtra("fragment_type", -1));
        assertEquals(1, AppCommon.getTotalUnReadDailyLearningNotification(ctx));

        Notification spoken = shadowOf(notifications).getNotification(13);
        assertEquals("Speak English today", title(spoken));
        assertEquals("Practice now", spoken.extras.getString(Notification.EXTRA_TEXT));
        Activity main = driver.launch(target(spoken));
        assertTrue(screen(main) instanceof SpokenPracticeStartFragment);
        main.onBackPressed(); // a screen opened alone from a push leads on into the app: the wall, then home on top
        // settle returns the activity left on top once pending work has run.
        assertTrue(driver.settle() instanceof HomeActivity);

        // A new token is sent to the server for the logged-in email, and the app records that the
        // server has it.
        fcm.onNewToken("token-42");
        assertEquals("token-42", AppDriver.server.pushTokenFor("push@example.org"));
        assertTrue(AppCommon.isRegisterIdServerUpdated(ctx));
    }

    @Test
    public void bootStartsOneReminderFromTheLastAccessDatesThatOpensItsScreen() throws Exception {
        install();
        // This records the last lesson opened; the reminder below takes its title from the
        // "Greetings" name.
        OfflineAnalyticCommon.setLessonIdForOfflineAnalytic(ctx, "101", "1011", "Greetings"); // as LessonsFragment
        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast, so its receiver runs and starts the
        // service that runService then executes.
        shadowOf(Looper.getMainLooper()).idle();
        runService(shadowOf(ctx).getNextStartedService());

        // Exactly one notification is expected, and its channel must exist for it to show on
        // Android 8 and later.
        assertEquals(1, shadowOf(notifications).size());
        Notification reminder = shadowOf(notifications).getNotification(Constants.OfflineLessonPlayId);
        assertEquals("Lesson 'Greetings'", title(reminder));
        assertNotNull(notifications.getNotificationChannel(reminder.getChannelId()));
        Activity main = driver.launch(target(reminder));
        assertTrue(screen(main) instanceof LessonStartFragment);

        ctx.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED)); // same connectivity: no second run
        shadowOf(Looper.getMainLooper()).idle();
        // No service start is recorded for the second boot.
        assertNull(shadowOf(ctx).getNextStartedService());
    }

    @Test
    public void engagementWorkNotifiesTheNextItemAndSchedulesItself() throws Exception {
        install();
        // A pending-payment item is queued so that the engagement job has something to notify.
        EngagementCommon.addPaymentPending(ctx);
        Configuration config = new Configuration.Builder() // as the work manager's test set-up: inline executors
                .setExecutor(new SynchronousExecutor()).setTaskExecutor(new SynchronousExecutor()).build();
        // This replaces the WorkManager singleton before the schedulers call it, so work runs
        // inline on the test thread instead of on background executors.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(ctx, config, new WorkManagerTaskExecutor(config.getTaskExecutor()), true));
        EngagementCommon.scheduleEngageJobWork(ctx);
        EngagementCommon.scheduleSpokenEngageJobWork(ctx);
        // Each tagged job runs once, and the id that ran is kept so the test can tell it apart
        // from the work scheduled next.
        String engage = runDueWork("offline_event_job");
        String spoken = runDueWork("spoken_event_job");

        // The engagement item and the spoken-practice reminder post under the fixed ids 1041 and
        // 1042.
        Notification item = shadowOf(notifications).getNotification(1041);
        assertEquals("Confirm Unlimited Account Payment", title(item));
        assertEquals(EngagementActivity.class.getName(), target(item).getComponent().getClassName());
        assertEquals("payment_pending", target(item).getStringExtra(IntentConstants.ENGAGEMENT_ITEM_ID));
        Notification practice = shadowOf(notifications).getNotification(1042);
        assertEquals("इंग्लिश स्पीकिंग प्रैक्टिस रिमाइंडर", title(practice));
        assertEquals(HomeActivity.class.getName(), target(practice).getComponent().getClassName());
        assertEquals(Constants.SpokenPracticeScreen, target(practice).getStringExtra("screen_target"));

        // A different enqueued id for each tag shows that each job scheduled its next run while it
        // was running.
        assertFalse(engage.equals(enqueued("offline_event_job")));
        assertFalse(spoken.equals(enqueued("spoken_event_job")));
    }

    private String enqueued(String tag) throws Exception {
        List<WorkInfo> work = WorkManager.getInstance(ctx).getWorkInfosByTag(tag).get();
        String id = null;
        for (WorkInfo w : work) {
            if (w.getState() == WorkInfo.State.ENQUEUED) {
                // The test fails when more than one work item with this tag is waiting, and the
                // check below fails when none is.
                assertNull(id);
                id = w.getId().toString();
            }
        }
        assertNotNull(id);
        return id;
    }

    /** The work manager running the work once its delay is over. */
    private String runDueWork(String tag) throws Exception {
        String id = enqueued(tag);
        // Generation 0 is the first schedule of this work; starting it directly skips any initial
        // delay, and idling the looper lets its results post.
        WorkManagerImpl.getInstance(ctx).startWork(new StartStopToken(new WorkGenerationalId(id, 0)));
        shadowOf(Looper.getMainLooper()).idle();
        return id;
    }

    @Test
    public void dailySyncAlarmStoresNewContentAndItsUnzippedBundle() throws Exception {
        driver.launch(AppDriver.launcherIntent()); // the first run installs the content
        AppDriver.googleLogin(ctx, "sync@example.org", "Asha", null);
        // The row count before the sync is the baseline for the one new question expected
        // afterwards.
        long balloons = DatabaseUtils.queryNumEntries(AppCommon.offlinedb, "balloon_game_question");
        // The handle is closed before it is cleared, so the service has to open the database
        // again, as it would in a new process.
        AppCommon.offlinedb.close();
        AppCommon.offlinedb = null; // the alarm starts a new process
        AppCommon.setAlarmForSync(ctx);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
        // Only alarms whose PendingIntent targets SyncManagerBroadcastReceiver are fired; any
        // other scheduled alarm is left alone.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (SyncManagerBroadcastReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                alarms.fireAlarm(alarm);
            }
        }
        // Idling delivers the broadcast, and the receiver's started service then runs to
        // completion in runService.
        shadowOf(Looper.getMainLooper()).idle();
        runService(shadowOf(ctx).getNextStartedService());

        DatabaseDoor door = DatabaseDoor.getInstance(ctx);
        // The moderate level's last-sync date must equal the value the stub server sends.
        assertEquals("1717200000000", door.getLevel("moderate").getLevelLastSyncedDate());
        List<Lessons> lessons = door.getLessonListdata("moderate");
        // The new lesson is third in the moderate list, and its start screen carries the new
        // title.
        assertEquals("Plurals", lessons.get(2).getName());
        assertEquals("Tip: Plurals", door.getScreenData(lessons.get(2).getStart()).getTitle());
        // The sync adds one balloon question and two boat answers for question 7, and raises the
        // stored app version to 5.
        assertEquals(balloons + 1, DatabaseUtils.queryNumEntries(AppCommon.offlinedb, "balloon_game_question"));
        assertEquals(2, DatabaseUtils.queryNumEntries(AppCommon.offlinedb, "boat_game_answers", "qid = 7"));
        assertEquals(5, door.getAppVesion());
        // The downloaded bundle is unpacked beside the database, and its content shows up as a new
        // lesson in the advance level.
        assertTrue(new File(OfflineDatabaseFileManager.GetDatabaseFilePath(ctx), "idioms.json").exists());
        lessons = door.getLessonListdata("advance");
        assertEquals("Everyday Idioms", lessons.get(2).getName());
        assertEquals("Piece of cake", door.getScreenData(lessons.get(2).getStart()).getTitle());
    }

    @Test
    public void everyThirdLaunchAsksForARatingAndRemoteConfigAsksForAnUpdate() throws Exception {
        install();
        // The first two launches show no dialog, and the third shows the rating prompt.
        for (int launch = 1; launch <= 2; launch++) {
            driver.launch(new Intent(ctx, MainActivity.class));
            assertNull(ShadowDialog.getLatestDialog());
        }
        driver.launch(new Intent(ctx, MainActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.ratenow).performClick();
        Intent store = shadowOf(ctx).getNextStartedActivity();
        assertEquals(Constants.FeedbackUrl, store.getDataString());
        // Tapping rate now opens the Play Store package with the feedback URL.
        assertEquals("com.android.vending", store.getPackage());

        FirebaseRemoteConfig.getInstance().setTestValue("force_update_required", "true");
        FirebaseRemoteConfig.getInstance().setTestValue("force_update_version_code", "15");
        // The forced update applies when remote config marks it as required with version code 15.
        new AppDriver().launch(new Intent(ctx, MainActivity.class));
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the button's click work run before the market intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.norleto.learn.english", shadowOf(ctx).getNextStartedActivity().getDataString());
    }
}
