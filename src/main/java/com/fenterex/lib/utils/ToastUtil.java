package com.fenterex.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.decoder.StringDecoder;

public class ToastUtil {

    public static void mctoast(Context mContext, String msg) {
        mctoast(mContext, msg, 0);
    }

    public static void mctoast(Context mContext, String msg, long delayMillis) {
        Toast mToast = new Toast(mContext);
        View v = LayoutInflater.from(mContext).inflate(ResourceUtils.getLayout(mContext, StringDecoder.decode(new byte[]{}, new byte[]{})), null);
        TextView tvShow = v.findViewById(ResourceUtils
                .getId(mContext, StringDecoder.decode(new byte[]{}, new byte[]{})));
        tvShow.setText(msg);
        mToast.setView(v);
        mToast.setDuration(Toast.LENGTH_LONG);
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(2, mToast), delayMillis);
    }


    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast mToast;
            switch (msg.what) {
                case 1:
                    if (msg.obj instanceof Context) {
                        Context context = (Context) msg.obj;
                        mToast = Toast.makeText(context.getApplicationContext(),
                                msg.getData().getCharSequence(StringDecoder.decode(new byte[]{}, new byte[]{})),
                                Toast.LENGTH_SHORT);
                    } else return;
                    break;
                case 2:
                    if (msg.obj instanceof Toast) {
                        mToast = (Toast) msg.obj;
                    } else return;
                    break;
                default:
                    return;
            }
            mToast.show();
        }
    };

    public static void toast(Context context, String content) {
        if (TextUtils.isEmpty(content))
            return;
        Message msg = mainHandler.obtainMessage(1, context);
        msg.getData().putCharSequence(StringDecoder.decode(new byte[]{}, new byte[]{}), content);
        msg.sendToTarget();
    }


}
