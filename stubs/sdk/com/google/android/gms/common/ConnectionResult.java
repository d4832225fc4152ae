/*
 * Stand-in for Google Play services' ConnectionResult. The stand-in GoogleApiClient never fails to
 * connect, so none is ever handed to an OnConnectionFailedListener.
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    private final String errorMessage;

    private ConnectionResult(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
