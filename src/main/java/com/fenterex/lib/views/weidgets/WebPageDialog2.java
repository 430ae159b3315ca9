/*
 * Full-screen dialog that hosts a ProgressWebView inflated from a layout resource. onCreate
 * connects the web view to a JsBridge, a close callback and a layout listener, loads any URL
 * stored earlier through setUrl, and posts a sizing pass. applyWindowSize stretches the window to
 * the screen size from DensityUtils and is called both by the layout listener and by the posted
 * runnable. When the dialog is finished with, destroyWebView removes the JS interface and destroys
 * the view.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.JsBridge;
import com.fenterex.lib.utils.ResourceUtils;

/**
 * Web页面弹窗
 */
public class WebPageDialog2 extends Dialog {

    private View contentView;
    private ProgressWebView webView;
    private String url;
    boolean forced = false;
    boolean checked = false;

    public WebPageDialog2(Context context) {
        // The style resource is looked up by name at runtime through ResourceUtils.
        super(context, ResourceUtils.getStyle(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    public void onBackPressed() {
        // webView is null before onCreate, or when the layout has no matching id; in that case
        // back falls through to normal cancel handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // The view is inflated with no parent and attachToRoot false; setContentView at the end of
        // onCreate attaches it.
        contentView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayout(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), null, false);
        webView = contentView.findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // The id is resolved by name, so findViewById may return null, and then every web view
        // setup step in this block is skipped.
        if (webView != null) {
            webView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Each layout change re-applies the full-screen size; applyWindowSize returns
                    // early once the window matches, so repeated callbacks do not call setLayout
                    // again.
                    applyWindowSize(WebPageDialog2.this);
                }
            });
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.addJavascriptInterface(new JsBridge(webView, new PageDialogControl(WebPageDialog2.this)),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Of these callbacks, closeWeb alone does anything: it dismisses the dialog.
            webView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
                @Override
                public void setVisible() {
                }

                @Override
                public void setGone() {
                }

                @Override
                public void closeWeb() {
                    dismiss();
                }

                @Override
                public void backToHome() {

                }

                @Override
                public void getWebTitle(String title) {

                }
            });
        }
        // A URL stored through setUrl before creation is loaded here, because loadUrl ignores
        // calls while webView is still null.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
        // Posting puts the first sizing pass in the view's queue, so it runs after setContentView
        // below has attached the view.
        contentView.post(new DelayedCallRunnable(WebPageDialog2.this));
        this.setContentView(contentView);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Sizes the window to the screen dimensions. Example: on a 1080x2340 screen with the window
     * still at wrap size, setLayout(1080, 2340) is called; the next call finds both values equal
     * and returns at once.
     */
    static void applyWindowSize(WebPageDialog2 dialog) {
        Window w = dialog.getWindow();
        if (w != null) {
            int screenWidth = DensityUtils.getScreenWidth(dialog.getContext());
            int screenHeight = DensityUtils.getScreenHeight(dialog.getContext());
            if (screenWidth == w.getAttributes().width && screenHeight == w.getAttributes().height) return;
            w.setLayout(screenWidth, screenHeight);
        }
    }

    /**
     * Runnable posted from onCreate that calls applyWindowSize for the dialog it holds.
     */
    private static class DelayedCallRunnable implements Runnable {

        private WebPageDialog2 dialog;

        DelayedCallRunnable(WebPageDialog2 dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            applyWindowSize(dialog);
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * This does nothing for an empty URL, or before onCreate while webView is null, and in those
     * cases url is not updated either; use setUrl to queue a URL before creation.
     */
    public void loadUrl(String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        webView.setNeedClearHistory(true);
        webView.loadWebUrl(url, 0, false);
    }

    public void destroyWebView() {
        if (webView != null) {
            // The interface is removed under the same decoded name it was registered with in
            // onCreate, and only then is the view destroyed.
            webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
            webView.destroy();
        }
    }

    /**
     * Stores the URL without loading it; onCreate loads it if it was set before the dialog was
     * created.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Once setCancelable(false) is set, a back press with no web history left no longer closes the
     * dialog.
     */
    public void setForced() {
        forced = true;
        setCancelable(false);
    }

    /**
     * JsBridge control whose show and dismiss act on the wrapped dialog.
     */
    static class DialogControl implements JsBridge.DialogControl {

        WebPageDialog2 mDialog;

        DialogControl(WebPageDialog2 dialog) {
            mDialog = dialog;
        }

        @Override
        public void show() {
            mDialog.show();
        }

        @Override
        public void dismiss() {
            mDialog.dismiss();
        }

        /**
         * Cancelable requests from the page are ignored.
         */
        @Override
        public void setCancelable(int op) {
        }
    }
}
