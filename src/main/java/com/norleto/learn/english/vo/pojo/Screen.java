/*
 * Describes one lesson screen: its identifiers, lesson, level, titles, coins, date strings and
 * ordering fields, plus a detail object whose concrete class is chosen from the screenType
 * property through ScreenDetails. The order, next, isStart and isEnd fields are carried together
 * as navigation data, but nothing here links screens to each other or checks that these fields
 * agree.
 */
package com.norleto.learn.english.vo.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown properties are ignored, so extra keys in a stored screen do not make deserialization
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Screen implements Serializable {
    /**
     * Numeric fields missing from the JSON stay at 0, which cannot be told apart from an explicit
     * zero.
     */
    private int coinEarned;

    private String dateModified;
    private String dateOfInsert;
    private String dateTimeModified;
    private int defaultScreen;
    /**
     * Public, and also exposed through getDetail and setDetail; Jackson resolves it to a concrete
     * screen class, for example TipsScreen when screenType is TIPS.
     */
    public ScreenDetails detail;
    private boolean isEnd;
    private boolean isStart;
    private String lessonId;
    /**
     * Read from a string that must match a LevelType constant name, such as intermediate.
     */
    private LevelType level;

    private String next;

    private int order;
    /**
     * The accessors keep the spellings refrence and screeenId, so the bean properties carry the
     * same names.
     */
    private References refrence;

    private String screeenId;

    private String set;

    private String superTitle;

    private String title;

    public int getCoinEarned() {
        return coinEarned;
    }

    public String getDateModified() {
        return dateModified;
    }

    public String getDateOfInsert() {
        return dateOfInsert;
    }

    public String getDateTimeModified() {
        return dateTimeModified;
    }

    public int getDefaultScreen() {
        return defaultScreen;
    }

    public ScreenDetails getDetail() {
        return detail;
    }

    public String getLessonId() {
        return lessonId;
    }

    public LevelType getLevel() {
        return level;
    }

    public String getNext() {
        return next;
    }

    public int getOrder() {
        return order;
    }

    public References getRefrence() {
        return refrence;
    }

    public String getScreeenId() {
        return screeenId;
    }

    public String getSet() {
        return set;
    }

    public String getSuperTitle() {
        return superTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setCoinEarned(int coinEarned) {
        this.coinEarned = coinEarned;
    }

    public void setDateModified(String dateModified) {
        this.dateModified = dateModified;
    }

    public void setDateOfInsert(String dateOfInsert) {
        this.dateOfInsert = dateOfInsert;
    }

    public void setDateTimeModified(String dateTimeModified) {
        this.dateTimeModified = dateTimeModified;
    }

    public void setDefaultScreen(int defaultScreen) {
        this.defaultScreen = defaultScreen;
    }

    public void setDetail(ScreenDetails detail) {
        this.detail = detail;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setIsStart(boolean isStart) {
        this.isStart = isStart;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLevel(LevelType level) {
        this.level = level;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRefrence(References refrence) {
        this.refrence = refrence;
    }

    public void setScreeenId(String screeenId) {
        this.screeenId = screeenId;
    }

    public void setSet(String set) {
        this.set = set;
    }

    public void setSuperTitle(String superTitle) {
        this.superTitle = superTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
