package com.fenterex.lib.utils;

import android.util.Log;

import com.fenterex.SdkConfig;
import com.decoder.StringDecoder;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Logger {

    private static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void d(String msg) {
        privateD(msg);
    }

    public static void i(String msg) {
        privateI(msg);
    }

    public static void w(String msg) {
        privateW(msg);
    }

    public static void e(Throwable t) {
        privateE(t);
    }
    public static void e(String msg) {
        privateE(msg);
    }
    private static void privateD(String msg) {
        if (SdkConfig.debug) Log.i(TAG, msg);
    }

    private static void privateE(Throwable t) {
        if (!SdkConfig.debug) return;
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        Throwable cause = t;
        do {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        } while (cause != null);
        pw.close();
        Log.e(TAG, writer.toString());
    }

    private static void privateI(String msg) {
        Log.i(TAG, msg);
    }

    private static void privateW(String msg) {
        if (SdkConfig.debug) Log.w(TAG, msg);

    }

    private static void privateE(String msg) {
        if (SdkConfig.debug) Log.e(TAG, msg);

    }


}
