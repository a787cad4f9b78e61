/*
 * Returns a user's premium state and the identifiers of purchased courses in a sync reply.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.norleto.learn.english.model.PremiumInfo;

/**
 * Unknown incoming properties are ignored, and null fields are left out of the written JSON, so an
 * unset premiumInfo or course array does not appear at all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SyncResponseVO {
	private PremiumInfo premiumInfo;
	private String[] purchasedCourse;

	public PremiumInfo getPremiumInfo() {
		return premiumInfo;
	}

	public String[] getPurchasedCourse() {
		return purchasedCourse;
	}

	public void setPremiumInfo(PremiumInfo premiumInfo) {
		this.premiumInfo = premiumInfo;
	}

	public void setPurchasedCourse(String[] purchasedCourse) {
		this.purchasedCourse = purchasedCourse;
	}
}
