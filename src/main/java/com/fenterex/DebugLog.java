package com.fenterex;

import android.support.annotation.NonNull;

import com.decoder.StringDecoder;

public final class DebugLog {

    // Builds the log line but does not output it.
    public static void log(@NonNull Object message) {
        message = StringDecoder.decode(new byte[]{}, new byte[]{}) + message.toString();

    }
}
