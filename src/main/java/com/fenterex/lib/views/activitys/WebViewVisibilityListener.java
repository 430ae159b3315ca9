/*
 * Links ProgressWebView callbacks to WebViewActivity's toolbar. setVisible and setGone both give
 * back and forward full opacity when the web view can move that way and 0.3 otherwise, skipping
 * buttons that are null because the toolbar is hidden. closeWeb finishes the activity, while the
 * title and home callbacks do nothing.
 */
package com.fenterex.lib.views.activitys;

import android.widget.ImageView;

import com.fenterex.lib.views.weidgets.ProgressWebView;

class WebViewVisibilityListener implements ProgressWebView.ViewVisibilityCallback {

    final WebViewActivity activity;

    WebViewVisibilityListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setVisible() {
        if (activity.backButton != null) {
            activity.backButton.setAlpha(activity.webView.canGoBack() ? 1f : .3f);
        }
        if (activity.forwardButton != null) {
            activity.forwardButton.setAlpha(activity.webView.canGoForward() ? 1f : .3f);
        }
    }

    @Override
    public void setGone() {
        if (activity.backButton != null) {
            activity.backButton.setAlpha(activity.webView.canGoBack() ? 1f : .3f);
        }
        if (activity.forwardButton != null) {
            activity.forwardButton.setAlpha(activity.webView.canGoForward() ? 1f : .3f);
        }
    }

    @Override
    public void backToHome() {

    }

    @Override
    public void closeWeb() {
        activity.finish();
    }

    @Override
    public void getWebTitle(String title) {

    }
}
