// Stand-in for the One Tap sign-in request: the stand-in offers the run's account only, so options are not kept.
package com.google.android.gms.auth.api.identity;

public class BeginSignInRequest {
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter here ignores its argument and build() keeps no options, whereas Google's builder
     * stores them and they shape the sign-in offered.
     */
    public static class Builder {
        public Builder setPasswordRequestOptions(PasswordRequestOptions options) { return this; }

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) { return this; }

        public Builder setAutoSelectEnabled(boolean enabled) { return this; }

        public BeginSignInRequest build() { return new BeginSignInRequest(); }
    }

    public static class PasswordRequestOptions {
        public static Builder builder() { return new Builder(); }

        public static class Builder {
            public Builder setSupported(boolean supported) { return this; }

            public PasswordRequestOptions build() { return new PasswordRequestOptions(); }
        }
    }

    public static class GoogleIdTokenRequestOptions {
        public static Builder builder() { return new Builder(); }

        public static class Builder {
            public Builder setSupported(boolean supported) { return this; }

            public Builder setServerClientId(String serverClientId) { return this; }

            public Builder setFilterByAuthorizedAccounts(boolean filter) { return this; }

            public GoogleIdTokenRequestOptions build() { return new GoogleIdTokenRequestOptions(); }
        }
    }
}
