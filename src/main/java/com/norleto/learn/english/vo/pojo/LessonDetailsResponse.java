/*
 * Wraps a lesson's list of screens together with a response string; the fields are
 * package-private, so code in other packages goes through the accessors.
 */
package com.norleto.learn.english.vo.pojo;

import java.util.List;

public class LessonDetailsResponse {
    List<Screen> screensData;
    String response;

    public String getResponse() {
        return response;
    }

    public List<Screen> getScreensData() {
        return screensData;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setScreensData(List<Screen> screensData) {
        this.screensData = screensData;
    }
}
