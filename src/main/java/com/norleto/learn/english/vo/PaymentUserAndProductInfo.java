/*
 * Groups the device information, the amount and the item identifier that describe one purchase.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Skips the handler and hibernateLazyInitializer properties that Hibernate proxies carry, so
 * Jackson does not try to serialize proxy internals.
 */
@JsonIgnoreProperties({ "handler", "hibernateLazyInitializer" })
public class PaymentUserAndProductInfo {
	private Amount amount;
	private DeviceInfo deviceInfo;
	private String itemId;

	// Takes deviceInfo before amount, which is the reverse of the field order.
	public PaymentUserAndProductInfo(DeviceInfo deviceInfo,
			Amount amount, String itemId) {
		this.amount = amount;
		this.deviceInfo = deviceInfo;
		this.itemId = itemId;
	}

	public Amount getAmount() {
		return amount;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public String getItemId() {
		return itemId;
	}

	public void setAmount(Amount amount) {
		this.amount = amount;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
