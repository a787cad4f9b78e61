// Stand-in for a One Tap credential: id (email) and name; no Google server, so no ID token.
package com.google.android.gms.auth.api.identity;

public class SignInCredential {
    private final String id;
    private final String displayName;

    SignInCredential(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGoogleIdToken() {
        return null;
    }
}
