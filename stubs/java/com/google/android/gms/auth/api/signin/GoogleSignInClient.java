// Stand-in for the Google Sign-In client: its intent names the run's account (System properties norleto.signin.email/.name).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The intent names the account up front here; Google's intent opens the Play services account
     * chooser.
     */
    public Intent getSignInIntent() {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        String email = System.getProperty("norleto.signin.email");
        if (email != null) {
            intent.putExtra("email", email).putExtra("name", System.getProperty("norleto.signin.name", email));
        }
        return intent;
    }

    public Task<Void> signOut() {
        GoogleSignIn.prefs(context).edit().clear().apply();
        return Tasks.forResult(null);
    }
}
