// Stand-in for Google Mobile Ads' rewarded ad: loads at once; show() reports shown, reward earned, dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        loadCallback.onAdLoaded(new RewardedAd());
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Always grants the reward here; Google Mobile Ads grants it only when the user earns it.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback cb = callback;
        if (cb != null) cb.onAdShowedFullScreenContent();
        listener.onUserEarnedReward(new RewardItem() {});
        if (cb != null) cb.onAdDismissedFullScreenContent();
    }
}
