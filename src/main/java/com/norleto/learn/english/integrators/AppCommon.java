/*
 * Static helpers used across the app's screens. They cover typed getters and setters over
 * SharedPreferences, daily alarms for analytics and sync, and writing and reading game content
 * through the shared offline SQLite handle. They also cover a file download, premium and trial
 * checks, strict date parsing, text-to-speech setup, a native ad loader and three user-facing
 * actions (login and upgrade dialogs, screenshot sharing). Game content comes in through the
 * insert methods, which put each question and its options into paired tables, and goes out through
 * the random-row readers, which rebuild question objects for the games. Newer helpers share one
 * preference file through getPrefs, while older ones each open a file named after their single
 * key. The offlinedb field must be set before any database helper runs, or the random-row readers
 * return null or an empty list.
 */
package com.norleto.learn.english.integrators;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.norleto.learn.english.R;
import com.norleto.learn.english.activity.LoginActivity;
import com.norleto.learn.english.activity.PurchasePremiumActivity;
import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.di.data.model.coursesummary.CourseSummaryList;
import com.norleto.learn.english.di.database.DatabaseDoor;
import com.norleto.learn.english.di.database.OfflineDatabaseFileManager;
import com.norleto.learn.english.di.database.OfflineDatabaseSetupManager;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.singleton.IntentConstants;
import com.norleto.learn.english.receiver.OfflineAnalyticBroadcastReceiver;
import com.norleto.learn.english.receiver.SyncManagerBroadcastReceiver;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.integrators.utils.ZipUtils;
import com.norleto.learn.english.model.GoalTypes;
import com.norleto.learn.english.vo.BalloonGameData;
import com.norleto.learn.english.vo.BalloonGameKheliyeAnswerData;
import com.norleto.learn.english.vo.BalloonGameKheliyeQuestionData;
import com.norleto.learn.english.vo.BalloonGameOptionData;
import com.norleto.learn.english.vo.BoatGameData;
import com.norleto.learn.english.vo.BoatGameKheliyeInstructionData;
import com.norleto.learn.english.vo.BoatGameKheliyeQuestionAnswerData;
import com.norleto.learn.english.vo.BoatGameOptionData;
import com.norleto.learn.english.vo.BoatGameTitleData;
import com.norleto.learn.english.vo.DeviceInfo;
import com.norleto.learn.english.vo.HkGame;
import com.norleto.learn.english.vo.SoundGameQuestionAnswerData;
import com.norleto.learn.english.vo.SpotErrorGameQuestionAnswerData;
import com.norleto.learn.english.vo.pojo.OfflineDbJsonData;
import com.norleto.learn.english.vo.pojo.Screen;
import com.norleto.learn.english.vo.pojo.screenstype.components.Option;
import com.norleto.learn.english.vo.pojo.screenstype.components.SimpleExplainatiion;
import com.norleto.learn.english.vo.pojo.screenstype.components.SimpleStringOption;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class AppCommon {

	/**
	 * Shared database handle for every game-data helper below; this class never assigns it beyond
	 * the initial null, and the inserts and last-id lookups use the handle itself as their lock
	 * object.
	 */
	public static SQLiteDatabase offlinedb = null;
	/**
	 * Fills a DeviceInfo from the build model, the package version code turned into text, the
	 * ANDROID_ID secure setting and the OS release string.
	 */
	public static DeviceInfo getDeviceInfo(Context context) {
		DeviceInfo deviceInfo = new DeviceInfo();

		deviceInfo.setDeviceName(android.os.Build.MODEL);
		// getAppVersion turns a missing package into a RuntimeException, so this call can throw it
		// too.
		deviceInfo.setAppVersion(getAppVersion(context) + "");
		deviceInfo.setDeviceId(Settings.Secure.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID));
		deviceInfo.setOsVersion(Build.VERSION.RELEASE);
		return deviceInfo;

	}

	/**
	 * Schedules a daily repeating broadcast to OfflineAnalyticBroadcastReceiver, first due at hour
	 * 14 of the current day with the current minutes and seconds kept.
	 */
	public static void setAlarmForOfflineAnalytic(Context context) {
		DebugHandler.Log("SetAlarmForOfflineAnalytic");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Only the hour field changes, so a call at 09:37 first targets 14:37; if that moment has
		// already passed today, AlarmManager fires at once and then every day after.
		calendar.set(Calendar.HOUR_OF_DAY, 14);
		Intent intentAlarm = new Intent(context, OfflineAnalyticBroadcastReceiver.class);
		// A fixed request code with FLAG_UPDATE_CURRENT makes repeated calls reuse one
		// PendingIntent, and setRepeating with a matching PendingIntent replaces the earlier alarm
		// instead of adding a second one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				1234567, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT
				| 2);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent);
	}

	/**
	 * Detects a reboot by deriving the boot moment as wall-clock time minus time since boot,
	 * formatting it to whole seconds and comparing it with the text last saved in the boot_time
	 * preference.
	 */
	public static boolean isSystemBoot(Context context) throws ParseException {
		boolean isBoot=false;
		long systemBootTime = System.currentTimeMillis()-SystemClock.elapsedRealtime();
		DebugHandler.Log("System Time "+System.currentTimeMillis() + " boot time" +SystemClock.elapsedRealtime()+
				" Diffrence"+(System.currentTimeMillis()-SystemClock.elapsedRealtime())+" Date "+getDate(systemBootTime, "dd/MM/yyyy hh:mm:ss"));
		// The single-space default marks a first run: the boot time is saved but false is
		// returned, so only a later change is reported as a boot.
		if(getBootTimeFromPreference(context).equals(" ")){
			setBootTime(context,getDate(systemBootTime, "dd/MM/yyyy hh:mm:ss"));
		}
		else if(!getBootTimeFromPreference(context).equals(getDate(systemBootTime, "dd/MM/yyyy hh:mm:ss"))){
			setBootTime(context, getDate(systemBootTime, "dd/MM/yyyy hh:mm:ss"));
			isBoot=true;
		}
		return isBoot;
	}

	/**
	 * Formats epoch milliseconds with the given pattern in the device's default zone and locale;
	 * an invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
	 */
	public static String getDate(long milliSeconds, String dateFormat){

		// Create a DateFormatter object for displaying date in specified format.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		// Create a calendar object that will convert the date and time value in milliseconds to date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());
	}

	/**
	 * Returns a single space, not null or an empty string, when nothing is stored; isSystemBoot
	 * treats that value as its first-run marker.
	 */
	public static String getBootTimeFromPreference(Context context) {
		// Restore preferences
		SharedPreferences prefs = context.getSharedPreferences("boot_time", Context.MODE_PRIVATE);
		String boot_time=prefs.getString("boot_time", " ");
		return boot_time;

	}
	/**
	 * Uses commit, which writes synchronously, so the new value is persisted before isSystemBoot
	 * returns its answer.
	 */
	public static void setBootTime(Context context,String bootTime) {
		DebugHandler.Log("Boot Time Set");
		// Store preferences
		SharedPreferences prefs = context.getSharedPreferences("boot_time", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("boot_time", bootTime);
		editor.commit();

	}
	/**
	 * Schedules the daily sync broadcast at hour 8 of the current day, with minutes and seconds
	 * kept, and then lets SyncCommon set its own API alarm.
	 */
	public static void setAlarmForSync(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
		final Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.set(Calendar.HOUR_OF_DAY, 8);
		Intent intentAlarm = new Intent(context, SyncManagerBroadcastReceiver.class);
		DebugHandler.Log("Current Time"+calendar.getTime());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				12345, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT
				| 2);
		// setInexactRepeating lets the system shift each delivery to batch alarms, so the sync may
		// run somewhat after the set time; the distinct request code keeps this PendingIntent
		// apart from the analytics one.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY,
				pendingIntent);

		SyncCommon.setSyncApiAlarm(context);
	}
	/**
	 * Every sound flag defaults to true when never written, so sound is on after a fresh install;
	 * each flag lives in its own preference file named like its key.
	 */
	public static Boolean appSoundStatus(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("app_sound", Context.MODE_PRIVATE);
		Boolean appSoundStatus = sharedPrefs.getBoolean("app_sound", true);
		return appSoundStatus;
	}
	public static Boolean appConversationSoundStatus(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("app_conversation_sound", Context.MODE_PRIVATE);
		Boolean appSoundStatus = sharedPrefs.getBoolean("app_conversation_sound", true);
		return appSoundStatus;
	}
	public static void setConversationSoundStatus(Context context,Boolean status) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("app_conversation_sound", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("app_conversation_sound",status);
		editor.commit();
	}

	/**
	 * Reads false until setMatchColoumIntro has run once; no method here writes it back to false.
	 */
	public static Boolean isMatchColoumIntroComplete(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("is_complete", Context.MODE_PRIVATE);
		Boolean appSoundStatus = sharedPrefs.getBoolean("is_complete", false);
		return appSoundStatus;
	}

	public static void setMatchColoumIntro(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("is_complete", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("is_complete", true);
		editor.commit();
	}
	/**
	 * Pairs with getOfflineAnalyticsSession, which reads true before the first write.
	 */
	public static void setOfflineAnalyticsSession(Context context,boolean status) {
		SharedPreferences preferences = context.getSharedPreferences("is_analytic", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("is_analytic", status);
		editor.commit();
	}

	public static boolean getOfflineAnalyticsSession(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("is_analytic", Context.MODE_PRIVATE);
		Boolean appSoundStatus = sharedPrefs.getBoolean("is_analytic", true);
		return appSoundStatus;
	}

	public static Boolean appGameSoundStatus(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("app_game_sound", Context.MODE_PRIVATE);
		Boolean appSoundStatus = sharedPrefs.getBoolean("app_game_sound", true);
		return appSoundStatus;
	}
	public static void setAppSoundStatus(Context context,Boolean status) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("app_sound", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("app_sound",status);
		editor.commit();
	}
	public static void setAppGameSoundStatus(Context context,Boolean status) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("app_game_sound", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("app_game_sound",status);
		editor.commit();
	}
	/**
	 * Defaults to false, so a fresh install has not skipped.
	 */
	public static Boolean isSkip(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("isSkip", Context.MODE_PRIVATE);
		Boolean isSkip = sharedPrefs.getBoolean("isSkip", false);
		return isSkip;
	}
	public static void setSkipStatus(Context context,Boolean status) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("isSkip", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("isSkip",status);
		editor.commit();
	}

	/**
	 * Stores the count exactly as given, with no clamping; getTotalUnReadNotification reads 0
	 * before the first write.
	 */
	public static void setTotalUnReadNotification(Context context, int count){
		SharedPreferences preferences = context.getSharedPreferences("unread_notification_count", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("unread_notification_count", count);
		editor.commit();
	}

	public static int getTotalUnReadNotification(Context context){
		int unReadNotificationCount=0;
		SharedPreferences sharedPrefs = context.getSharedPreferences("unread_notification_count", Context.MODE_PRIVATE);
		unReadNotificationCount = sharedPrefs.getInt("unread_notification_count", 0);
		return unReadNotificationCount;
	}


	/**
	 * The preference file name here differs from the key inside it, so the getter and setter must
	 * keep using the same file and key pair.
	 */
	public static void setTotalUnReadDailyLearningNotification(Context context, int count){
		SharedPreferences preferences = context.getSharedPreferences("unread_daily_learning_notification_count_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("unread_daily_learning_notification_count", count);
		editor.commit();
	}

	public static int getTotalUnReadDailyLearningNotification(Context context){
		int unReadNotificationCount=0;
		SharedPreferences sharedPrefs = context.getSharedPreferences("unread_daily_learning_notification_count_pref", Context.MODE_PRIVATE);
		unReadNotificationCount = sharedPrefs.getInt("unread_daily_learning_notification_count", 0);
		return unReadNotificationCount;
	}

	/**
	 * Returns how many whole Constants.OneDayInterval units lie between an epoch-millisecond
	 * string and now, or 0 when the work inside the try throws.
	 */
	public static long GetTimeDifferenceForSync(String prevDate)
	{
		long diff = 0;

		// Fails early when prevDate is not a number
		new Date(Long.parseLong(prevDate));
		//Current Date
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Now is formatted and parsed back with the same zone, so the zone cancels out; the only
		// effect is dropping the milliseconds, because the pattern stops at seconds.
		f.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
		Date d = new Date();
		String str = f.format(d);
		DebugHandler.Log("current date time "+str);
		Date currentDate;

		try {
			if(prevDate==""){
				prevDate="1443696284597";
			}
			DebugHandler.Log(prevDate);
			currentDate = f.parse(str);
			// Plain millisecond difference between the second-rounded now and prevDate; a prevDate
			// later than now makes it negative.
			diff = currentDate.getTime() - Long.parseLong(prevDate);
			DebugHandler.Log("diff--" + diff);
			// Integer division truncates toward zero, so 3.5 intervals elapsed gives 3 and any
			// span shorter than one interval gives 0.
			diff=diff/Constants.OneDayInterval;
			DebugHandler.Log("diff--" + diff);
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
		return diff;
	}


	/**
	 * Repeats GetTimeDifferenceForSync step for step, so both return the same value for the same
	 * input and the same moment.
	 */
	public static long GetTimeDifferenceInDays(String prevDate)
	{
		long diff = 0;

		// Fails early when prevDate is not a number
		new Date(Long.parseLong(prevDate));
		//Current Date
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Calcutta"));
		Date d = new Date();
		String str = f.format(d);
		DebugHandler.Log("current date time "+str);
		Date currentDate;

		try {
			if(prevDate==""){
				prevDate="1443696284597";
			}
			DebugHandler.Log(prevDate);
			currentDate = f.parse(str);
			diff = currentDate.getTime() - Long.parseLong(prevDate);
			DebugHandler.Log("diff--" + diff);
			diff=diff/Constants.OneDayInterval;
			DebugHandler.Log("diff--" + diff);
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
		return diff;
	}

	/**
	 * setupLessons writes 1 here once the level, lesson and screen rows are all in;
	 * getOfflineDbSetup reads 0 until then.
	 */
	public static void setOfflineDbSetup(Context context, int status) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("is_dbsetup", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt("is_dbsetup",status);
		editor.commit();
	}
	/**
	 * getAdsShow reads false until this has been called with true.
	 */
	public static void setAdsShow(Context context, Boolean status) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("is_ads", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean("is_ads",status);
		editor.commit();
	}
	public static Boolean getAdsShow(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("is_ads", Context.MODE_PRIVATE);
		Boolean adsStatus = sharedPrefs.getBoolean("is_ads",false);
		return adsStatus;
	}
	/**
	 * Request id and level are kept in two separate preference files; both getters return an empty
	 * string when nothing was saved.
	 */
	public static void setIpayPaymentRequestId(Context context, String requestId) {
		SharedPreferences preferences = context.getSharedPreferences("payment_ids", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("requestId", requestId);
		editor.commit();
	}
	public static void setIpayPaymentRequestLevel(Context context, String requestLevel) {
		SharedPreferences preferences = context.getSharedPreferences("payment_level", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("requestLevel", requestLevel);
		editor.commit();
	}

	public static String getIpayPaymentLevel(Context context) {
		String paymentLevel = "";
		SharedPreferences sharedPrefs = context.getSharedPreferences("payment_level", Context.MODE_PRIVATE);
		paymentLevel = sharedPrefs.getString("requestLevel","");
		return paymentLevel;
	}

	public static String getIpayPaymentId(Context context) {
		String paymentId = "";
		SharedPreferences sharedPrefs = context.getSharedPreferences("payment_ids", Context.MODE_PRIVATE);
		paymentId = sharedPrefs.getString("requestId","");
		return paymentId;
	}
	public static int getOfflineDbSetup(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("is_dbsetup", Context.MODE_PRIVATE);
		int status = sharedPrefs.getInt("is_dbsetup",0);
		return status;
	}

	/**
	 * Reads 0 before setAppDataVersion has ever run.
	 */
	public static int getAppDataVersion(Context context) {
		int pref_user_id = 0;
		SharedPreferences sharedPrefs = context.getSharedPreferences("app_data_version", Context.MODE_PRIVATE);
		pref_user_id = sharedPrefs.getInt("app_data_version",0);
		return pref_user_id;
	}
	public static void setAppDataVersion(Context context, int version) {
		SharedPreferences prefs = context.getSharedPreferences("app_data_version", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("app_data_version",version);
		edit.commit();

	}

	/**
	 * Joins the default-locale medium date and a short time formatted for Locale.CANADA with one
	 * space; a null timestamp throws when it is unboxed.
	 */
	public static String getDateTimeInFormat(Long timestamp){
		Date date = new Date(timestamp);
		DateFormat frmt = DateFormat.getDateInstance();
		DateFormat timeFrmt = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.CANADA);
		return frmt.format(date)+" "+timeFrmt.format(date);
	}

	/**
	 * getloginStatus reads the same key from the same file, so the two always return the same
	 * value.
	 */
	public static Boolean isLogin(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
		Boolean isLogin = sharedPrefs.getBoolean("login", false);
		return isLogin;
	}

	public static Boolean isLoginFromEmail(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
		Boolean isLogin = sharedPrefs.getBoolean("loginWithEmail", false);
		return isLogin;
	}
	/**
	 * Defaults to false, so a register id counts as not sent until
	 * setRegisterIdServerUpdated(true) runs.
	 */
	public static Boolean isRegisterIdServerUpdated(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
		Boolean status = sharedPrefs.getBoolean("isregisterserverupdated", false);
		return status;
	}
	public static void setRegisterIdServerUpdated(Context context, Boolean status) {
		SharedPreferences preferences = context.getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isregisterserverupdated", status);
		editor.commit();
	}
	public static void setRegisterId(Context context, String registerId) {
		SharedPreferences preferences = context.getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("register_id", registerId);
		editor.commit();
	}

	/**
	 * Empty string when no register id was saved.
	 */
	public static String getRegisterId(Context context) {
		String registerId = "";
		SharedPreferences sharedPrefs = context.getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
		registerId = sharedPrefs.getString("register_id", "");
		return registerId;
	}

	/**
	 * Appends one word_sentence_data row per HkGame in array order; a row whose execSQL throws
	 * ends the loop and is only logged, and rows already written stay because there is no
	 * transaction.
	 */
	public static void insertGameData(Context context,HkGame[] data){

		DebugHandler.Log("insertgamedata() called:"+data.length);
		try {
			// Locking the handle serializes these writes with the other inserts and last-id
			// lookups that lock the same object.
			synchronized (offlinedb) {
				if (offlinedb != null) {
					for (int index = 0; index < data.length; index++) {
						String sqlquery = "Insert into word_sentence_data values(?,?,?,?,?,?,?)";
						// Columns: id, question, answer, type, category, level, description. Type,
						// level and answer are unpadded: readers match them and split the answer.
						Object[] values = new Object[]{
								" " + data[index].getId(),
								" " + data[index].getQuestion() + " ",
								data[index].getAnswer(),
								data[index].getType(),
								" " + data[index].getCategory(),
								data[index].getLevel(),
								"" + data[index].getDescription()};
						DebugHandler.Log("insertgamedata:"+sqlquery);
						offlinedb.execSQL(sqlquery, values);
					}

				}
			}
		}
		catch (Exception e){
			DebugHandler.LogException(e);
		}
	}
	/**
	 * Writes each balloon question, then its options into balloon_game_answers, linking each
	 * option row to the question id in its last column.
	 */
	public static void insertBalloonGameData(Context context,BalloonGameData[] data){

		DebugHandler.Log("insertgamedata() called:"+data.length);
		synchronized (offlinedb) {
			try {
				if (offlinedb != null) {
					for (int index = 0; index < data.length; index++) {
						String sqlquery = "Insert into balloon_game_question values(?,?,?,?,?,?,?)";
						// The question text, type and title get a space on each side and the level
						// gets a leading space, so lookups that compare these columns must include
						// that padding.
						Object[] values = new Object[]{
								"" + data[index].getId().trim(),
								" " + data[index].getQuestion() + " ",
								" " + data[index].getType() + " ",
								" " + data[index].getTitle() + " ",
								" " + data[index].getLevel(),
								"" + data[index].getCoinEarned(),
								"" + data[index].getLastModified()};
						DebugHandler.Log("Quey" + sqlquery);
						offlinedb.execSQL(sqlquery, values);

						BalloonGameOptionData[] optionData = data[index].getOptions();
						for (int innerIndex = 0; innerIndex < optionData.length; innerIndex++) {
							// is_answer is stored as '1' for the correct option and '0' otherwise;
							// getBalloonGameAnswerList later compares it with 1.
							int isAnswer = 0;
							if (optionData[innerIndex].isAnswer())
								isAnswer = 1;
							sqlquery = "Insert into balloon_game_answers values(?,?,?,?,?)";
							values = new Object[]{
									"" + optionData[innerIndex].getId(),
									"" + optionData[innerIndex].getText(),
									"" + isAnswer,
									"" + optionData[innerIndex].getDateModified(),
									"" + data[index].getId()};
							DebugHandler.Log("sqlQuery" + sqlquery);
							offlinedb.execSQL(sqlquery, values);
						}


					}

				}
			} catch (Exception e) {
				DebugHandler.LogException(e);
			}
		}

	}
	/**
	 * Same question-then-options layout as the balloon insert, with category instead of level and
	 * a description per option; getBoatGameQuestionAnswerList later joins the two tables on the
	 * option's last column.
	 */
	public static void insertBoatGameData(Context context,BoatGameData[] data){

		DebugHandler.Log("insertgamedata() called:"+data.length);
		try {
			synchronized (offlinedb) {
				if (offlinedb != null) {
					for (int index = 0; index < data.length; index++) {
						String sqlquery = "Insert into boat_game_question values(?,?,?,?,?,?)";
						Object[] values = new Object[]{
								" " + data[index].getId(),
								" " + data[index].getQuestion() + " ",
								" " + data[index].getType() + " ",
								" " + data[index].getCategory(),
								"" + data[index].getCoinEarned(),
								"" + data[index].getLastModified()};
						offlinedb.execSQL(sqlquery, values);

						BoatGameOptionData[] optionData = data[index].getOptions();
						for(int innerIndex=0; innerIndex<optionData.length; innerIndex++){
							int isAnswer = 0;
							if(optionData[innerIndex].isAnswer())
								isAnswer = 1;
							// Option columns in order: option id, text, padded description,
							// is_answer as '1' or '0', padded modified date, then the owning
							// question id.
							sqlquery = "Insert into boat_game_answers values(?,?,?,?,?,?)";
							values = new Object[]{
									"" + optionData[innerIndex].getId(),
									"" + optionData[innerIndex].getText(),
									" " + optionData[innerIndex].getDescription() + " ",
									"" + isAnswer,
									" " + optionData[innerIndex].getDateModified() + " ",
									"" + data[index].getId()};
							offlinedb.execSQL(sqlquery, values);
						}
					}

				}
			}
		}
		catch (Exception e){
			DebugHandler.LogException(e);
		}
	}

	/**
	 * One boat_game_title row per entry; getBoatGameInstructionData later picks one of these rows
	 * at random and reads its id and title.
	 */
	public static void insertBoatGameTitleData(Context context,BoatGameTitleData[] data){

		DebugHandler.Log("insertgamedata() called:"+data.length);
		try {
			synchronized (offlinedb){
				if(offlinedb!=null){
					for(int index=0; index<data.length; index++){
						String sqlquery = "Insert into boat_game_title values(?,?,?,?)";
						Object[] values = new Object[]{
								"" + data[index].getId(),
								" " + data[index].getTitle() + " ",
								" " + data[index].getLevel(),
								"" + data[index].getDateModified()};
						DebugHandler.Log("query"+sqlquery);
						offlinedb.execSQL(sqlquery, values);
					}
				}

			}
		}
		catch (Exception e){
			DebugHandler.LogException(e);
		}
	}

	/**
	 * Returns column 0 of the row that sorts last by id, as stored, or null when the table is
	 * empty or the cursor holds no row.
	 */
	public static  String getLastIdFromGameDB(){
		String id=null;
		synchronized (offlinedb) {
			if (offlinedb != null) {
				Cursor cursor = offlinedb.rawQuery("SELECT * FROM word_sentence_data ORDER BY id DESC LIMIT 1", null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					id = cursor.getString(0);

				}
				if (cursor != null) cursor.close();
			}
			return id;
		}
	}

	/**
	 * Reads 0 before the first setOfflineNotificationAnalyticsState call.
	 */
	public static int getOfflineNotificationAnalyticsState(Context context) {
		int status = 0;
		SharedPreferences sharedPrefs = context.getSharedPreferences("Offline_Analytics", Context.MODE_PRIVATE);
		status = sharedPrefs.getInt("Offline_Analytics",0);
		return status;
	}

	public static void setOfflineNotificationAnalyticsState(Context context, int status) {
		SharedPreferences prefs = context.getSharedPreferences("Offline_Analytics", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt("Offline_Analytics",status);
		edit.commit();
	}

	/**
	 * Same last-row lookup as getLastIdFromGameDB, against boat_game_title.
	 */
	public static  String getLastIdFromBoatGameTitleDB(){
		String id=null;
		synchronized (offlinedb){
			if(offlinedb!=null){
				Cursor cursor=offlinedb.rawQuery("SELECT * FROM boat_game_title ORDER BY id DESC LIMIT 1",null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					id=cursor.getString(0);
				}
				if (cursor != null) cursor.close();
			}
			return  id;
		}

	}

	/**
	 * Same last-row lookup as getLastIdFromGameDB, against boat_game_question.
	 */
	public static  String getLastIdFromBoatGameDB(){
		String id=null;
		synchronized (offlinedb){
			if(offlinedb!=null){
				Cursor cursor=offlinedb.rawQuery("SELECT * FROM boat_game_question ORDER BY id DESC LIMIT 1",null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					id=cursor.getString(0);
				}
				if (cursor != null) cursor.close();

			}
			return  id;
		}

	}

	/**
	 * Same last-row lookup as getLastIdFromGameDB, against balloon_game_question.
	 */
	public static  String getLastIdFromBalloonGameDB(){
		String id=null;
		synchronized (offlinedb) {
			if (offlinedb != null) {
				Cursor cursor = offlinedb.rawQuery("SELECT * FROM balloon_game_question ORDER BY id DESC LIMIT 1", null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					id = cursor.getString(0);
				}
				if (cursor != null) cursor.close();
			}
			return id;
		}
	}


	/**
	 * Picks one random word_sentence_data row whose type and level equal the arguments exactly and
	 * maps it to an HkGame; returns null when nothing matches, the handle is null or the query
	 * throws.
	 */
	public static HkGame getDataFromOfflineDatabase(Context context,String syncFromOn,String level){
		try {
			if (offlinedb != null) {
				DebugHandler.Log("question: offline db not null");
				// ORDER BY RANDOM() LIMIT 1 lets SQLite choose the row, so successive calls can
				// return the same entry.
				String sqlquery = "Select * from word_sentence_data where type =? and level =? ORDER BY RANDOM() LIMIT 1";
				DebugHandler.Log("Q:"+sqlquery);
				Cursor cursor = offlinedb.rawQuery(sqlquery, new String[]{String.valueOf(syncFromOn), level});
				DebugHandler.Log("question: offline db not null count:"+cursor.getColumnCount());
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					DebugHandler.Log("question: "+cursor.getString(1)+","+cursor.getString(2)+","+cursor.getInt(5));
					// Level is read with getInt, so text such as '3' comes back as 3, while id,
					// question, answer, type, category and description are passed on as stored
					// strings.
					HkGame game=new HkGame(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getString(6));
					cursor.close();
					return game;
				}
				cursor.close();

			}
			else{
				DebugHandler.Log("question: offline db is null");
			}
		}
		catch (Exception e){
			DebugHandler.Log("exception got:"+e.getMessage()+","+e);
		}
		return null;
	}

	/**
	 * Works like getDataFromOfflineDatabase but first chooses between rows with category 1 and
	 * rows with any other category.
	 */
	public static HkGame getDataForSpokenPractice(Context context,String syncFromOn,String level){
		try {
			if (offlinedb != null) {
				DebugHandler.Log("question: offline db not null");
				Random random=new Random();
				// nextInt(10)+1 gives 1 to 10; the five odd values pick category 1, so each pool
				// is chosen half the time, and an empty chosen pool returns null without trying
				// the other.
				int num=random.nextInt(10)+1;
				DebugHandler.Log("num:"+num);
				if(num%2==1){
					String sqlquery = "Select * from word_sentence_data where type =? and level =? and category=1 ORDER BY RANDOM() LIMIT 1";
					DebugHandler.Log("Q:"+sqlquery);
					Cursor cursor = offlinedb.rawQuery(sqlquery, new String[]{String.valueOf(syncFromOn), level});
					DebugHandler.Log("question: offline db not null count:"+cursor.getColumnCount());
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						DebugHandler.Log("question: "+cursor.getString(1)+","+cursor.getString(2)+","+cursor.getInt(5));
						HkGame game=new HkGame(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getString(6));
						cursor.close();
						return game;
					}
					cursor.close();
				}
				else{
					String sqlquery = "Select * from word_sentence_data where type =? and level =? and category!=1 ORDER BY RANDOM() LIMIT 1";
					DebugHandler.Log("Q:"+sqlquery);
					Cursor cursor = offlinedb.rawQuery(sqlquery, new String[]{String.valueOf(syncFromOn), level});
					DebugHandler.Log("question: offline db not null count:"+cursor.getColumnCount());
					if (cursor != null && cursor.getCount() > 0) {
						cursor.moveToFirst();
						DebugHandler.Log("question: "+cursor.getString(1)+","+cursor.getString(2)+","+cursor.getInt(5));
						HkGame game=new HkGame(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getString(6));
						cursor.close();
						return game;
					}
					cursor.close();
				}

			}
			else{
				DebugHandler.Log("question: offline db is null");
			}
		}
		catch (Exception e){
			DebugHandler.Log("exception got:"+e.getMessage()+","+e);
		}
		return null;
	}

	/**
	 * Two steps: pick one random question id, then join that question with its answers, making one
	 * SimpleStringOption per answer row and taking the question text and coin value from the rows.
	 */
	public static SoundGameQuestionAnswerData getSoundGameQuestionAnswerList(Context context){
		try {
			if (offlinedb != null) {
				String qid=null;
				int coin=0;
				String questionName=null;
				String questionIdQuery="Select id from voice_game_question order by RANDOM() limit 1";
				Cursor questionCursor=offlinedb.rawQuery(questionIdQuery, null);
				// qid stays null when voice_game_question has no rows.
				if(questionCursor!=null && questionCursor.getCount()>0){
					questionCursor.moveToFirst();
					qid=questionCursor.getString(0);
				}
				if(questionCursor!=null) questionCursor.close();
				DebugHandler.Log("question: offline db not null");
				String sqlquery = "select bgq.id,bgq.question ,bgq.coinearned,bga.text,bga.is_answer from voice_game_question as bgq INNER JOIN  voice_game_answers as bga  on bga.qid=bgq.id where bgq.id='"+qid+"'";
				DebugHandler.Log("query"+sqlquery);
				Cursor cursor = offlinedb.rawQuery(sqlquery,null);
				List<Option> optionList=new ArrayList<Option>();
				if(cursor!=null && cursor.getCount()>0){
					cursor.moveToFirst();
					// do/while fits a cursor already moved to its first row; coin and question
					// name are overwritten on each row, but the join is limited to one question
					// id, so every row carries the same values.
					do{
						SimpleStringOption option=new SimpleStringOption();
						DebugHandler.Log("question: "+cursor.getString(1)+","+cursor.getString(2)+","+cursor.getString(4));
						// Only a stored 1 marks the correct answer; any other value, including a
						// null read as 0, marks it wrong.
						if(cursor.getInt(4)==1){
							option.setAnswer(true);
						}
						else{
							option.setAnswer(false);
						}
						option.setText(cursor.getString(3));
						optionList.add(option);
						coin=cursor.getInt(2);
						questionName=cursor.getString(1);
						cursor.moveToNext();
					}while(!cursor.isAfterLast());
					DebugHandler.Log("soundGame:" + questionName + "," + coin);
					SoundGameQuestionAnswerData questionAnswerData = new SoundGameQuestionAnswerData(questionName,coin,optionList);
					cursor.close();
					return  questionAnswerData;
				}
				cursor.close();
			}
		}
		catch (Exception e){
			DebugHandler.Log("exception got:"+e.getMessage()+","+e);
		}
		return  null;
	}
	/**
	 * Same two-step pick as the sound game, also reading the question's answer column; each option
	 * gets a SimpleExplainatiion holding the option description.
	 */
	public static SpotErrorGameQuestionAnswerData getSpotErrorGameQuestionAnswerList(Context context){
		try {
			if (offlinedb != null) {
				String qid=null;
				int coin=0;
				String questionName=null;
				String answer=null;
				String questionIdQuery="Select id from spot_error_game_question order by RANDOM() limit 1";
				Cursor questionCursor=offlinedb.rawQuery(questionIdQuery, null);
				if(questionCursor!=null && questionCursor.getCount()>0){
					questionCursor.moveToFirst();
					qid=questionCursor.getString(0);
				}
				if(questionCursor!=null) questionCursor.close();
				DebugHandler.Log("question: offline db not null");
				String sqlquery = "select ques.id,ques.question ,ques.coinearned,ques.answer,ans.text,ans.is_answer,ans.description from spot_error_game_question as ques INNER JOIN  spot_error_game_answers as ans  on ques.id=ans.qid where ques.id='"+qid+"'";
				DebugHandler.Log("query"+sqlquery);
				Cursor cursor = offlinedb.rawQuery(sqlquery,null);
				List<Option> optionList=new ArrayList<Option>();
				if(cursor!=null && cursor.getCount()>0){
					cursor.moveToFirst();
					do{
						SimpleStringOption option=new SimpleStringOption();
						DebugHandler.Log("question: "+cursor.getString(1)+","+cursor.getString(2)+","+cursor.getString(4));
						SimpleExplainatiion explainatiion=new SimpleExplainatiion();
						explainatiion.setExplanation(cursor.getString(6));
						// is_answer 1 gives the explanation type 'correct' and a true answer flag;
						// anything else gives 'wrong' and false.
						if(cursor.getInt(5)==1){
							explainatiion.setExplanationType("correct");
							option.setAnswer(true);
						}
						else{
							explainatiion.setExplanationType("wrong");
							option.setAnswer(false);
						}
						option.setExplanation(explainatiion);
						option.setText(cursor.getString(4));
						optionList.add(option);
						coin=cursor.getInt(2);
						questionName=cursor.getString(1);
						answer=cursor.getString(3);
						cursor.moveToNext();
					}while(!cursor.isAfterLast());
					DebugHandler.Log("SPOT ERROR GAME:"+questionName+","+coin+","+answer);
					SpotErrorGameQuestionAnswerData questionAnswerData = new SpotErrorGameQuestionAnswerData(questionName,coin,optionList,answer);
					cursor.close();
					return  questionAnswerData;
				}
				cursor.close();

			}
		}
		catch (Exception e){
			DebugHandler.Log("exception got:"+e.getMessage()+","+e);
		}
		return  null;
	}


	/**
	 * Returns the id, question and coin value of one random balloon question; the id is read with
	 * getLong, matching the Long qid that getBalloonGameAnswerList takes.
	 */
	public static BalloonGameKheliyeQuestionData getBalloonGameQuestionData(Context context){
		try {
			if (offlinedb != null) {
				DebugHandler.Log("question: offline db not null");
				String sqlquery = "Select id,question,coinEarned from balloon_game_question ORDER BY RANDOM() LIMIT 1";
				Cursor cursor = offlinedb.rawQuery(sqlquery,null);
				DebugHandler.Log("question: offline db not null count:"+cursor.getColumnCount());
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					DebugHandler.Log("question: "+cursor.getString(1)+","+cursor.getString(2));
					BalloonGameKheliyeQuestionData questionAnswerData = new BalloonGameKheliyeQuestionData(cursor.getLong(0),cursor.getString(1),cursor.getInt(2));
					cursor.close();
					return questionAnswerData;
				}
				cursor.close();

			}
			else{
				DebugHandler.Log("question: offline db is null");
			}
		}
		catch (Exception e){
			DebugHandler.Log("exception got:"+e.getMessage()+","+e);
		}
		return  null;
	}

	/**
	 * Returns the id and title of one random boat_game_title row, or null when the table is empty,
	 * the handle is null or the query throws.
	 */
	public static BoatGameKheliyeInstructionData getBoatGameInstructionData(Context context){
		try {
			if (offlinedb != null) {
				DebugHandler.Log("question: offline db not null");
				String sqlquery = "Select id,title from boat_game_title ORDER BY RANDOM() LIMIT 1";
				Cursor cursor = offlinedb.rawQuery(sqlquery,null);
				DebugHandler.Log("question: offline db not null count:"+cursor.getCount());
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					BoatGameKheliyeInstructionData instructionData = new BoatGameKheliyeInstructionData(cursor.getInt(0),cursor.getString(1));
					cursor.close();
					return instructionData;
				}
				cursor.close();

			}
			else{
				DebugHandler.Log("question: offline db is null");
			}
		}
		catch (Exception e){
			DebugHandler.Log("exception got:"+e.getMessage()+","+e);
		}
		return  null;
	}
	/**
	 * Builds the options for question qid from balloon_game_answers joined to its question; the
	 * result stays null when no option row matches, and the coin value comes from the first row.
	 */
	public static BalloonGameKheliyeAnswerData getBalloonGameAnswerList(Context context, Long qid){
		BalloonGameKheliyeAnswerData questionAnswerData=null;
		List<Option> optionList=new ArrayList<Option>();
		try {
			if (offlinedb != null) {
				DebugHandler.Log("question: offline db not null");
				String sqlquery = "Select bga.text,bga.is_answer,bgq.coinEarned from balloon_game_answers as bga INNER JOIN balloon_game_question as bgq  on bgq.id=bga.qid  and bga.qid="+qid;

				Cursor cursor = offlinedb.rawQuery(sqlquery, null);
				DebugHandler.Log("question: offline db not null count:"+cursor.getColumnCount());
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					questionAnswerData= new BalloonGameKheliyeAnswerData();
					questionAnswerData.setCanEarned(cursor.getInt(2));
					DebugHandler.Log("question: "+cursor.getString(1)+","+cursor.getString(2));
					do{
						SimpleStringOption option=new SimpleStringOption();
						// Only a stored 1 marks the correct option; other values, including a null
						// read as 0, count as wrong.
						if(cursor.getInt(1)==1){
							option.setAnswer(true);
						}
						else{
							option.setAnswer(false);
						}
						option.setText(cursor.getString(0));
						optionList.add(option);
						cursor.moveToNext();
					}while(!cursor.isAfterLast());
					questionAnswerData.setOptions(optionList);
				}
				cursor.close();

			}
			else{
				DebugHandler.Log("question: offline db is null");
			}
		}
		catch (Exception e){
			DebugHandler.Log("exception got:"+e.getMessage()+","+e);
		}
		return  questionAnswerData;
	}

	/**
	 * Groups the joined question and answer rows of one category by question id, so each
	 * BoatGameKheliyeQuestionAnswerData ends up holding all of its options; returns an empty list
	 * when the handle is null or nothing matches.
	 */
	public static List<BoatGameKheliyeQuestionAnswerData> getBoatGameQuestionAnswerList(Context context,Long categoryId){

		Map<Long,BoatGameKheliyeQuestionAnswerData> answerDataMap=new HashMap<Long, BoatGameKheliyeQuestionAnswerData>();
		List<BoatGameKheliyeQuestionAnswerData> questionAnswerDataList=null;
		try {
			questionAnswerDataList=new ArrayList<BoatGameKheliyeQuestionAnswerData>();
			if (offlinedb != null) {
				DebugHandler.Log("question: offline db not null");
				String sqlquery = "select bgq.id,bgq.question ,bgq.coinearned,bga.text,bga.is_answer from boat_game_question as bgq INNER JOIN  boat_game_answers as bga  on bga.qid=bgq.id  where  bgq.category="+categoryId;
				DebugHandler.Log("query"+sqlquery);
				Cursor cursor = offlinedb.rawQuery(sqlquery,null);
				if(cursor!=null && cursor.getCount()>0){
					cursor.moveToFirst();
					BoatGameKheliyeQuestionAnswerData questionAnswerData=null;
					do{
						SimpleStringOption option=new SimpleStringOption();
						DebugHandler.Log("question: "+cursor.getString(1)+","+cursor.getString(2)+","+cursor.getString(4));
						// A new one-option list is made for every row but kept only when the row
						// starts a new question; for later rows of a known question, the option is
						// appended to that question's stored list instead.
						List<Option> optionList=new ArrayList<Option>();
						if(cursor.getInt(4)==1){
							option.setAnswer(true);
						}
						else{
							option.setAnswer(false);
						}
						option.setText(cursor.getString(3));
						optionList.add(option);
						// Example: rows (q7,A), (q7,B), (q9,C) leave q7 with options A and B and
						// q9 with option C.
						if(answerDataMap.size()>0 && answerDataMap.containsKey(cursor.getLong(0))){
							questionAnswerData=answerDataMap.get(cursor.getLong(0));
							List<Option> options=questionAnswerData.getOptionList();
							options.add(option);
							questionAnswerData.setOptionList(options);
							answerDataMap.put(cursor.getLong(0),questionAnswerData);

						}
						else{
							questionAnswerData=new BoatGameKheliyeQuestionAnswerData(cursor.getString(1),cursor.getInt(2),optionList);
							answerDataMap.put(cursor.getLong(0),questionAnswerData);
						}
						cursor.moveToNext();
					}while(!cursor.isAfterLast());
					if (!answerDataMap.isEmpty()) {
						// The output order follows HashMap key iteration, not the order of rows in
						// the cursor.
						for (Long qid : answerDataMap.keySet()) {
							questionAnswerDataList.add(answerDataMap.get(qid));
						}
					}
				}
				cursor.close();
			}

		}
		catch (Exception e){
			DebugHandler.Log("exception got:"+e.getMessage()+","+e);
		}
		return  questionAnswerDataList;
	}

	/**
	 * Returns the running package's versionCode; a missing package is rethrown as an unchecked
	 * RuntimeException, so callers need no checked handler.
	 */
	public static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			android.util.Log.v("norleto",
					"new version code - " + packageInfo.versionCode);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Reads false until setSyncDataAvailable stores true in the same file and key.
	 */
	public static boolean isDataAvailableForSync(Context context) {
		SharedPreferences sharedPrefs = context.getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
		Boolean isDataAvailable= sharedPrefs.getBoolean("isdataavailableforsync", false);
		return isDataAvailable;
	}

	/**
	 * Adds winCoin to the running total but replaces canearn: with a stored total of 10, a call
	 * with 5 and 20 leaves wincoin 15 and canearn 20.
	 */
	public  static void setBoatGameCoinSession(Context context,int winCoin,int canEarnCoin)
	{
		SharedPreferences prefs = context.getSharedPreferences("boat_game_coin_session", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		int prevWinCoin = getBoatWinCoin(context);
		prevWinCoin = prevWinCoin + winCoin;
		edit.putInt("wincoin",prevWinCoin);
		edit.putInt("canearn",canEarnCoin);
		edit.commit();
	}

	/**
	 * Same add-and-replace rule as the boat session, kept in its own balloon preference file.
	 */
	public  static void setBalloonGameCoinSession(Context context,int winCoin,int canEarnCoin)
	{
		SharedPreferences prefs = context.getSharedPreferences("balloon_game_coin_session", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		int prevWinCoin = getBalloonWinCoin(context);
		prevWinCoin = prevWinCoin + winCoin;
		edit.putInt("wincoin",prevWinCoin );
		edit.putInt("canearn",canEarnCoin);
		edit.commit();
	}

	public static int getBoatWinCoin(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("boat_game_coin_session", Context.MODE_PRIVATE);
		int number = prefs.getInt("wincoin", 0);

		return number;
	}

	/**
	 * Clearing the whole file resets both wincoin and canearn to their 0 defaults for the next
	 * session.
	 */
	public static void clearBoatCoinSession(Context context) {
		SharedPreferences settings = context.getSharedPreferences("boat_game_coin_session", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();

	}

	public static void clearBalloonCoinSession(Context context) {
		SharedPreferences settings = context.getSharedPreferences("balloon_game_coin_session", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();

	}

	public static int getBoatCanEarnCoin(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("boat_game_coin_session", Context.MODE_PRIVATE);
		int number = prefs.getInt("canearn", 0);

		return number;
	}
	public static int getBalloonWinCoin(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("balloon_game_coin_session", Context.MODE_PRIVATE);
		int number = prefs.getInt("wincoin", 0);

		return number;
	}
	public static int getBalloonCanEarnCoin(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("balloon_game_coin_session", Context.MODE_PRIVATE);
		int number = prefs.getInt("canearn", 0);

		return number;
	}

	public static void setSyncDataAvailable(Context context, Boolean isDataAvailable) {
		SharedPreferences preferences = context.getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isdataavailableforsync", isDataAvailable);
		editor.commit();

	}

	/**
	 * Downloads fileUrl to downloadPath/fileName and returns true only after the whole body has
	 * been written; on any failure the target file is removed and false is returned.
	 */
	public static boolean HttpDownloadFile(String fileName, String fileUrl,
			String downloadPath) {

		boolean isDownloaded = false;
		File outputFile = null;
		try {
			Log.v("norleto", "downloadPath" + downloadPath);
			File file = new File(downloadPath);
			Log.v("norleto", "downloadPath" + downloadPath + "file path make"
					+ file.canWrite());
			// Creates the whole folder chain when missing; a path that still cannot be written
			// fails later when the output stream opens, which returns false.
			if (!file.exists()) {
				file.mkdirs();
			}
			outputFile = new File(downloadPath, fileName);
			Log.v("norleto", "downloadPath" + downloadPath + "file exits"
					+ outputFile.canWrite());
			// An existing file is deleted in the finally block and reported as not downloaded
			if (outputFile.exists()) {
				return false;
			}
			URL url = new URL(fileUrl);
			URLConnection connection = url.openConnection();
			// 20,000 ms limits apply to connecting and to each read; a timeout is caught by the
			// SocketTimeoutException branch and returns false.
			connection.setConnectTimeout(1000 * 20);
			connection.setReadTimeout(1000 * 20);

			// A URL whose connection is not HTTP makes this cast throw ClassCastException, which
			// the generic handler catches, so the method returns false.
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			httpConnection.setRequestMethod("GET");
			httpConnection.connect();

			// Follow a single temporary redirect (302 or 307)
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
					|| httpConnection.getResponseCode() == 307) {
				String newUrl = httpConnection.getHeaderField("Location");
				connection = new URL(newUrl).openConnection();
				connection.setConnectTimeout(1000 * 20);
				connection.setReadTimeout(1000 * 20);
				httpConnection = (HttpURLConnection) connection;
				httpConnection.setRequestMethod("GET");
				httpConnection.connect();
			}
			// Any status other than 200 after the optional redirect skips the copy, so
			// isDownloaded stays false.
			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				Log.v("norleto", "response "
						+ httpConnection.getResponseCode());
				InputStream inputStream = httpConnection.getInputStream();
				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(
							outputFile);

					// Copies through a 1 MiB buffer (1024 * 1024 bytes) until read returns -1 at
					// the end of the stream.
					byte[] buffer = new byte[1024 * 1024];
					int bufferLength = 0;

					while ((bufferLength = inputStream.read(buffer)) != -1) {
						fileOutputStream.write(buffer, 0, bufferLength);
					}
					// Set only after the loop ends, so an exception during the copy leaves it
					// false and the outer finally deletes the partial file.
					isDownloaded = true;
				} finally {
					// Nested finally blocks close the input stream even when closing the output
					// stream throws.
					try {
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
					} finally {
						inputStream.close();
					}
				}
			}

		} catch (SocketTimeoutException socketTimeoutException) {
			Log.v("norleto",
					"downloadPath in internal SocketTimeoutException"
							+ socketTimeoutException.toString());
		} catch (IOException e) {
			Log.v("norleto",
					"downloadPath in internal IOException" + e.toString());
		} catch (Exception e) {
			Log.v("norleto",
					"downloadPath in internal Exception" + e.toString());
		} finally {
			if (isDownloaded == false && outputFile != null) {
				outputFile.delete();
			}
		}
		return isDownloaded;
	}

	/**
	 * Current time in epoch milliseconds, the same value System.currentTimeMillis() gives.
	 */
	public static Long getCurrentDate(){
		Date currentTimeDate= new Date();
		return currentTimeDate.getTime();
	}


	/**
	 * Starts an asynchronous native ad load; the container becomes visible and receives the
	 * rendered view only when onAdLoaded fires.
	 */
	public static void initializeFbNativeAdsForDialog(final Context context, String facebookPlacementId, final RelativeLayout facebookNativeAdsContainer) {
		try {
			final NativeAd nativeAd = new NativeAd(context, facebookPlacementId);
			nativeAd.setAdListener(new AdListener() {
				// A load error leaves the container's visibility and contents as they were.
				@Override
				public void onError(Ad ad, AdError error) {
				}

				@Override
				public void onAdLoaded(Ad ad) {
					try {
						NativeAdViewAttributes attributes = new NativeAdViewAttributes()
								.setBackgroundColor(context.getResources().getColor(R.color.white));

						attributes.setButtonBorderColor(context.getResources().getColor(R.color.orange));
						attributes.setButtonTextColor(context.getResources().getColor(R.color.white));
						attributes.setButtonColor(context.getResources().getColor(R.color.orange));

						// HEIGHT_100 is the SDK's fixed-height template; the attributes give it a
						// white background, an orange button with an orange border and white
						// button text.
						View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_100, attributes);
						facebookNativeAdsContainer.setVisibility(View.VISIBLE);
						facebookNativeAdsContainer.addView(adView);
					}catch (Exception e){
						DebugHandler.LogException(e);
					}
				}

				@Override
				public void onAdClicked(Ad ad) {

				}
			});
			nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
		}
		catch (Exception e){
			// Only failures while creating the ad or starting the load hide the container; render
			// failures inside onAdLoaded are only logged.
			facebookNativeAdsContainer.setVisibility(View.GONE);
			DebugHandler.LogException(e);
		}
	}

	/**
	 * Shared preference file for the login, premium, trial, visit, voice and most later helpers;
	 * isLogin and the register-id methods open the same file by name.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("norletoPrefs", Context.MODE_PRIVATE);
	}

	/**
	 * Strict parse in Locale.US; returns -1 when the text does not match the format.
	 */
	private static long parseDateToMS(String date, String format) {
		// A null or non-matching text throws inside the try, so every bad input maps to -1.
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.US);
			formatter.setLenient(false);
			return formatter.parse(date).getTime();
		} catch (Exception e) {
			return -1;
		}
	}

	// Premium dates are stored as "dd-MM-yyyy"; the end day itself is still premium.
	public static String getCurrentDateForPremium() {
		return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
	}

	/**
	 * Adds whole calendar months to today; Calendar clamps the day, so one month after day 31
	 * lands on day 30 of a 30-day month, and negative values move backwards.
	 */
	public static String getDateMonthValidity(int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, months);
		return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
	}

	public static void setStartDateForPremium(Context context, String startDate) {
		getPrefs(context).edit().putString("premium_start_date", startDate).commit();
	}

	public static void setEndDateForPremium(Context context, String endDate) {
		getPrefs(context).edit().putString("premium_end_date", endDate).commit();
	}

	public static String getStartDateForPremium(Context context) {
		return getPrefs(context).getString("premium_start_date", null);
	}

	public static String getEndDateForPremium(Context context) {
		return getPrefs(context).getString("premium_end_date", null);
	}

	/**
	 * The stored end date parses to local midnight at its start, and one Constants.OneDayInterval
	 * is added so the end day itself still counts; a missing or malformed date gives -1.
	 */
	private static long getPremiumExpiryTime(Context context) {
		long end = parseDateToMS(getPrefs(context).getString("premium_end_date", ""), "dd-MM-yyyy");
		return end == -1 ? -1 : end + Constants.OneDayInterval;
	}

	/**
	 * With no end date the expiry is -1, so this returns false; isExpiredUser also returns false
	 * then, so a user without a record is neither premium nor expired.
	 */
	public static boolean isPremiumUser(Context context) {
		return System.currentTimeMillis() < getPremiumExpiryTime(context);
	}

	public static boolean isExpiredUser(Context context) {
		long expiry = getPremiumExpiryTime(context);
		return expiry != -1 && System.currentTimeMillis() >= expiry;
	}

	/**
	 * Overwrites the stored start, so each call restarts the trial from now.
	 */
	public static void setTrialStartTime(Context context) {
		getPrefs(context).edit().putLong(Constants.TRIAL_START_TIME, System.currentTimeMillis()).commit();
	}

	/**
	 * The trial lasts RemoteConfigManager.getTrialDays() periods of Constants.TRIAL_HOURS hours.
	 */
	public static boolean isUnderTrial(Context context) {
		// A start of 0 means no trial was started; the window is the remote count times
		// TRIAL_HOURS times 3,600,000 ms per hour, so 2 and 24 give 172,800,000 ms.
		long start = getPrefs(context).getLong(Constants.TRIAL_START_TIME, 0);
		return start > 0 && System.currentTimeMillis() - start < RemoteConfigManager.getTrialDays() * Constants.TRIAL_HOURS * 60 * 60 * 1000;
	}

	public static void setPaymentPending(Context context, boolean status) {
		getPrefs(context).edit().putBoolean(Constants.PAYMENT_PENDING, status).commit();
	}

	public static boolean isPaymentPending(Context context) {
		// Reads false until setPaymentPending stores true.
		return getPrefs(context).getBoolean(Constants.PAYMENT_PENDING, false);
	}

	public static void setLastPaymentTime(Context context, long time) {
		getPrefs(context).edit().putLong(Constants.LAST_PAYMENT_TIME, time).commit();
	}

	// At most one interstitial every two minutes.
	public static boolean canShowDisplayAds(Context context) {
		// 120,000 ms must pass after the last recorded display; with no record the stored time
		// reads as 0, so the first check passes.
		return System.currentTimeMillis() - getPrefs(context).getLong(Constants.LAST_ADS_DISPLAY_TIME, 0) >= 2 * 60 * 1000;
	}

	/**
	 * canShowDisplayAds measures its two-minute gap from the time saved here.
	 */
	public static void updateLastAdsDisplayTime(Context context) {
		getPrefs(context).edit().putLong(Constants.LAST_ADS_DISPLAY_TIME, System.currentTimeMillis()).commit();
	}

	/**
	 * "login" is the key isLogin reads.
	 */
	public static void setLoginStatus(Context context, boolean status, String source) {
		// Status and source go into one commit, so both are written together.
		getPrefs(context).edit().putBoolean("login", status).putString("login_source", source).commit();
	}

	public static boolean getloginStatus(Context context) {
		return getPrefs(context).getBoolean("login", false);
	}

	public static String getloginSource(Context context) {
		// Empty string when no login source was saved.
		return getPrefs(context).getString("login_source", "");
	}

	/**
	 * Saves the username together with the loginWithEmail flag that isLoginFromEmail reads.
	 */
	public static void setLoginData(Context context, String username, boolean isLoginWithEmail) {
		getPrefs(context).edit().putString("username", username).putBoolean("loginWithEmail", isLoginWithEmail).commit();
	}

	public static void setLoginFromEmail(Context context, boolean status) {
		getPrefs(context).edit().putBoolean("loginWithEmail", status).commit();
	}

	public static String getUserName(Context context) {
		return getPrefs(context).getString("username", "");
	}

	public static boolean isUserGoalAvailable(Context context) {
		// A null or empty goal from DatabaseDoor counts as no goal.
		String goal = DatabaseDoor.getInstance(context).getUserGoal();
		return goal != null && !goal.equals("");
	}

	/**
	 * Case-insensitive match of the enum constant's name against the stored goal; a null stored
	 * goal gives false, since equalsIgnoreCase(null) returns false.
	 */
	public static boolean checkUserGoal(Context context, GoalTypes goalType) {
		return goalType.name().equalsIgnoreCase(DatabaseDoor.getInstance(context).getUserGoal());
	}

	public static boolean isDOBAvailable(Context context) {
		// A null or empty date of birth counts as not available.
		String dob = DatabaseDoor.getInstance(context).getUserDOB();
		return dob != null && !dob.equals("");
	}

	public static void setPhoneNumber(Context context, String phoneNumber) {
		getPrefs(context).edit().putString(Constants.mobileNumber, phoneNumber).commit();
	}

	public static String getPhoneNumber(Context context) {
		return getPrefs(context).getString(Constants.mobileNumber, "");
	}

	/**
	 * Takes the status before the context, the reverse of the other setters here.
	 */
	public static void setPhoneNumberVerifiedStatus(boolean status, Context context) {
		getPrefs(context).edit().putBoolean("phone_verified", status).commit();
	}

	public static boolean isPhoneNumberVerified(Context context) {
		return getPrefs(context).getBoolean("phone_verified", false);
	}

	public static void setpurposeScreenVisiblity(Context context, boolean status) {
		getPrefs(context).edit().putBoolean("purpose_screen_visibility", status).commit();
	}

	public static boolean getpurposeScreenVisiblity(Context context) {
		return getPrefs(context).getBoolean("purpose_screen_visibility", false);
	}

	/**
	 * Same value and same RuntimeException on a missing package as getAppVersion.
	 */
	public static int getAppVersionCode(Context context) {
		return getAppVersion(context);
	}

	public static void setAppInstallVersion(Context context, int version) {
		getPrefs(context).edit().putInt("app_install_version", version).commit();
	}

	public static int getAppInstallVersion(Context context) {
		// Reads 0 before setAppInstallVersion has run.
		return getPrefs(context).getInt("app_install_version", 0);
	}

	public static void setFirstVisitTime(Context context, long time) {
		getPrefs(context).edit().putLong(Constants.SP_FIRST_VISIT, time).commit();
	}

	public static long getFirstVisitTime(Context context) {
		return getPrefs(context).getLong(Constants.SP_FIRST_VISIT, 0);
	}

	public static void setLastVisitTime(Context context, long time) {
		getPrefs(context).edit().putLong(Constants.SP_LAST_VISIT, time).commit();
	}

	// Day N retained: the last visit is at least N-1 days after the first.
	private static boolean isRetainedUser(Context context, int day) {
		long first = getFirstVisitTime(context);
		long last = getPrefs(context).getLong(Constants.SP_LAST_VISIT, 0);
		// A first visit of 0 means none was recorded and gives false; a last visit of 0 makes the
		// difference negative, which also gives false.
		return first > 0 && last - first >= (day - 1) * Constants.OneDayInterval;
	}

	public static boolean isD2RetainedUser(Context context) {
		return isRetainedUser(context, 2);
	}

	public static boolean isD7RetainedUser(Context context) {
		return isRetainedUser(context, 7);
	}

	/**
	 * The id AdMob asks for as a test device: upper-case MD5 hex of ANDROID_ID.
	 */
	public static String getDeviceIdForTestDevice(Context context) {
		try {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			StringBuilder builder = new StringBuilder();
			// MD5 yields 16 bytes and %02X prints each, negative Java bytes included, as exactly
			// two hex digits, so the result has 32 characters; a null ANDROID_ID throws and gives
			// an empty string.
			for (byte b : MessageDigest.getInstance("MD5").digest(androidId.getBytes()))
				builder.append(String.format("%02X", b));
			return builder.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Reads Levels.json from the bundled Levels zip into DatabaseDoor, as the first launch does.
	 */
	public static void setupLessons(Context context) {
		try {
			OfflineDatabaseSetupManager.UnCompressLevelFromAssert(context);
			File dataFile = new File(OfflineDatabaseFileManager.GetDatabaseFilePath(context), "Levels.json");
			OfflineDbJsonData jsonData = new ObjectMapper().readValue(dataFile, OfflineDbJsonData.class);
			// The extracted JSON is deleted once parsed, before any rows are inserted.
			dataFile.delete();
			DatabaseDoor databaseDoor = DatabaseDoor.getInstance(context);
			databaseDoor.insertLevelData(jsonData.getLevels());
			databaseDoor.insertLessonData(jsonData.getLessons());
			databaseDoor.insertScreenData(jsonData.getScreens());
			// Reached only after every insert succeeds; any exception skips it, so
			// getOfflineDbSetup keeps its previous value.
			setOfflineDbSetup(context, 1);
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	/**
	 * Unpacks the bundled AIML bot files into the folder BotSessionFragment uses as root_path.
	 */
	public static void setupBotData(Context context) {
		try {
			File zipFile = new File(context.getFilesDir(), "englishDidi.zip");
			// try-with-resources closes both streams before unzipping, so the copied zip is
			// complete on disk when it is read.
			try (InputStream in = context.getAssets().open("database/englishDidi.zip");
					FileOutputStream out = new FileOutputStream(zipFile)) {
				OfflineDatabaseSetupManager.copyFile(in, out);
			}
			ZipUtils.unzip(zipFile, new File(context.getFilesDir(), "englishDidi"));
			zipFile.delete();
			// Written last, so a failed copy or unzip leaves the previous value for
			// getLastBotDataVersion.
			getPrefs(context).edit().putInt(Constants.LAST_BOT_DATA_VERSION, Constants.BOT_DATA_VERSION).commit();
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	public static int getLastBotDataVersion(Context context) {
		return getPrefs(context).getInt(Constants.LAST_BOT_DATA_VERSION, 0);
	}

	// The key DatabaseDoor.insertDailyLearingData2 stores a screen under.
	public static String getDailyLearningKey(Screen screen) {
		// For example, a screen id of 42 gives the key DL-42.
		return "DL-" + screen.getScreeenId();
	}

	/**
	 * Stored as Gson JSON text; getCourseSummaryList returns null until something has been stored
	 * and otherwise rebuilds the object from that text.
	 */
	public static void setCourseSummaryList(Context context, CourseSummaryList courseSummaryList) {
		getPrefs(context).edit().putString("course_summary_list", new Gson().toJson(courseSummaryList)).commit();
	}

	public static CourseSummaryList getCourseSummaryList(Context context) {
		String json = getPrefs(context).getString("course_summary_list", null);
		return json == null ? null : new Gson().fromJson(json, CourseSummaryList.class);
	}

	public static void setAttendanceSyncDone(Context context) {
		// isAttendanceSyncDone reads false until this runs; nothing here clears it.
		getPrefs(context).edit().putBoolean(Constants.ATTENDENCE_SYNC_DONE, true).commit();
	}

	public static boolean isAttendanceSyncDone(Context context) {
		return getPrefs(context).getBoolean(Constants.ATTENDENCE_SYNC_DONE, false);
	}

	/**
	 * English (India) when the engine has it, else US English, then the saved male voice if any.
	 */
	public static void setupTTS(Context context, TextToSpeech t2s) {
		try {
			Locale locale = new Locale("en", "IN");
			// isLanguageAvailable returns LANG_COUNTRY_AVAILABLE or LANG_COUNTRY_VAR_AVAILABLE
			// when the country variant is supported; language-only support or a negative missing
			// or unsupported code falls back to Locale.US.
			t2s.setLanguage(t2s.isLanguageAvailable(locale) >= TextToSpeech.LANG_COUNTRY_AVAILABLE ? locale : Locale.US);
			String voiceName = getMaleVoiceName(context);
			// An empty saved name skips the search; names are compared ignoring case and the first
			// match wins, and with no match the engine keeps the voice setLanguage chose.
			if (!voiceName.equals("") && t2s.getVoices() != null) {
				for (Voice voice : t2s.getVoices()) {
					if (voice.getName().equalsIgnoreCase(voiceName)) {
						t2s.setVoice(voice);
						break;
					}
				}
			}
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	public static void setMaleVoiceName(Context context, String voiceName) {
		getPrefs(context).edit().putString("male_voice_name", voiceName).commit();
	}

	public static String getMaleVoiceName(Context context) {
		return getPrefs(context).getString("male_voice_name", "");
	}

	public static void setFemaleVoiceName(Context context, String voiceName) {
		getPrefs(context).edit().putString("female_voice_name", voiceName).commit();
	}

	public static String getFemaleVoiceName(Context context) {
		return getPrefs(context).getString("female_voice_name", "");
	}

	/**
	 * Same dd-MM-yyyy text as getCurrentDateForPremium, in the device's default time zone.
	 */
	public static String getTodayDate() {
		return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
	}

	/**
	 * F2 is the server date-time form "MMM dd,yyyy hh:mm:ss a". Returns -1 when it does not parse.
	 */
	public static long getServerDateTimeF2ToMS(String dateTime) {
		return parseDateToMS(dateTime, "MMM dd,yyyy hh:mm:ss a");
	}

	public static String getDisplayDateTimeF2(String dateTime) {
		long time = getServerDateTimeF2ToMS(dateTime);
		// Unparsable input is returned unchanged rather than as an empty string.
		return time == -1 ? dateTime : new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(new Date(time));
	}

	/**
	 * Pure date "d/M/yyyy" as the profile stores a date of birth; -1 for an impossible date.
	 */
	public static long getServerPureDateToMSStrict(String date) {
		return parseDateToMS(date, "dd/MM/yyyy");
	}

	public static boolean isValidDate(String date) {
		// Because the parse is strict, a day 31 in month 02 is rejected even though the text
		// matches the pattern.
		return getServerPureDateToMSStrict(date) != -1;
	}

	// True when the new F2 time is later than the old one.
	public static boolean isTimeUpdated(String oldTime, String newTime) {
		// Unparsable values count as -1, so an unparsable old time with a valid new one returns
		// true, while an unparsable new time returns false.
		return getServerDateTimeF2ToMS(newTime) > getServerDateTimeF2ToMS(oldTime);
	}

	public static boolean isNetworkConnected(Context context) {
		return new Network(context).getConnectivityStatus();
	}

	public static void openWebUrl(Context context, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer; when no app can
			// open the link, the exception is only logged.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}

	public static void openPlayList(Context context, String playListId) {
		// Builds the public playlist page address from the id and opens it like any other web
		// link.
		openWebUrl(context, "https://www.youtube.com/playlist?list=" + playListId);
	}

	public static void HandleOfferTileClick(Context context, String couponCode) {
		// Opens the purchase screen with the coupon code and a fixed PRODUCT_SKU extra, as a new
		// task so any context can start it.
		Intent intent = new Intent(context, PurchasePremiumActivity.class);
		intent.putExtra(IntentConstants.COUPON_CODE, couponCode);
		intent.putExtra(IntentConstants.PRODUCT_SKU, "6");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Same exit_dialogbox prompt as the screens' own login dialogs; context must be an Activity.
	 */
	public static void showLoginDialog(final Context context) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.exit_dialogbox);
		TextView yes = dialog.findViewById(R.id.yes);
		TextView no = dialog.findViewById(R.id.no);
		((TextView) dialog.findViewById(R.id.messagesTx)).setText("You need to login first");
		yes.setText("Login");
		no.setText("Cancel");
		// The dialog is dismissed only after LoginActivity has been started with skip_enabled set
		// to false.
		yes.setOnClickListener(v -> {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("skip_enabled", false);
			context.startActivity(intent);
			dialog.dismiss();
		});
		no.setOnClickListener(v -> dialog.dismiss());
		dialog.show();
	}

	/**
	 * Reuses the unlock_course layout with the caller's message; each button dismisses the dialog
	 * and sends an upgrade_dialog analytics event with Yes or No, and Yes also opens
	 * PurchasePremiumActivity.
	 */
	public static void showUpgradeDialog(final Context context, String message) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.unlock_course);
		TextView yes = dialog.findViewById(R.id.yes);
		TextView no = dialog.findViewById(R.id.no);
		((TextView) dialog.findViewById(R.id.messagesTx)).setText(message);
		yes.setText("अपग्रेड करो");
		no.setText("अभी नहीं");
		yes.setOnClickListener(v -> {
			dialog.dismiss();
			context.startActivity(new Intent(context, PurchasePremiumActivity.class));
			AnalyticsManager.sendAnalyticsEvent(context, "upgrade_dialog", "Yes");
		});
		no.setOnClickListener(v -> {
			dialog.dismiss();
			AnalyticsManager.sendAnalyticsEvent(context, "upgrade_dialog", "No");
		});
		dialog.show();
	}

	/**
	 * Shares a picture of view (the whole window when null) with the app's share text.
	 */
	public static void takeScreenshot(Activity activity, View view) {
		try {
			if (view == null)
				view = activity.getWindow().getDecorView().getRootView();
			// A view not yet laid out has zero width or height, which makes createBitmap throw;
			// the catch logs it and nothing is shared.
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			// insertImage saves the bitmap to the shared image collection and returns its content
			// URI as text, which becomes the shared stream next to the app's share text and URL.
			String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "screenshot", null);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
			intent.putExtra(Intent.EXTRA_TEXT, Constants.ShareAppText + " " + Constants.ShareAppUrl);
			activity.startActivity(Intent.createChooser(intent, "Share"));
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}
	}
}
