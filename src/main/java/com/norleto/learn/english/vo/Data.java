/*
 * The content of one report, which Reports holds next to its reportingId: the lesson and screen it
 * concerns, the level, the question and a description, plus the reporting device's details. All
 * values are plain strings set one by one through setters, and nothing here checks that lessonId
 * or screenId match an existing lesson.
 */
package com.norleto.learn.english.vo;

public class Data {
    private String type;
    private String lessonId;
    private String screenId;
    private String level;
    private String question;
    private String description;
    /**
     * The same DeviceInfo type that LoginRequestVO sends.
     */
    private DeviceInfo deviceInfo;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getScreenId() {
        return screenId;
    }

    public void setScreenId(String screenId) {
        this.screenId = screenId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
