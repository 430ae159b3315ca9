/*
 * Contract to query readiness and to start initialization that reports back through a
 * ResultCallback.
 */
package com.fenterex;

import android.support.annotation.NonNull;

public interface ReadyCallback {
    boolean isReady();

    void onInit(@NonNull ResultCallback resultCallback);
}
