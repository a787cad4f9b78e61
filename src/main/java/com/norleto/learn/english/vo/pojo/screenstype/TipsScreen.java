/*
 * Screen bean holding a contents string, whose screen type stays TIPS because its setter does
 * nothing. It plugs into code that works through ScreenDetails.
 */
package com.norleto.learn.english.vo.pojo.screenstype;

import com.norleto.learn.english.vo.pojo.ScreenDetails;
import com.norleto.learn.english.vo.pojo.ScreenType;

public class TipsScreen implements ScreenDetails {
    private String contents;
    /**
     * Read through getScreenType, and no method in the class can replace it.
     */
    private ScreenType screenType = ScreenType.TIPS;

    // The screen type is fixed for this class.
    public void setScreenType(ScreenType screenType) {
    }

    public String getContents() {
        return this.contents;
    }

    public ScreenType getScreenType() {
        return this.screenType;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
