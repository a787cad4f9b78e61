// Stand-in for the Facebook native ad template: renders a box of the template's height with its colours.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

public class NativeAdView {
    public enum Type {
        HEIGHT_100(100);

        final int heightDp;

        Type(int heightDp) { this.heightDp = heightDp; }
    }

    /**
     * The ad argument is ignored: the box holds only an empty styled button, whereas the Audience
     * Network template shows the ad's own content.
     */
    public static View render(Context context, NativeAd ad, Type type, NativeAdViewAttributes attrs) {
        float dp = context.getResources().getDisplayMetrics().density;
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(attrs.backgroundColor);
        box.setMinimumHeight((int) (type.heightDp * dp));
        Button button = new Button(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(attrs.buttonColor);
        shape.setStroke((int) dp, attrs.buttonBorderColor);
        button.setBackground(shape);
        button.setTextColor(attrs.buttonTextColor);
        box.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return box;
    }
}
