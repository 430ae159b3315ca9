package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.decoder.StringDecoder;
import com.fenterex.lib.utils.ResourceUtils;

/**
 * 全屏闪屏：按横竖屏显示闪屏图，停留片刻后关闭，再继续初始化（静默登录）
 */
public class SplashDialog extends Dialog {
    private static final long SHOW_TIME = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ListenerBridge listener;

    public SplashDialog(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    SplashDialog setListener(ListenerBridge listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        boolean landscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        imageView.setImageResource(landscape
                ? ResourceUtils.getDrawableId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                : ResourceUtils.getDrawableId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        super.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }, SHOW_TIME);
    }
}
