/*
 * Reads and writes the app's user and session settings as static calls with no caching, so each
 * call opens the preference file again. Each getter returns a fixed default when its key was never
 * written. Several setters return only after the value is stored. Two plain static fields at the
 * end hold lesson counters in memory only.
 */
package com.norleto.learn.english.integrators;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in the private "norletoPrefs" file, and getters and setters share literal
 * keys, so renaming a key orphans the data already stored.
 */
public class ApplicationSession {

	/**
	 * The default is the four-letter text "null", not a null reference, so callers must compare
	 * against that text to detect an unset value.
	 */
	public static String getCharacter(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		return prefs.getString("character","null");
	}
	public static void saveCharacter(Context ctxt,String character) {
		SharedPreferences prefs = ctxt.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("character", character);
		// commit writes synchronously, so a getter called right after this returns the new value.
		editor.commit();
	}
	
	public static String getLesson(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		// An unset lesson reads as the text "null", the same sentinel the other string getters
		// use.
		return prefs.getString("lesson","null");
	}
	public static void saveLesson(Context ctxt,String lesson) {
		SharedPreferences prefs = ctxt.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("lesson", lesson);
		editor.commit();
	}
	public static String getLevel(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		
		return prefs.getString("level","null");
	}

	
	public static void saveLevel(Context ctxt,String level) {
		SharedPreferences prefs = ctxt.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("level", level);
		editor.commit();
	}
	
	/**
	 * Reads the same "level" key that saveLevel writes and maps it case-insensitively to a label:
	 * "Beginner" gives "Level 1:" and "moderate" gives "Level 4:". Any other stored text returns a
	 * real null, including the unset default "null".
	 */
	public static String getLevelId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		String level = prefs.getString("level", "null");
		if (level.equalsIgnoreCase("beginner")) return "Level 1:";
		else if (level.equalsIgnoreCase("intermediate")) return "Level 2:";
		else if (level.equalsIgnoreCase("advance")) return "Level 3:";
		else if (level.equalsIgnoreCase("moderate")) return "Level 4:";
		return null;
	}
	
	public static String getScreenId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		// An unset id also reads as the text "null".
		return prefs.getString("screen_id", "null");
	}

	public static void saveScreenId(Context ctxt,String screen_id) {
		SharedPreferences prefs = ctxt.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("screen_id", screen_id);
		editor.commit();
	}
	public static String getUsername(Context context){
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		// Unlike most string getters here, an unset username reads as the empty string.
		return prefs.getString("username", "");
	}
	
	public static void saveUserName(Context ctxt,String username){
		SharedPreferences prefs = ctxt.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("username", username);
		editor.commit();
	}
	
	public static void saveApplicationIntroducationValue(Context ctxt, int show){
		SharedPreferences prefs = ctxt.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("show", show);
		editor.commit();
	}
	public static int getApplicationIntroducationValue(Context context){
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		// An unset key reads as 1, so the value is 1 until saveApplicationIntroducationValue
		// stores something else.
		return prefs.getInt("show", 1);
	}
	
	public static void saveDailyLearningNotificationRecievedFlag(Context context, boolean isDailyLearningNotificationRecieved){
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isDailyLearningNotificationRecieved", isDailyLearningNotificationRecieved);
		editor.commit();
	}

	public static boolean getDailyLearningNotificationRecievedFlag(Context context){
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		// The learning flag defaults to false when unset, while the news flag below defaults to
		// true.
		return prefs.getBoolean("isDailyLearningNotificationRecieved", false);
	}

	/**
	 * A null Context makes this return without writing anything.
	 */
	public static void saveDailyNewsNotificationRecievedFlag(Context context, boolean isDailyNewsNotificationRecieved){
		if(context == null){
			return;
		}
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("isDailyNewsNotificationRecieved", isDailyNewsNotificationRecieved);
		// apply saves in the background and returns at once, unlike the commit calls elsewhere.
		// The in-memory value is still visible to getters straight away.
		editor.apply();
	}

	public static boolean getDailyNewsLearningNotificationRecievedFlag(Context context){
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		// The default is true, so the flag reads as set until false is saved.
		return prefs.getBoolean("isDailyNewsNotificationRecieved", true);
	}

	public static void setMaxShareAndEarn(Context context, int max){
		SharedPreferences preferences = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("maxShare", max);
		editor.commit();
	}
	public static int getMaxShareAndEarn(Context context){
		SharedPreferences preferences = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		// An unset maximum reads as 0.
		int maxShare =preferences.getInt("maxShare",0);
		return maxShare;
	}
	/**
	 * The boxed Long is unboxed by putLong, so a null argument throws NullPointerException.
	 */
	public static void saveTodaysNewsNotificationId(Context context, Long notificationId){
        SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("todaysNewsNotificationId", notificationId);
        editor.commit();
    }
	/**
	 * Parses the text as a long and stores it under the same key as saveTodaysNewsNotificationId,
	 * so "42" is stored as 42.
	 */
	public static void saveTodaysNewsNotificationIdString(Context context, String notificationId){
		try {
			SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("todaysNewsNotificationId", Long.parseLong(notificationId));
			editor.commit();
		} catch (Exception ex){
			// Non-numeric ids are ignored and the stored id is left unchanged
		}
	}

    public static Long getTodaysNewsNotificationId(Context context){
        SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
                Context.MODE_PRIVATE);
        // Both save methods write this key, and an unset id reads as 0.
        return prefs.getLong("todaysNewsNotificationId", 0L);
    }

    public static void setLastSpokenLevel(Context context, String id){
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("last_spoken_level", id);
		editor.commit();
	}

	public static String getLastSpokenLevel(Context context){
		SharedPreferences prefs = context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE);
		// An unset level reads as the empty string.
		return prefs.getString("last_spoken_level", "");
	}

	/**
	 * Not persisted: these hold their values only while the process runs and start at 0, so every
	 * reader and writer shares one value.
	 */
	public static int totalLessons;
	public static int currentLessonIndex;
}
