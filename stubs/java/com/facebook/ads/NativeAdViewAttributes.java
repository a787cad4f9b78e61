// Stand-in for the Facebook native ad template colours.
package com.facebook.ads;

public class NativeAdViewAttributes {
    int backgroundColor, buttonColor, buttonTextColor, buttonBorderColor;

    public NativeAdViewAttributes setBackgroundColor(int color) { backgroundColor = color; return this; }

    public NativeAdViewAttributes setButtonColor(int color) { buttonColor = color; return this; }

    public NativeAdViewAttributes setButtonTextColor(int color) { buttonTextColor = color; return this; }

    public NativeAdViewAttributes setButtonBorderColor(int color) { buttonBorderColor = color; return this; }
}
