/*
 * Holds a user's profile as plain fields with getters and setters that store and return values
 * unchanged. Because the class is Serializable, instances serialize whole, including the nested
 * lesson history and device info, which therefore must serialize too.
 */
package com.norleto.learn.english.vo;

import java.io.Serializable;

public class UserProfileData implements Serializable {

	/**
	 * Fixed at 1; changing it stops previously serialized instances from loading into this class.
	 */
	private static final long serialVersionUID = 1L;
	private String token;
	private String uid;
	private String msisdn;
	private String name;
	/**
	 * Stored independently of netCoinsRemaining; nothing here keeps the two totals consistent, so
	 * callers must.
	 */
	private int totalCoinsEarned;
	/**
	 * Reads 0 until setCurrentLessonid is called.
	 */
	private int currentLessonid;
	private int netCoinsRemaining;
	/**
	 * Null until set; the getter hands back the same reference, so callers share one object.
	 */
	private LessonHistroy lessonHistroy;
	private String email;
	private DeviceInfo deviceInfo;
	
	public int getCurrentLessonid() {
		return currentLessonid;
	}
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}
	public String getEmail() {
		return email;
	}
	public LessonHistroy getLessonHistroy() {
		return lessonHistroy;
	}
	public String getMsisdn() {
		return msisdn;
	}
	public String getName() {
		return name;
	}
	public int getNetCoinsRemaining() {
		return netCoinsRemaining;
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
	public void setCurrentLessonid(int currentLessonid) {
		this.currentLessonid = currentLessonid;
	}
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setLessonHistroy(LessonHistroy lessonHistroy) {
		this.lessonHistroy = lessonHistroy;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNetCoinsRemaining(int netCoinsRemaining) {
		this.netCoinsRemaining = netCoinsRemaining;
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
    

}
