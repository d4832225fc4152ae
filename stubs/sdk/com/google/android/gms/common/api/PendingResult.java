/*
 * Stand-in for Google Play services' PendingResult.
 */
package com.google.android.gms.common.api;

public interface PendingResult<R> {

    void setResultCallback(ResultCallback<? super R> callback);
}
