/*
 * Carries only its VISUAL_MULTIPLE_CHOICE screen type. The empty setter keeps that value even when
 * JSON supplies another one, and unknown properties are ignored.
 */
package com.norleto.learn.english.vo.pojo.screenstype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norleto.learn.english.vo.pojo.ScreenDetails;
import com.norleto.learn.english.vo.pojo.ScreenType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VisualMultipleChoiceScreen implements ScreenDetails {
    private ScreenType screenType = ScreenType.VISUAL_MULTIPLE_CHOICE;

    // The screen type is fixed for this class.
    public void setScreenType(ScreenType screenType) {
    }

    public ScreenType getScreenType() {
        return this.screenType;
    }
}
