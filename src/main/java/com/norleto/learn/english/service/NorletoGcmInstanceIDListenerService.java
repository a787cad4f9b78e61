/*
 * Responds to a GCM token refresh by starting GcmRegistrationIdIntentService, which fetches the
 * new token and sends it to the server.
 */
package com.norleto.learn.english.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class NorletoGcmInstanceIDListenerService extends InstanceIDListenerService {
    private static final String TAG = "MyInstanceIDLS";

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, GcmRegistrationIdIntentService.class);
        startService(intent);
    }

}
