/*
 * Static helpers read and write the learner's session settings in one private SharedPreferences
 * file, "norletoPrefs", so every caller sees the same values across restarts. Each getter reads
 * one key and falls back to a default when it was never saved; several defaults are the
 * four-letter string "null", not Java null. getLevelId turns the stored level name into a display
 * label. Two static counters sit beside these but are held only in memory.
 */
package com.norleto.learn.english.Common;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationSession {

	public static String getLevelId(Context context){
		// Stays null when the stored level matches none of the four names, including when no level
		// was ever saved and the default string "null" is read, so callers must handle a null
		// label.
		String levelId=null;
		String level=	context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE).getString("level", "null");
		
		// Matching ignores case, so "Beginner" and "BEGINNER" both give "Level 1:"; the non-null
		// default keeps this call from throwing when the key is absent.
		if(level.equalsIgnoreCase("beginner"))
					levelId="Level 1:";
		else if(level.equalsIgnoreCase("intermediate"))
					levelId="Level 2:";
		else if(level.equalsIgnoreCase("advance"))
					levelId="Level 3:";
		else if(level.equalsIgnoreCase("expert"))
					levelId="Level 4:";
		
		return levelId;
	}
	
	/**
	 * Returns the literal string "null" when no lesson was saved, so callers must compare against
	 * that text rather than test for null.
	 */
	public static String getLesson(Context context){
		return 	context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE).getString("lesson", "null");
	}
	
	public static String getLevel(Context context){
		return 	context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE).getString("level", "null");
	}
	
	/**
	 * Unlike the other string getters, an unsaved username comes back as an empty string.
	 */
	public static String getUsername(Context context){
		return 	context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE).getString("username", "");
	}
	
	public static String getCharacter(Context context){
		return 	context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE).getString("character", "null");
	}
	

	/**
	 * Every setter in this class writes to "norletoPrefs" with commit(), which writes to disk
	 * synchronously on the calling thread.
	 */
	public static void saveLevel(Context context,String level) {

		SharedPreferences.Editor editTheme = context.getSharedPreferences(
				"norletoPrefs", Context.MODE_PRIVATE).edit();
		editTheme.putString("level", level);
		editTheme.commit();
	}
	
	public static void saveCharacter(Context context,String CHARACTER) {

		SharedPreferences.Editor editTheme = context.getSharedPreferences(
				"norletoPrefs", Context.MODE_PRIVATE).edit();
		editTheme.putString("character", CHARACTER);
		editTheme.commit();
	}
	
	public static void saveUserName(Context context,String UserName) {

		SharedPreferences.Editor editTheme = context.getSharedPreferences(
				"norletoPrefs", Context.MODE_PRIVATE).edit();
		editTheme.putString("username", UserName);
		editTheme.commit();
	}

	public static void saveLesson(Context context, String lesson) {

		SharedPreferences.Editor editTheme = context.getSharedPreferences(
				"norletoPrefs", Context.MODE_PRIVATE).edit();
		editTheme.putString("lesson", lesson);
		editTheme.commit();
	}
	
	public static void saveScreenId(Context context,String screnId){
		SharedPreferences.Editor editTheme = context.getSharedPreferences(
				"norletoPrefs", Context.MODE_PRIVATE).edit();
		editTheme.putString("screen_id", screnId);
		editTheme.commit();
	}
	
	public static String getScreenId(Context context){
		return 	context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE).getString("screen_id", "null");
	}
	

	/**
	 * getApplicationIntroducationValue reads this "show" key back and returns 1 when it was never
	 * written.
	 */
	public static void saveApplicationIntroducationValue(Context context,int show) {

		SharedPreferences.Editor editTheme = context.getSharedPreferences(
				"norletoPrefs", Context.MODE_PRIVATE).edit();
		editTheme.putInt("show", show);
		editTheme.commit();
	}
	
	public static void saveDailyLearningNotificationRecievedFlag(Context context,boolean show) {

		SharedPreferences.Editor editTheme = context.getSharedPreferences(
				"norletoPrefs", Context.MODE_PRIVATE).edit();
		editTheme.putBoolean("isDailyLearningNotificationRecieved", show);
		editTheme.commit();
	}
	
	/**
	 * Returns false until the flag has been saved once.
	 */
	public static boolean getDailyLearningNotificationRecievedFlag(Context context) {

		return context.getSharedPreferences(
				"norletoPrefs", Context.MODE_PRIVATE).getBoolean("isDailyLearningNotificationRecieved", false);
	}
	
	public static void saveDailyNewsNotificationRecievedFlag(Context context,boolean show) {

		SharedPreferences.Editor editTheme = context.getSharedPreferences(
				"norletoPrefs", Context.MODE_PRIVATE).edit();
		editTheme.putBoolean("isDailyNewsNotificationRecieved", show);
		editTheme.commit();
	}
	
	/**
	 * Reads the same "isDailyNewsNotificationRecieved" key that
	 * saveDailyNewsNotificationRecievedFlag writes, despite the different method name.
	 */
	public static boolean getDailyNewsLearningNotificationRecievedFlag(Context context) {

		return context.getSharedPreferences(
				"norletoPrefs", Context.MODE_PRIVATE).getBoolean("isDailyNewsNotificationRecieved", false);
	}

	public static int getApplicationIntroducationValue(Context context) {

		return context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE).getInt("show", 1);
	}
	
	
	/**
	 * These counters are plain static fields, not preferences: they are shared by all callers in
	 * the process and start again at 0 whenever the process restarts.
	 */
	public static int currentLessonIndex=0;
	public static int totalLessons=0;
	
	public static void setMaxShareAndEarn(Context context, int value) {
		SharedPreferences.Editor editTheme = context.getSharedPreferences(
				"norletoPrefs", Context.MODE_PRIVATE).edit();
		editTheme.putInt("maxShare", value);
		editTheme.commit();
	}
	
	/**
	 * Returns 0 until setMaxShareAndEarn has stored a value.
	 */
	public static int getMaxShareAndEarn(Context context) {
		return context.getSharedPreferences("norletoPrefs",
				Context.MODE_PRIVATE).getInt("maxShare", 0);
	}

}
