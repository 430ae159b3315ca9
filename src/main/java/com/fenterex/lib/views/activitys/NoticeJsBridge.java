/*
 * Extends JsBridge with one page-callable method that shows or hides NoticeActivity's floating
 * tip.
 */
package com.fenterex.lib.views.activitys;

import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenterex.lib.utils.JsBridge;

class NoticeJsBridge extends JsBridge {

    final NoticeActivity activity;

    NoticeJsBridge(NoticeActivity activity, WebView webView, JsBridge.DialogControl listener) {
        super(webView, listener);
        this.activity = activity;
    }

    // 由页面调用，控制提示按钮是否显示
    @JavascriptInterface
    public void fhyxan(final int state) {
        if (!activity.isFinishing() && activity.tipView != null) {
            // JavaScript interface calls arrive off the UI thread, so the change is posted to it.
            // State 1 shows the tip and any other value hides it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.tipView.setVisibility(state == 1 ? View.VISIBLE : View.INVISIBLE);
                }
            });
        }
    }

}
