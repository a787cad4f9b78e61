/*
 * Identifies a device by id, name, OS version and app version, all held as strings; Data and
 * LoginRequestVO both nest it.
 */
package com.norleto.learn.english.vo;

import java.io.Serializable;

/**
 * Implements Serializable, and every field is a String, so Java object serialization can write out
 * the whole instance.
 */
public class DeviceInfo implements Serializable {
    private String deviceId;
    private String deviceName;
    private String osVersion;
    private String appVersion;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
