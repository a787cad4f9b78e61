// Stand-in for the Razorpay custom-UI SDK: only the members this app calls.
package com.razorpay;

public class ApplicationDetails {
    private final String appName;

    ApplicationDetails(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }
}
