package com.norleto.learn.english.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norleto.learn.english.service.SyncService;

/**
 * Target of the daily sync alarm set by AppCommon.setAlarmForSync; starts SyncService.
 */
public class SyncManagerBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, SyncService.class));
    }
}
