/*
 * Stand-in for Google Play services' GoogleSignInOptions: records the scopes a sign-in asks for
 * ("openid" for requestId, "profile", "email" and any requestScopes).
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(new LinkedHashSet<>(Arrays.asList("openid", "profile")));

    private final Set<String> scopes;

    private GoogleSignInOptions(Set<String> scopes) {
        this.scopes = Collections.unmodifiableSet(scopes);
    }

    Set<String> getScopes() {
        return scopes;
    }

    public static final class Builder {
        private final Set<String> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new LinkedHashSet<>(options.scopes);
        }

        public Builder requestId() {
            scopes.add("openid");
            return this;
        }

        public Builder requestProfile() {
            scopes.add("profile");
            return this;
        }

        public Builder requestEmail() {
            scopes.add("email");
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope.toString());
            for (Scope s : more) {
                scopes.add(s.toString());
            }
            return this;
        }

        /**
         * The stand-in account's token is always handed back as its id token.
         */
        public Builder requestIdToken(String serverClientId) {
            // serverClientId is ignored here; Play services issues an id token only when this is
            // called, for that client.
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
