// Stand-in for the One Tap client: offers the run's account (System properties norleto.signin.email/.name), else fails CANCELED.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SignInClient {
    private final Context context;

    SignInClient(Context context) {
        this.context = context;
    }

    /**
     * The request is ignored, and without the email property this fails at once with CANCELED;
     * Google Play services searches the device's accounts instead.
     */
    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        String email = System.getProperty("norleto.signin.email");
        if (email == null) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        Intent intent = new Intent("com.google.android.gms.auth.api.identity.BEGIN_SIGN_IN")
                .putExtra("email", email).putExtra("name", System.getProperty("norleto.signin.name", email));
        return Tasks.forResult(new BeginSignInResult(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)));
    }

    // A result without data is a cancelled sign-in; data without extras takes the run's account.
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String email = data == null ? null : data.getStringExtra("email");
        if (data != null && email == null) email = System.getProperty("norleto.signin.email");
        if (email == null) throw new ApiException(new Status(CommonStatusCodes.CANCELED));
        String name = data.hasExtra("name") ? data.getStringExtra("name") : System.getProperty("norleto.signin.name", email);
        return new SignInCredential(email, name);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
