// Stand-in for the Google API client and location settings of Google Play services, which are not on
// this device: it does the work from the device's own LocationManager.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/** Holds a result that is handed to the callback on the main thread. */
public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
