/*
 * Shows a ProgressWebView inside a LinearLayout inflated from a resource layout, together with a
 * back button, a close button and a title view. The constructor inflates the layout and looks up
 * the four views. It then registers a callback so the web view can push its page title, ask to
 * close, and show or hide the back button. A back click steps back in history when possible and
 * otherwise falls through to the close handler. The close handler destroys the web view and
 * notifies the WebViewCloseCallback the host set.
 */
package com.fenterex.lib.views.weidgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.lib.utils.ResourceUtils;

public class BaseCommonWebView extends LinearLayout implements View.OnClickListener {
    private ProgressWebView webView;
    private View backButton;
    private View closeButton;
    private TextView titleView;
    private WebViewCloseCallback closeCallback;
    /**
     * When true, a back click hides the custom view through the callback instead of navigating;
     * onClick resets it to false.
     */
    private boolean customViewShown = false;
    public BaseCommonWebView(Context context) {
        super(context);
        initViews();
    }

    public ProgressWebView getProgressWebView() {
        return webView;
    }

    @Override
    public void onClick(View v) {
        // The order of checks matters: a shown custom view is hidden first, then history is tried,
        // and only then does the view close.
        if (v == this.backButton) {
            if (this.customViewShown) {
                this.customViewShown = false;
                this.closeCallback.onCustomViewHidden();
                this.backButton.setVisibility(View.GONE);
            } else {
                if (this.webView != null && this.webView.canGoBack()) {
                    this.webView.goBack();
                } else {
                    // Reusing the close button's click sends the empty-history case through the
                    // same destroy-and-notify path as a direct close.
                    this.closeButton.performClick();
                }
            }
        } else if (v == this.closeButton) {
            // When the web view was never found, nothing happens, and the callback is not called
            // either.
            if (this.webView != null) {
                this.webView.destroy();
                if(this.closeCallback != null){
                    this.closeCallback.onWebViewClosed();
                }
            }
        }
    }

    public void setTitle(String titleString) {
        if(this.titleView != null) {
            this.titleView.setText(titleString);
        }
    }

    public void setWebViewCloseCallBack(WebViewCloseCallback callBack) {
        this.closeCallback = callBack;
    }

    public void loadUrl(String url) {
        // Calls made before the web view exists are ignored.
        if (webView != null){
            webView.setWebViewLoadUrl(url);
        }
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's views directly, so the findViewById
        // lookups below resolve against it and must run after this call.
        LayoutInflater.from(getContext()).inflate(
                ResourceUtils.getLayout(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{})
                ), this);
        webView = findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{}))
        );
        backButton = findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{})
        ));
        closeButton = findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{})
        ));
        titleView = findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{})
        ));

        // Both buttons share this instance as listener, and onClick tells them apart by identity.
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Routes web-view events back into this container; backToHome does nothing here.
        webView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
            @Override
            public void backToHome() {
            }

            @Override
            public void getWebTitle(String title) {
                setTitle(title);
            }

            @Override
            public void closeWeb() {
                closeButton.performClick();
            }

            @Override
            public void setVisible() {
                backButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void setGone() {
                backButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Implemented by the host to learn when the view was closed or its custom view was hidden.
     */
    public interface WebViewCloseCallback {
        void onWebViewClosed();

        void onCustomViewHidden();
    }
}
