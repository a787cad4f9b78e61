/*
 * Login result holder filled in one of two ways: by Jackson, through the no-arg constructor and
 * setters, or by the JSONObject constructor, which copies only uid, token, current lesson and the
 * two coin values. Jackson skips unknown JSON fields and leaves out null values on write; fields
 * the JSONObject path does not touch stay null, 0 or false.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.norleto.learn.english.di.data.local.entities.CoursesEntity;
import com.norleto.learn.english.model.PremiumInfo;

import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LoginResponseVO {
    private String uid;
    private String token;
    private String currentLessonId;
    /**
     * Primitive, so NON_NULL never drops it; it is written as 0 when unset.
     */
    private int totalCoinsEarned;
    private String[] unlocked;
    private CoursesEntity[] purchasedCourse;
    /**
     * Kept as a String while the earned total is an int; through the JSONObject path a numeric 150
     * becomes "150".
     */
    private String netCoinsRemaining;
    private LessonScoreDetails[] lessonScoreDetails;
    private LessonScoreHistory[] lessonScoreHistory;
    private PremiumInfo premiumInfo;
    /**
     * Jackson maps this through isLoginWithEmail as the property loginWithEmail; it defaults to
     * false.
     */
    private boolean loginWithEmail;

    /**
     * The profile fields below are set only through setters or Jackson, never by the JSONObject
     * constructor.
     */
    private String msisdn;
    private String gender;
    private String goal;
    private String dob;


    public LoginResponseVO() {
    }

    /**
     * The opt calls do not throw on missing keys: absent strings become empty strings and absent
     * ints become 0.
     */
    public LoginResponseVO(JSONObject object) {
        setUid(object.optString("uid"));
        setCurrentLessonId(object.optString("currentLessonId"));
        // The key spelling is totalCoinsearned, not the Jackson property name totalCoinsEarned, so
        // the two paths read different JSON keys.
        setTotalCoinsEarned(object.optInt("totalCoinsearned"));
        // The remaining-coins field is filled from the netCoinsearned key; optString turns a
        // number into its text form.
        setNetCoinsRemaining(object.optString("netCoinsearned"));
        setToken(object.optString("token"));

    }

    public String getCurrentLessonId() {
        return currentLessonId;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

    public String getGoal() {
        return goal;
    }

    public LessonScoreDetails[] getLessonScoreDetails() {
        return lessonScoreDetails;
    }

    public LessonScoreHistory[] getLessonScoreHistory() {
        return lessonScoreHistory;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getNetCoinsRemaining() {
        return netCoinsRemaining;
    }

    public PremiumInfo getPremiumInfo() {
        return premiumInfo;
    }

    public CoursesEntity[] getPurchasedCourse() {
        return purchasedCourse;
    }

    public String getToken() {
        return token;
    }

    public int getTotalCoinsEarned() {
        return totalCoinsEarned;
    }

    public String getUid() {
        return uid;
    }

    public String[] getUnlocked() {
        return unlocked;
    }

    public boolean isLoginWithEmail() {
        return loginWithEmail;
    }

    public void setCurrentLessonId(String currentLessonId) {
        this.currentLessonId = currentLessonId;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public void setLessonScoreDetails(LessonScoreDetails[] lessonScoreDetails) {
        this.lessonScoreDetails = lessonScoreDetails;
    }

    public void setLessonScoreHistory(LessonScoreHistory[] lessonScoreHistory) {
        this.lessonScoreHistory = lessonScoreHistory;
    }

    public void setLoginWithEmail(boolean loginWithEmail) {
        this.loginWithEmail = loginWithEmail;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setNetCoinsRemaining(String netCoinsRemaining) {
        this.netCoinsRemaining = netCoinsRemaining;
    }

    public void setPremiumInfo(PremiumInfo premiumInfo) {
        this.premiumInfo = premiumInfo;
    }

    public void setPurchasedCourse(CoursesEntity[] purchasedCourse) {
        this.purchasedCourse = purchasedCourse;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTotalCoinsEarned(int totalCoinsEarned) {
        this.totalCoinsEarned = totalCoinsEarned;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnlocked(String[] unlocked) {
        this.unlocked = unlocked;
    }

}
