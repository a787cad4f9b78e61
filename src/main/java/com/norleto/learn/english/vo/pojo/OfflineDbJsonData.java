/*
 * The full offline data payload read from one JSON document: version and timestamp metadata plus
 * arrays of word games, balloon games, boat game titles and games, levels, lessons and screens.
 * Each array stays null when its key is missing, and unknown keys are skipped, so readers must
 * null-check every array before iterating it.
 */
package com.norleto.learn.english.vo.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norleto.learn.english.vo.BalloonGameData;
import com.norleto.learn.english.vo.BoatGameData;
import com.norleto.learn.english.vo.BoatGameTitleData;
import com.norleto.learn.english.vo.HkGame;
import com.norleto.learn.english.vo.pojo.lesson.Lessons;
import com.norleto.learn.english.vo.pojo.levels.Levels;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OfflineDbJsonData {
    /**
     * A primitive int, so a missing appVersionCode reads as 0.
     */
    private int appVersionCode;
    /**
     * A boxed Boolean that is null when the key is absent, which is distinct from false; unboxing
     * isOfflineAnalytics() without a null check throws a NullPointerException.
     */
    private Boolean offlineAnalytics;
    /**
     * Kept as text exactly as given, with no date parsing here.
     */
    private String lastUpdated;
    private String[] url;
    private String title;
    private String dateTime;
    /**
     * HkGame entries, each read through HkGame's no-argument constructor and its setters.
     */
    private HkGame[] gameData;
    private BalloonGameData[] balloonGames;
    /**
     * Title entries are kept apart from boatGames; nothing here links a title to its games.
     */
    private BoatGameTitleData[] boatGameTitles;
    /**
     * Each boat game carries its own options array of BoatGameOptionData.
     */
    private BoatGameData[] boatGames;
    private Levels[] levels;
    private Lessons[] lessons;
    private Screen[] screens;

    /**
     * Returns the boxed value as stored, including null.
     */
    public Boolean isOfflineAnalytics() {
        return offlineAnalytics;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setOfflineAnalytics(Boolean offlineAnalytics) {
        this.offlineAnalytics = offlineAnalytics;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String[] getUrl() {
        return url;
    }

    public void setUrl(String[] url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public HkGame[] getGameData() {
        return gameData;
    }

    public void setGameData(HkGame[] gameData) {
        this.gameData = gameData;
    }

    public BalloonGameData[] getBalloonGames() {
        return balloonGames;
    }

    public void setBalloonGames(BalloonGameData[] balloonGames) {
        this.balloonGames = balloonGames;
    }

    public BoatGameTitleData[] getBoatGameTitles() {
        return boatGameTitles;
    }

    public void setBoatGameTitles(BoatGameTitleData[] boatGameTitles) {
        this.boatGameTitles = boatGameTitles;
    }

    public BoatGameData[] getBoatGames() {
        return boatGames;
    }

    public void setBoatGames(BoatGameData[] boatGames) {
        this.boatGames = boatGames;
    }

    public Levels[] getLevels() {
        return levels;
    }

    public void setLevels(Levels[] levels) {
        this.levels = levels;
    }

    public Lessons[] getLessons() {
        return lessons;
    }

    public void setLessons(Lessons[] lessons) {
        this.lessons = lessons;
    }

    public Screen[] getScreens() {
        return screens;
    }

    public void setScreens(Screen[] screens) {
        this.screens = screens;
    }
}
