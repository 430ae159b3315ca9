package com.fenterex;

import android.support.annotation.NonNull;

/**
 * Result of an OAID request.
 */
public interface ResultCallback {

    void onSuccess(@NonNull String oaid);

    void onError(@NonNull Exception e);
}
