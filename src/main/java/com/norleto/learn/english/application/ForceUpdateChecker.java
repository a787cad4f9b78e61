/*
 * Used as a chain: with(context), then onUpdateNeeded(listener), then check(). check compares the
 * installed version code with the minimum from RemoteConfigManager and hands the store URL to the
 * listener when the app is older.
 */
package com.norleto.learn.english.application;

import android.content.Context;
import android.content.pm.PackageManager;

import com.norleto.learn.english.integrators.RemoteConfigManager;

/**
 * Asks the listener to offer an update when remote config requires a newer version code than
 * the installed one.
 */
public class ForceUpdateChecker {

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    private final Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener onUpdateNeededListener) {
        this.onUpdateNeededListener = onUpdateNeededListener;
        return this;
    }

    public void check() {
        // Without the remote flag or a listener, nothing is checked.
        if (!RemoteConfigManager.isForceUpdateRequired() || onUpdateNeededListener == null) {
            return;
        }
        try {
            long appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Only a strictly older version prompts: installed 41 with required 42 prompts, while
            // 42 with 42 does not.
            if (appVersionCode < RemoteConfigManager.getForceUpdateVersionCode()) {
                onUpdateNeededListener.onUpdateNeeded(RemoteConfigManager.getForceUpdateStoreUrl());
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
