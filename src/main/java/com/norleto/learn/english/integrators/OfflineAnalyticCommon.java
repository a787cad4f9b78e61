/*
 * Keeps offline analytics state in SharedPreferences, mostly with each key used both as a
 * preferences file name and as the key inside it. It stores an alarm marker, the last day an
 * analytics notification was shown, a last-access time per feature, and the last lesson's id,
 * screen and name. The value -1 marks "never stored" for the numeric reads.
 * isOfflineAnalyticsNotificationShowTimeOut compares the stored show time with the current
 * calendar day to decide whether the notification may appear.
 */
package com.norleto.learn.english.integrators;

import android.content.Context;
import android.content.SharedPreferences;

import com.norleto.learn.english.integrators.utils.DebugHandler;

import java.util.Calendar;
import java.util.Date;

public class OfflineAnalyticCommon {

	public static final String OfflineLessonAnalytic="offlineLessonAnalytic";
	
	public static final String OfflineLessonId="offlineLessonId";


	/**
	 * Used as both the preferences file name and the key within it.
	 */
	public static final String OfflineAnalyticAlarmKey = "offlineAnalyticAlarm";

	
	
	
	/**
	 * These keys are passed as gamekey to setOfflineAccessLastDate and getOfflineAccessLastDate,
	 * so each feature's last-access time lives in its own preferences file of the same name.
	 */
	public static final String LessonAccessLastDate="lessonAccessLastDate";	
	public static final String WordGameAccessLastDate="wordGameAccessLastDate";
	public static final String SentenceGameAccessLastDate="sentenceGameAccessLastDate";
	public static final String BoatGameAccessLastDate="boatAccessLastDate";
	public static final String BalloonGameAccessLastDate="balloonAccessLastDate";
	public static final String SpokenPracticeAccessLastDate="spokenpracticeAccessLastDate";
	public static final String SpotErrorAccessLastDate="spoterrorAccessLastDate";
	
	public static final String OfflineAnalyticsNotificationShowDate="showanalyticsshowdate";
	
	
	public static void setOfflineAnalyticApiAlarm(Context context) {

		SharedPreferences.Editor editTheme;

		editTheme = context.getSharedPreferences(
				OfflineAnalyticAlarmKey, Context.MODE_PRIVATE).edit();
		
		editTheme.putInt(OfflineAnalyticAlarmKey, 1);
		editTheme.commit();

	}
	
	/**
	 * Any stored value other than -1 counts as set; the setter always writes 1.
	 */
	public static Boolean isOfflineAnayticsAlarmSet(Context context) {

		int isAlarmSet = context.getSharedPreferences(
				OfflineAnalyticAlarmKey, Context.MODE_PRIVATE).getInt(OfflineAnalyticAlarmKey,
						-1);

		if (isAlarmSet == -1)
			return false;
		else
			return true;
	}
	
	
	/**
	 * The value is read back as milliseconds for new Date(...), so callers should pass epoch
	 * milliseconds; a null Long would throw when unboxed by putLong.
	 */
	public static void setOfflineAnalyticNotificationShowDate(Context context,Long date){
		SharedPreferences.Editor editshowdate=context.getSharedPreferences(OfflineAnalyticsNotificationShowDate, Context.MODE_PRIVATE).edit();
		editshowdate.putLong(OfflineAnalyticsNotificationShowDate, date);
		editshowdate.commit();
	}
	
	
	public static Long getOfflineAnalyticNotificationShowDate(Context context){
		// Stays -1 when nothing was stored or the read throws, for example if the key holds a
		// non-long value; the exception is swallowed.
		Long showdate=-1L;
		try {
		showdate=context.getSharedPreferences(OfflineAnalyticsNotificationShowDate, Context.MODE_PRIVATE).getLong(OfflineAnalyticsNotificationShowDate, -1);
		} catch (Exception e) {

		}
		return showdate;
	}
	
	/**
	 * True when no show time is stored or the stored day lies after today; false when it is today
	 * or earlier.
	 */
	public static boolean isOfflineAnalyticsNotificationShowTimeOut(Context context){
		boolean canshow=true;

		long showTime=getOfflineAnalyticNotificationShowDate(context);
		// Skips the calendar comparison when no date has been stored, so a first run may always
		// show.
		if(showTime!=-1){
		// Both calendars use the device's default time zone, so the day comparison follows local
		// dates.
		Calendar calendar=Calendar.getInstance();

		Date date=new Date(showTime);
		   Calendar calendarLastAccess = Calendar.getInstance();
		   calendarLastAccess.setTime(date);

		   // Year, month and day are compared in order, so the result is false only when the
		   // stored day is no later than today. Calendar.MONTH is zero-based on both sides,
		   // so the comparison is consistent.
		   if(!(calendarLastAccess.get(Calendar.YEAR)>calendar.get(Calendar.YEAR))){
			   if(calendarLastAccess.get(Calendar.YEAR)<calendar.get(Calendar.YEAR) || !(calendarLastAccess.get(Calendar.MONTH)>calendar.get(Calendar.MONTH)))
			   {
				   // Example with the same year and month: stored day 5, today 7 gives !(5>7)
				   // true, so canshow becomes false; stored day 9 gives !(9>7) false, and canshow
				   // stays true.
				   if(calendarLastAccess.get(Calendar.YEAR)<calendar.get(Calendar.YEAR) || calendarLastAccess.get(Calendar.MONTH)<calendar.get(Calendar.MONTH) || !(calendarLastAccess.get(Calendar.DATE)>calendar.get(Calendar.DATE))){
					   canshow=false;
				   }
				   
			   }
		   }
		
		   
		   }
		
		return canshow;
	}
	
	
	/**
	 * Writes to a preferences file named after gamekey, matching the read in
	 * getOfflineAccessLastDate.
	 */
	public static void setOfflineAccessLastDate(Context context,Long date,final String gamekey){
		SharedPreferences.Editor editScore=context.getSharedPreferences(gamekey, Context.MODE_PRIVATE).edit();
		editScore.putLong(gamekey, date);
		editScore.commit();
	}
	
	/**
	 * Returns -1 when the feature was never recorded or the read fails; the failure is logged.
	 */
	public static Long getOfflineAccessLastDate(Context context,String game){
		Long date=-1L;
		try {
			SharedPreferences getScore=context.getSharedPreferences(game, Context.MODE_PRIVATE);
				date=getScore.getLong(game, -1);

		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
		
		return date;
	}
	
	/**
	 * All three values go into one commit, so the lesson id, screen and name are stored together.
	 */
	public static void setLessonIdForOfflineAnalytic(Context context,String lessonId,String screen,String lessonname){
		SharedPreferences.Editor edit=context.getSharedPreferences(OfflineLessonAnalytic, Context.MODE_PRIVATE).edit();
		edit.putString("lessonid", lessonId);
		edit.putString("screenid", screen);
		edit.putString("lessonname", lessonname);
		edit.commit();
	}
	

	public static String getOALessonId(Context context){
		return context.getSharedPreferences(OfflineLessonAnalytic, Context.MODE_PRIVATE).getString("lessonid", "");
	}
	
	public static String getOALessonName(Context context){
		return context.getSharedPreferences(OfflineLessonAnalytic, Context.MODE_PRIVATE).getString("lessonname", "");
	}
	
	public static String getOAScreenId(Context context){
		return context.getSharedPreferences(OfflineLessonAnalytic, Context.MODE_PRIVATE).getString("screenid", "");
	}
	
	/**
	 * No method in this class writes "wincoin", so this returns -1 until that key is stored.
	 */
	public static int getOALessonCoin(Context context){
		return context.getSharedPreferences(OfflineLessonAnalytic, Context.MODE_PRIVATE).getInt("wincoin", -1);
	}
}
