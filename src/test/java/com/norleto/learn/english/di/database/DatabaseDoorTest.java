/*
 * Checks that the bundled level, lesson and screen data can be read back after the local store is
 * opened a second time. The test sets the install directory, opens the store through the shared
 * DatabaseDoor and installs lessons with AppCommon.setupLessons. It then calls createDb again and
 * reads the beginner level, its lessons and their screens.
 */
package com.norleto.learn.english.di.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.vo.pojo.lesson.Lessons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseDoorTest {

    @Test
    public void bundledLevelsLessonsAndScreensReadBackAfterReopen() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // As WelcomeScreenActivity's first run: install dir, open the store, install Levels.json.
        OfflineDatabaseFileManager.SetInstallDirSettings(ctx, ctx.getFilesDir().getCanonicalPath());
        DatabaseDoor door = DatabaseDoor.getInstance(ctx);
        door.createDb(ctx);
        AppCommon.setupLessons(ctx);

        door.createDb(ctx); // reopen the store from its folder
        assertEquals("101", door.getLevel("beginner").getStart());
        List<Lessons> lessons = door.getLessonListdata("beginner");
        assertEquals(3, lessons.size());
        assertEquals("Greetings", lessons.get(0).getName());
        assertEquals("102", lessons.get(1).getId());
        // Lesson 101 owns three screens, and screen 1012 points back to it through its lesson id.
        assertEquals(3, door.countScreenForLesson("101"));
        assertEquals("101", door.getScreenData("1012").getLessonId());
        // A lesson's start value is the id of its first screen: lesson 101 starts at screen 1011.
        assertEquals(lessons.get(0).getStart(), door.getScreenData("1011").getScreeenId());
    }
}
