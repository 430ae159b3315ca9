/*
 * JsBridge subclass for WebDialog that adds one method the page can call: a value of 1 makes the
 * floating window visible through FloatWindowManager, and 0 hides it.
 */
package com.fenterex.lib.views.weidgets;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.decoder.StringDecoder;
import com.fenterex.FloatWindowManager;
import com.fenterex.lib.utils.JsBridge;

class WebDialogJsBridge extends JsBridge {

    /**
     * Only the web view and the dialog control are passed to the superclass; the dialog itself is
     * not stored.
     */
    WebDialogJsBridge(WebDialog dialog, WebView webView, JsBridge.DialogControl control) {
        super(webView, control);
    }

    @JavascriptInterface
    public void redPointImageIsIcon(int showRedPoint) {
        String str = StringDecoder.decode(new byte[]{}, new byte[]{}) + showRedPoint;
        // Any value other than 0 or 1 leaves the floating window unchanged.
        if (showRedPoint == 1) {
            FloatWindowManager.getInstance().makeVisible();
        } else if (showRedPoint == 0) {
            FloatWindowManager.getInstance().hide();
        }
    }
}
