/*
 * Runs crash-file processing and report sending on one background looper thread, so callers on the
 * main thread do not wait for them. A lazily created singleton owns the HandlerThread and a
 * Handler bound to its looper. init installs the crash handler and queues message 2. sendData
 * packs text, app id and channel name into a message's Bundle and queues message 1. Both messages
 * carry the Context in obj, and the handler runs them one at a time in queue order.
 */
package com.fenterex;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.decoder.StringDecoder;

import java.util.Properties;

public class BackgroundDispatcher {
    /**
     * Created on the first getInstance call; this class never resets it.
     */
    private static  BackgroundDispatcher instance;

    private final HandlerThread thread;
    private final Handler handler ;

    private BackgroundDispatcher() {
        thread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // start must come before getLooper, because the looper exists only once the thread is
        // running and the Handler below is bound to it.
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 1 builds a Properties from the Bundle, sends it as a report, then
                    // also processes stored crash files.
                    case 1:
                        Context context = (Context) msg.obj;
                        Properties p = new Properties();
                        // sendData may store null for appId, channelName or text; getString with a
                        // default returns that default for a null or missing value, which keeps
                        // Properties.put, which rejects null values, from throwing.
                        String appId = msg.getData().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        String channelId = msg.getData().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                        String text = msg.getData().getString(StringDecoder.decode(new byte[]{}, new byte[]{}),"");
                        p.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appId);
                        p.put(StringDecoder.decode(new byte[]{}, new byte[]{}), channelId);
                        p.put(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
                        ReportSender.sendReport(context, p);
                        CrashHandler.processCrashFiles(context);
                        break;
                    // Message 2, queued by init, only processes stored crash files.
                    case 2:
                        CrashHandler.processCrashFiles((Context) msg.obj);
                        break;
                    default:
                }
            }
        };
    }

    public static BackgroundDispatcher getInstance() {
        if (instance == null) {
            // Double-checked locking: the outer test skips the lock once the instance exists, and
            // the inner test stops two threads that both saw null from each creating one.
            synchronized (BackgroundDispatcher.class) {
                if (instance == null) {
                    instance = new BackgroundDispatcher();

                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        CrashHandler.install(context);
        // The crash handler is installed on the calling thread before the queued crash-file pass
        // runs on the background thread.
        this.handler.obtainMessage(2, context).sendToTarget();
    }

    public void sendData(@NonNull Context context, @NonNull String text, @Nullable String appId, @Nullable String channelName) {
        // obtainMessage takes a pooled Message with what 1 and the context as obj; getData creates
        // its Bundle when it has none.
        Message message = this.handler.obtainMessage(1, context);
        Bundle bd = message.getData();
        bd.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
        bd.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), appId);
        bd.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), channelName);
        message.sendToTarget();
    }
}
