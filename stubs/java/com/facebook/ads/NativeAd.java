// Stand-in for the Facebook native ad: no network, so loadAd reports loaded at once.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        if (listener != null) listener.onAdLoaded(this);
    }

    public enum MediaCacheFlag { ALL }
}
