/*
 * Runnable that joins the web view's current URL, a decoded string, the page title and a second
 * decoded string, then hands the result to setUrl on webView.dialog. That field must hold a
 * FullScreenWebDialog, or the cast throws ClassCastException.
 */
package com.fenterex.lib.views.weidgets;

import com.decoder.StringDecoder;

//拼接地址并设置到弹窗
class TitleUpdateTask implements Runnable {
    final ProgressWebView webView;

    TitleUpdateTask(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public void run() {
        String callbackUrl = webView.getUrl() + StringDecoder.decode(new byte[]{}, new byte[]{}) + webView.getTitle()
                + StringDecoder.decode(new byte[]{-22}, new byte[]{44, 61});
        ((FullScreenWebDialog) webView.dialog).setUrl(callbackUrl);
    }
}
