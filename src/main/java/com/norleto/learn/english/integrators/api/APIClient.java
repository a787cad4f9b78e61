package com.norleto.learn.english.integrators.api;

import android.os.Handler;
import android.os.Looper;

import com.norleto.learn.english.integrators.network.URLFactory;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIClient {

    /**
     * Retrofit for the OTP service (sms/sendOtp.php, sms/verifyOtp.php). The host comes from the
     * "norleto.server" system property when set, else from URLFactory.BASE_URL.
     */
    public static Retrofit getClientForOTPService() {
        String server = System.getProperty("norleto.server");
        return new Retrofit.Builder()
                .baseUrl((server != null ? server : URLFactory.BASE_URL) + "/")
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread, as Retrofit does on Android (its JVM default is a background thread).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
