package com.fenterex;

import android.support.annotation.NonNull;

/**
 * Last resort of {@link DeviceAdapterFactory}: no provider can read the OAID on this device.
 */
class FallbackOaidProvider implements ReadyCallback {

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onInit(@NonNull ResultCallback callback) {
        callback.onError(new OaidException("OAID is not supported on this device"));
    }
}
