/*
 * Collects a new user's email, name, source, gender and device details and turns them into a
 * JSONObject request body. getJsonObject serializes the object with Jackson and parses the text
 * back with org.json, so the body holds exactly the getter-backed properties.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The new-user request sent to account/createuser.
 */
public class LoginRequestVO {
    private String email;
    private String name;
    private String source;
    private String gender;
    private DeviceInfo deviceInfo;

    // The request body: this object's properties, with deviceInfo nested.
    @JsonIgnore
    public JSONObject getJsonObject() throws JsonProcessingException, JSONException {
        // The @JsonIgnore above keeps Jackson from treating this method as a jsonObject property.
        // Without it, serializing would call this method again and recurse until the stack
        // overflows. Unset fields come out as JSON null.
        return new JSONObject(new ObjectMapper().writeValueAsString(this));
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
