/*
 * Returns ad unit identifiers, one method per ad kind. In debug builds each returns a fixed
 * literal; in other builds it reads a string resource through the given Context.
 */
package com.norleto.learn.english.integrators;

import android.content.Context;

import com.norleto.learn.english.BuildConfig;
import com.norleto.learn.english.R;

public class AdsCommon {
    public static String getInterstitialId (Context context) {
        // Compile-time flag: each build contains only one of the two branches' behaviour. The
        // Context is read only in the else branch.
        if (BuildConfig.DEBUG_ENABLED) {
            return "ca-app-pub-3940256099942544/1033173712";
        } else {
            return context.getResources().getString(R.string.app_ads_fb_interstitial_id);
        }
    }

    /**
     * Debug builds return the same literal as getInterstitialId, so the two differ only in which
     * resource they read in other builds.
     */
    public static String getInterstitialIdLegacy (Context context) {
        if (BuildConfig.DEBUG_ENABLED) {
            return "ca-app-pub-3940256099942544/1033173712";
        } else {
            return context.getResources().getString(R.string.app_ads_fb_id);
        }
    }

    public static String getRewardVideoId (Context context) {
        if (BuildConfig.DEBUG_ENABLED) {
            return "ca-app-pub-3940256099942544/5224354917";
        } else {
            return context.getResources().getString(R.string.reward_video_ads_unit_id);
        }
    }
}
