/*
 * Declares two callbacks: one taking an int count, another taking a ScreenType and a string value.
 */
package com.norleto.learn.english.model.contract;

import com.norleto.learn.english.vo.pojo.ScreenType;

public interface OnFragmentScreenSwitch {

    public abstract void showInterAds(int count);

    public abstract void OnScreenContinue(ScreenType type, String value);
}
