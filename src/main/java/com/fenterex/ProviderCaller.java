package com.fenterex;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.decoder.StringDecoder;

 class ProviderCaller implements ReadyCallback {
    private final Context context;

    public ProviderCaller(Context context) {
        this.context = context;
    }

    @Override
    public void onInit(@NonNull ResultCallback callback) {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(uri, null, null, new String[]{}, null);
        } catch (Exception e) {
            DebugLog.log(e);

            callback.onError(e);
            return;
        }
        try {
            try {
                cursor.moveToFirst();
                final String defaultOaid = cursor.getString(cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (defaultOaid == null || defaultOaid.length() == 0) {
                    throw new OaidException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                DebugLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultOaid);
                callback.onSuccess(defaultOaid);
            } catch (Throwable t) {
                // close quietly, then hand the original failure on
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable ignored) {
                    }
                }
                throw t;
            }
            cursor.close();
        } catch (Exception e) {
            DebugLog.log(e);

            callback.onError(e);
        }
    }

    @Override
    public boolean isReady() {
        try {
            if (context.getPackageManager().resolveContentProvider(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }
}
