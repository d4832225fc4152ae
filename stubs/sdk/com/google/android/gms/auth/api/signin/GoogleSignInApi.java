/*
 * Stand-in for Google Play services' GoogleSignInApi: the sign-in intent opens
 * StandInGoogleSignInActivity (carrying the scopes asked for in the client's options), its result
 * is read back into a GoogleSignInResult (a cancel, or no data, gives a failed result), and
 * signOut calls back with success at once (the stand-in keeps no Google session of its own).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;

public final class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent(client.getContext(), StandInGoogleSignInActivity.class);
        GoogleSignInOptions options = client.getApiOptions(Auth.GOOGLE_SIGN_IN_API);
        if (options != null) {
            intent.putStringArrayListExtra(StandInGoogleSignInActivity.SCOPES, new ArrayList<>(options.getScopes()));
        }
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        GoogleSignInAccount account = StandInGoogleSignInActivity.readAccount(data);
        return new GoogleSignInResult(account, account == null ? Status.RESULT_CANCELED : Status.RESULT_SUCCESS);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<Status>() {
            @Override
            public void setResultCallback(ResultCallback<? super Status> callback) {
                callback.onResult(Status.RESULT_SUCCESS);
            }
        };
    }
}
