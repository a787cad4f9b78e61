// Stand-in for Google Sign-In: the signed-in account is kept in the app's preferences until sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    /**
     * The options are ignored here, so requested scopes and ID-token settings have no effect,
     * unlike Google Sign-In.
     */
    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    // A result without data is a cancelled sign-in; data without extras takes the run's account.
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (data != null && email == null) email = System.getProperty("norleto.signin.email");
        if (email == null) return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        String name = data.hasExtra("name") ? data.getStringExtra("name") : System.getProperty("norleto.signin.name", email);
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            prefs(app).edit().putString("email", email).putString("name", name).apply();
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(new GoogleSignInAccount(email, name));
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences p = prefs(context);
        String email = p.getString("email", null);
        return email == null ? null : new GoogleSignInAccount(email, p.getString("name", email));
    }
}
