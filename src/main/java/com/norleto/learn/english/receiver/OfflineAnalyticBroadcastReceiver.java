/*
 * Handles each broadcast it receives by logging an analytics event and, after a boot or reboot,
 * re-arming the sync alarm. It then starts OfflineAnalyticService under a wake lock unless the
 * stored state already matches current connectivity. State 1 means the service was last started
 * while connected and 2 while disconnected, so repeated broadcasts in the same connectivity state
 * start nothing.
 */
package com.norleto.learn.english.receiver;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.norleto.learn.english.constants.EventConstants;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.analytics.AnalyticsManager;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.utils.DebugHandler;
import com.norleto.learn.english.service.OfflineAnalyticService;

public class OfflineAnalyticBroadcastReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            AnalyticsManager.sendAnalyticsEvent(context, EventConstants.OfflineAlarm, "Broadcast Receiver");

            // The action is checked for null first because an intent may carry none; only the
            // boot-completed and reboot actions re-arm the alarm.
            if(intent.getAction() != null && (intent.getAction().equals("android.intent.action.BOOT_COMPLETED") || intent.getAction().equals("android.intent.action.REBOOT"))) {
                AppCommon.isSystemBoot(context);
                AppCommon.setAlarmForSync(context);
            }

            Network network = new Network(context);
            if (network.getConnectivityStatus()) {
                int status = AppCommon.getOfflineNotificationAnalyticsState(context);
                // Example: connected with a stored state of 0 or 2 starts the service and records
                // 1, and a second connected broadcast then finds 1 and does nothing.
                if (status != 1) {
                    Intent offlineAnalyticIntent = new Intent(context, OfflineAnalyticService.class);
                    startWakefulService(context, offlineAnalyticIntent);
                    AppCommon.setOfflineNotificationAnalyticsState(context, 1);
                }
            } else //Not Connected
            {
                int status = AppCommon.getOfflineNotificationAnalyticsState(context);
                if (status != 2) {
                    Intent offlineAnalyticIntent = new Intent(context, OfflineAnalyticService.class);
                    startWakefulService(context, offlineAnalyticIntent);
                    AppCommon.setOfflineNotificationAnalyticsState(context, 2);
                }
            }
        } catch (Exception ex) {
            // Failures of type Exception are reported here instead of propagating out of
            // onReceive.
            DebugHandler.ReportException(context, ex);
        }
    }
}
