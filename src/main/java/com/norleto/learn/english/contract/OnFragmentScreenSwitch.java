package com.norleto.learn.english.contract;

import com.norleto.learn.english.vo.pojo.ScreenType;

/**
 * Notifies that the user continued from a fragment screen, so the next screen
 * of the given type can be shown.
 */
public interface OnFragmentScreenSwitch {
    /**
     * screenType picks the next screen; levelOrTopic is passed along for it.
     */
    void OnScreenContinue(ScreenType screenType, String levelOrTopic);
}
