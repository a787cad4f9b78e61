package com.norleto.learn.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * The app's start (README): starts the stand-in server, launches the launcher activity (or -Dstart.activity with
 * -Dstart.extras=key=value,...), lets the app route, prints the activity now showing and its texts, and saves
 * target/start.png. The app's data is kept in target/start-data between runs, as on a phone (-Dstart.fresh=true
 * starts as a new install). Not a test: surefire runs it only when named with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() {
        System.out.println("Stand-in server: " + AppDriver.startServer().url());
    }

    @Test
    public void start() throws Exception {
        File data = AppDriver.app().getDataDir(), kept = new File("target/start-data");
        if (!Boolean.getBoolean("start.fresh")) {
            copy(kept, data);
        }
        Intent intent = AppDriver.launcherIntent();
        String activity = System.getProperty("start.activity", "");
        if (!activity.isEmpty()) {
            intent = new Intent().setComponent(new ComponentName(AppDriver.app(), activity.startsWith(".")
                    ? AppDriver.app().getPackageName() + ".activity" + activity : activity));
        }
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        AppDriver driver = new AppDriver();
        Activity shown = driver.launch(intent);
        ShadowActivity.IntentSenderRequest oneTap = shadowOf(shown).getLastIntentSenderRequest();
        if (oneTap != null && System.getProperty("norleto.signin.email") != null) {
            // The sign-in sheet the app opened: the person picks the account the sign-in stand-in answers with.
            shadowOf(shown).callOnActivityResult(oneTap.requestCode, Activity.RESULT_OK, new Intent());
            shown = driver.settle();
        }
        System.out.println("Showing: " + shown.getClass().getName());
        for (String text : AppDriver.screenTexts(shown)) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        AppDriver.savePng(shown, png);
        System.out.println("Screen saved: " + png.getAbsolutePath());
        copy(data, kept);
    }

    private static void copy(File from, File to) throws Exception {
        if (!from.exists()) {
            return;
        }
        try (Stream<Path> paths = Files.walk(from.toPath())) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.toPath().resolve(from.toPath().relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
