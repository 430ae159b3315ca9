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
        this.store = parent;
    }

    private final Downloader store;
    static final int PROGRESS = 0;
    static final int SUCCESS = 1;
    static final int FAILURE = 2;
    static final int START = 3;
    static final int STOP = 4;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case PROGRESS:
                store.listener.onProgress(msg.getData().getFloat(StringDecoder.decode(new byte[]{}, new byte[]{})), (long) msg.obj);
                break;
            case SUCCESS:
                store.listener.onComplete((File) msg.obj);
                break;
            case FAILURE:
                store.listener.onError((Exception) msg.obj);
                break;
            case START:
                Bundle b = msg.getData();
                store.listener.onStart(b.getLong(StringDecoder.decode(new byte[]{}, new byte[]{})), b.getLong(StringDecoder.decode(new byte[]{}, new byte[]{})));
                break;
            case STOP:
                store.listener.onStop();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
