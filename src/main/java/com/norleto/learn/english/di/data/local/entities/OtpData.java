package com.norleto.learn.english.di.data.local.entities;

/**
 * Answer of the OTP service: response is "success" or an error, code tells which error.
 */
public class OtpData {
    private String response;
    private String code;

    public String getResponse() {
        return response;
    }

    public String getCode() {
        return code;
    }
}
