package com.norleto.learn.english.integrators;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norleto.learn.english.R;

/**
 * Feature switches and paywall settings from Firebase Remote Config. The defaults in
 * res/xml/remote_config_defaults.xml apply until a fetch has been activated.
 */
public class RemoteConfigManager {

    private static FirebaseRemoteConfig remoteConfig;

    private static synchronized FirebaseRemoteConfig config() {
        if (remoteConfig == null) {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            remoteConfig.fetchAndActivate();
        }
        return remoteConfig;
    }

    public static boolean isAdsEnabled() {
        return config().getBoolean("ads_enabled");
    }

    public static int getTrialDays() {
        return (int) config().getLong("trial_days");
    }

    /** 2: the trial costs coins (coin_per_trial for each day); otherwise it is free. */
    public static int getTrialType() {
        return (int) config().getLong("trial_type");
    }

    public static int getCoinPerTrial() {
        return (int) config().getLong("coin_per_trial");
    }

    /** 2: purchase or offer screen; otherwise the paywall screen with trial. */
    public static int getPaywallType() {
        return (int) config().getLong("paywall_type");
    }

    /** 1: PayU; otherwise Razorpay. */
    public static int getPGType() {
        return (int) config().getLong("pg_type");
    }

    public static boolean showTileOffer() {
        return config().getBoolean("show_tile_offer");
    }

    /** The offer as JSON with "code", "message" and "code_value", or null when none is set. */
    public static JsonObject getTileOfferData() {
        return new Gson().fromJson(config().getString("tile_offer_data"), JsonObject.class);
    }

    public static String getOfferBanner() {
        return config().getString("offer_banner");
    }

    public static boolean showPaywallActivity() {
        return config().getBoolean("show_paywall_activity");
    }

    public static boolean showRecommendActivity() {
        return config().getBoolean("show_recommend_activity");
    }

    public static boolean isLoginSkipAllowed() {
        return config().getBoolean("login_skip_allowed");
    }

    public static boolean isLoginMandatoryReopen() {
        return config().getBoolean("login_mandatory_reopen");
    }

    public static boolean needOTPVerificationOnBoarding() {
        return config().getBoolean("otp_verification_onboarding");
    }

    public static boolean takeUserFeedback() {
        return config().getBoolean("take_user_feedback");
    }

    public static boolean enableYTVideoEngagement() {
        return config().getBoolean("enable_yt_video_engagement");
    }

    public static boolean isForceUpdateRequired() {
        return config().getBoolean("force_update_required");
    }

    /** Lowest app version code that needs no update. */
    public static long getForceUpdateVersionCode() {
        return config().getLong("force_update_version_code");
    }

    public static String getForceUpdateStoreUrl() {
        return config().getString("force_update_store_url");
    }
}
