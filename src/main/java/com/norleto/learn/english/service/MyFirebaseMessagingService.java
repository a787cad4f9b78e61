/*
 * Receives Firebase Cloud Messaging data messages and token refreshes. Data maps are handed to
 * FirebaseHandler. A new token is posted to the server only when AppCommon reports an email login;
 * otherwise the server-updated flag is cleared so the token can be sent later. A successful post
 * sets that flag and records the token in the private "registration_data" preferences through
 * insertRegistrationId.
 */
package com.norleto.learn.english.service;

import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.FirebaseHandler;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.Network;
import com.norleto.learn.english.integrators.network.URLFactory;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * When offline this returns at once without touching the server-updated flag, so the flag
     * keeps its previous value; a null or empty response, or any exception, marks the token as not
     * updated.
     */
    private void sendRegistrationToServer(String registrationId) {
        Network network = new Network(this);

        if (!network.getConnectivityStatus())
            return;

        try {
            JSONObject registerIdData = new JSONObject();
            registerIdData.put("resgisteredId", registrationId);//register id
            String deviceId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // The payload carries the token together with the device's ANDROID_ID.
            registerIdData.put("deviceId", deviceId);//device id
            String insertData = ContentLoader.postData(URLFactory.getRegisteridUrl(), registerIdData, this);
            if(insertData == null || insertData.equals("")) {
                AppCommon.setRegisterIdServerUpdated(this,false);
            } else {
                AppCommon.setRegisterIdServerUpdated(this,true);
                insertRegistrationId(registrationId);
            }
        } catch (Exception e) {
            AppCommon.setRegisterIdServerUpdated(this,false);
        }
    }

    /**
     * is_registered becomes 1 only when no token was stored yet and the new one is non-empty; a
     * null token, or one that differs from the stored one, sets it to 0 without replacing the
     * stored token. Example: stored "" and new "abc" stores "abc" with flag 1, a later "xyz" sets
     * the flag to 0 and keeps "abc", and "abc" again changes nothing.
     */
    public void insertRegistrationId(String registrationId)
    {

        SharedPreferences preferences = getSharedPreferences("registration_data", MODE_PRIVATE);
        // The empty default stands for no token saved yet, which the first-registration check
        // below relies on.
        String prefRegistrationId=preferences.getString("registrationId","");
        SharedPreferences.Editor editor = preferences.edit();
        if(registrationId==null){
            editor.putInt("is_registered",0);
            editor.commit();
            return;
        }
        if(prefRegistrationId.equals("")&&!registrationId.equals("")) {
            editor.putString("registrationId", registrationId);
            editor.putInt("is_registered",1);
            editor.commit();
            return;
        }
        // compareTo is used only as an equality test: any nonzero result counts as a changed
        // token, and an equal token leaves both values untouched.
        int value= prefRegistrationId.compareTo(registrationId);
        if(value!=0)
        {
            editor.putInt("is_registered",0);
            editor.commit();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Exceptions from FirebaseHandler are logged under TAG, so a payload it cannot handle does
        // not escape onMessageReceived.
        try {
            Map<String, String> strData = remoteMessage.getData();
            FirebaseHandler firebaseHandler = new FirebaseHandler(getApplicationContext());
            firebaseHandler.HandleNotificationData(strData);
        } catch (Exception ex) {
            Log.e(TAG, "Failed to handle notification data", ex);
        }
    }

    /**
     * Called when a new registration token is generated.
     */
    @Override
    public void onNewToken(String token) {
        if (AppCommon.isLoginFromEmail(getApplicationContext())) {
            sendRegistrationToServer(token);
        } else {
            AppCommon.setRegisterIdServerUpdated(this,false);
        }
    }


}
