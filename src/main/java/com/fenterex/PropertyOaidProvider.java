package com.fenterex;

import android.content.Context;

/**
 * Provider that {@link DeviceAdapterFactory} names for some devices; no reader for them is known, so it is not
 * ready and the factory falls back to the generic providers.
 */
class PropertyOaidProvider extends FallbackOaidProvider {

    public PropertyOaidProvider(Context context) {
    }
}
