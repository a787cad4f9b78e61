package com.norleto.learn.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.model.LoginModel;
import com.norleto.learn.english.vo.LoginRequestVO;
import com.norleto.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the phone's part for tests and the start: runs the stand-in server, launches activities, follows each
 * activity that the app starts and hands results back, as the system would.
 */
public final class AppDriver {
    public static StubServer server;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();

    /** Starts the stand-in server once per JVM and points the app at it; call before the app's classes load. */
    public static StubServer startServer() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("start.port", 0));
        }
        System.setProperty("norleto.server", server.url());
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The manifest's launcher, as a phone starts the app. */
    public static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    /** As LoginActivity after a Google sign-in: the stand-in server makes the user, the app stores it and the login. */
    public static void googleLogin(Context ctx, String email, String name, String gender) throws Exception {
        LoginRequestVO request = new LoginRequestVO();
        request.setEmail(email);
        request.setName(name);
        request.setSource("Google");
        request.setGender(gender);
        request.setDeviceInfo(AppCommon.getDeviceInfo(ctx));
        DatabaseDoor.getInstance(ctx).insertUserInfo(request, new LoginModel().newUser(request, ctx));
        AppCommon.setLoginStatus(ctx, true, "Google");
        AppCommon.setLoginData(ctx, name, true);
    }

    public Activity launch(Intent intent) {
        // A phone has a device id; Robolectric's starts empty.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5e7a1c0d9b3f2a64");
        push(intent, -1);
        return settle();
    }

    /** Runs the main looper and background work, following started activities, until nothing changes. */
    public Activity settle() {
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity top = current();
            // Robolectric logs each start twice (with and without its request code), newest first: follow one
            // list in the order the app started them, clear the other.
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(app()).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            shadowOf(app()).clearNextStartedActivities();
            for (ShadowActivity.IntentForResult next : started) {
                if (next.intent.getComponent() != null) {
                    push(next.intent, next.requestCode);
                }
            }
            if (!started.isEmpty()) {
                continue;
            }
            if (top != null && top.isFinishing() && stack.size() > 1) {
                pop();
                continue;
            }
            if (!waitForBackgroundWork()) {
                break;
            }
        }
        return current();
    }

    /** The user goes to the phone's home screen for a while, then back to the app. */
    public Activity away(long millis) throws InterruptedException {
        ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
        top.pause().stop();
        Thread.sleep(millis);
        top.restart().resume();
        return settle();
    }

    /** Takes the next start the app asked for (e.g. a browser or sign-in intent) so that settle() won't follow it. */
    public Intent takeStarted() {
        ShadowActivity.IntentForResult started = shadowOf(app()).getNextStartedActivityForResult();
        shadowOf(app()).clearNextStartedActivities();
        return started == null ? null : started.intent;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void push(Intent intent, int requestCode) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity top = current();
            if (top != null) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void pop() {
        ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        ShadowActivity finished = shadowOf(done.get());
        done.pause().stop().destroy();
        ActivityController<? extends Activity> caller = stack.get(stack.size() - 1);
        if (requestCode >= 0) {
            shadowOf(caller.get()).receiveResult(done.getIntent(), finished.getResultCode(), finished.getResultIntent());
        }
        caller.restart().resume();
    }

    /** Lets threads the app started finish their work; true if the main looper got new work meanwhile. */
    private static boolean waitForBackgroundWork() {
        for (int i = 0; i < 20 || (i < 300 && appThreadBusy()); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                return true;
            }
        }
        return false;
    }

    /** A thread of the app's own (plain, Rx or OkHttp call) that is running, not parked. */
    private static boolean appThreadBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t != Thread.currentThread() && t.getState() == Thread.State.RUNNABLE
                    && t.getName().matches("Thread-\\d+|Rx(CachedThreadScheduler|ComputationThreadPool)-\\d+|OkHttp http.*")) {
                return true;
            }
        }
        return false;
    }

    /** The texts a person sees on the activity's screen, in layout order. */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    public static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
