/*
 * Tracks background sync state in SharedPreferences: an alarm marker in its own file, and the last
 * successful sync time per table key in "Sync_Settings". needSync reads that stored time, asks
 * AppCommon.GetTimeDifferenceForSync for the elapsed difference, and compares it with the caller's
 * threshold. syncMobileNumberWithServer sends the phone number on a new background thread.
 */
package com.norleto.learn.english.integrators;

import android.content.Context;
import android.content.SharedPreferences;

import com.norleto.learn.english.constants.Constants;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;
import com.norleto.learn.english.integrators.utils.DebugHandler;

import org.json.JSONObject;

public class SyncCommon {
	private static final String SyncAlarmKey = "syncAdapterAlarm";
	
	
	
	public static void setSyncApiAlarm(Context context) {

		SharedPreferences.Editor editTheme;

		editTheme = context.getSharedPreferences(
				SyncAlarmKey, Context.MODE_PRIVATE).edit();
		
		// Stored as a long marker; isSyncApiAlarmSet treats any value but -1 as set.
		editTheme.putLong(SyncAlarmKey, 1);
		editTheme.commit();

	}
	
	
	
	public static Boolean isSyncApiAlarmSet(Context context) {

		long isAlarmSet = context.getSharedPreferences(
				SyncAlarmKey, Context.MODE_PRIVATE).getLong(SyncAlarmKey,
						-1);

		if (isAlarmSet == -1)
			return false;
		else
			return true;
	}

	public static void UpdateLastSyncDateTime(Context context,
			String syncTableKey, String lastSuccessDateTime) {

		try {

			// Null or empty values are skipped, so the previous sync time is kept, yet the log
			// line below still runs and prints whatever is stored.
			if (lastSuccessDateTime != null
					&& !lastSuccessDateTime.equals("")) {
				SharedPreferences.Editor editTheme = context
						.getSharedPreferences("Sync_Settings",
								Context.MODE_PRIVATE).edit();
				editTheme.putString(syncTableKey, lastSuccessDateTime);
				editTheme.commit();
			}

			DebugHandler.Log("Update Sync Date"
					+ GetLastSuccessfullSyncDateTime(context, syncTableKey));

		} catch (Exception e) {
			DebugHandler.LogException(e);
		}

	}

	/**
	 * Returns false while the difference is below activeMintutes and true otherwise; with a
	 * threshold of 60, a difference of 30 gives false and 60 gives true. Any exception also gives
	 * false, so a failure skips the sync.
	 */
	public static boolean needSync(Context mContext, long activeMintutes,
			String syncTableKey) {
		try {
			String lastSyncDate = GetLastSuccessfullSyncDateTime(mContext,
					syncTableKey);
			DebugHandler.Log("Last Sync date from prefrence" + lastSyncDate);
			long diffTime = AppCommon.GetTimeDifferenceForSync(lastSyncDate);
			DebugHandler.Log("Diffrennce Time" + diffTime);
			if (lastSyncDate != null && diffTime < activeMintutes) {
				DebugHandler.Log("Last Sync Date was " + lastSyncDate);
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			DebugHandler.LogException(e);
		}

		return false;
	}

	public static String GetLastSuccessfullSyncDateTime(Context context,
			String syncTableKey) {
		String syncDate = "";
		try {
			// The fixed default string is returned for any table that has never been recorded, and
			// it goes through the same difference calculation as a real value.
			syncDate = context.getSharedPreferences("Sync_Settings",
					Context.MODE_PRIVATE).getString(syncTableKey,
							"1443696284597");

		} catch (Exception e) {
			DebugHandler.LogException(e);
		}

		return syncDate;
	}

	/**
	 * Posts the number to account/updatecontact off the calling thread; the reply is not used.
	 */
	public static void syncMobileNumberWithServer(final Context context, final String phoneNumber) {
		// The network post runs on a new thread so the caller is not blocked; errors are only
		// logged and nothing retries.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject params = new JSONObject();
					params.put(Constants.mobileNumber, phoneNumber);
					ContentLoader.postData(URLFactory.getMobileNumberUrl(), params, context);
				} catch (Exception e) {
					DebugHandler.LogException(e);
				}
			}
		}).start();
	}
}
