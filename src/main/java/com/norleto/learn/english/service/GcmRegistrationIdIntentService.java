/*
 * Obtains the GCM registration token for the configured sender id and sends it, together with the
 * device's ANDROID_ID, to the app server. It then records through AppCommon whether the server
 * accepted it. NorletoGcmInstanceIDListenerService starts it whenever the token is refreshed.
 */
package com.norleto.learn.english.service;

import android.app.IntentService;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.norleto.learn.english.R;
import com.norleto.learn.english.integrators.AppCommon;
import com.norleto.learn.english.integrators.network.ContentLoader;
import com.norleto.learn.english.integrators.network.URLFactory;

import org.json.JSONObject;

public class GcmRegistrationIdIntentService extends IntentService {

    private static final String TAG = "RegIntentService";
    private static final String[] TOPICS = {"global"};

    public GcmRegistrationIdIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            // TAG is a string constant, so every instance in the process locks the same object and
            // registrations run one at a time.
            synchronized (TAG) {
                InstanceID instanceID = InstanceID.getInstance(this);
                String token =
                        instanceID.getToken(getResources().getString(R.string.gcm_sender_id),
                                "GCM", null);
                Log.i(TAG, "Registration token received");
                // An empty token leaves the stored flag unchanged.
                if (!token.equals("")) {
                    JSONObject jsonGCMObject = new JSONObject();
                    jsonGCMObject.put("resgisteredId", token);
                    jsonGCMObject.put("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                    String response = ContentLoader.postData(URLFactory.getRegisteridUrl(), jsonGCMObject, this);
                    if (response != null && !response.equals("")) {
                        Log.i(TAG, "True");
                        AppCommon.setRegisterIdServerUpdated(this, true);
                    } else {
                        Log.i(TAG, "false");
                        AppCommon.setRegisterIdServerUpdated(this, false);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a token or network error, marks the id as not sent.
            AppCommon.setRegisterIdServerUpdated(this, false);
        }
    }


}
