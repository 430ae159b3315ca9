/*
 * Dialog that fills the screen with a ProgressWebView, loads AppConfig.configFilePath and lets
 * page script control the dialog through a JsBridge. The back key steps back through web history
 * first and closes the dialog only when no history is left. A closeWeb request from the web view
 * also dismisses it; its other visibility callbacks are ignored.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.decoder.StringDecoder;
import com.fenterex.AppConfig;
import com.fenterex.lib.utils.JsBridge;

public class WebDialog2 extends Dialog {
    private ProgressWebView webView;

    public WebDialog2(Activity activity) {
        // Passes android.R.style.Animation_Dialog as the dialog's theme resource.
        super(activity, android.R.style.Animation_Dialog);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new ProgressWebView(getContext(), null);
        // The content view and the dialog window are both sized to match the parent, so the page
        // fills the screen.
        setContentView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (getWindow() != null)
            getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Script calls on the bridge act on this dialog: show, dismiss and cancelability. The name
        // exposed to script comes from StringDecoder.
        webView.addJavascriptInterface(new JsBridge(webView, new JsBridge.DialogControl() {
            @Override
            public void dismiss() {
                WebDialog2.this.dismiss();
            }

            @Override
            public void show() {
                WebDialog2.this.show();
            }

            @Override
            public void setCancelable(int cancelable) {
                // A value of 1 makes the dialog non-cancelable; any other value, 0 included, makes
                // it cancelable.
                WebDialog2.this.setCancelable(cancelable != 1);
            }
        }), StringDecoder.decode(new byte[]{}, new byte[]{}));
        webView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
            @Override
            public void backToHome() {

            }

            @Override
            public void setGone() {

            }

            @Override
            public void setVisible() {

            }

            @Override
            public void closeWeb() {
                WebDialog2.this.dismiss();
            }

            @Override
            public void getWebTitle(String title) {

            }

        });
        webView.loadWebUrl(AppConfig.configFilePath, 0, false);
    }
}
