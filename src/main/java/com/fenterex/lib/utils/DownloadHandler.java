/*
 * Passes download events that DownloadTask posts from its worker to the downloader's listener, on
 * the thread of the given Looper. The what field of each message selects one of the five codes
 * below, and its obj and Bundle carry that event's values.
 */
package com.fenterex.lib.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.decoder.StringDecoder;

import java.io.File;

class DownloadHandler extends Handler {

    DownloadHandler(Downloader parent, Looper looper) {
        super(looper);
        this.downloader = parent;
    }

    private final Downloader downloader;
    /**
     * Message codes shared with DownloadTask, which sets them as Message.what.
     */
    static final int PROGRESS = 0;
    static final int SUCCESS = 1;
    static final int FAILURE = 2;
    static final int START = 3;
    static final int STOP = 4;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PROGRESS:
                // obj holds the running byte count as a boxed long, and the bundle holds the
                // percentage as a float.
                downloader.listener.onProgress(msg.getData().getFloat(StringDecoder.decode(new byte[]{}, new byte[]{})), (long) msg.obj);
                break;
            case SUCCESS:
                downloader.listener.onComplete((File) msg.obj);
                break;
            case FAILURE:
                downloader.listener.onError((Exception) msg.obj);
                break;
            case START:
                Bundle b = msg.getData();
                downloader.listener.onStart(b.getLong(StringDecoder.decode(new byte[]{}, new byte[]{})), b.getLong(StringDecoder.decode(new byte[]{}, new byte[]{})));
                break;
            case STOP:
                downloader.listener.onStop();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
