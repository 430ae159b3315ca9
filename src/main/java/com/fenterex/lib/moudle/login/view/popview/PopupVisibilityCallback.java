/*
 * Forwards ProgressWebView callbacks to FloatMenuActivity: it shows or hides popupContainer,
 * passes page titles to the title view, and raises backToHomeFlag for the next container click.
 * closeWeb does nothing.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.view.View;

import com.fenterex.lib.views.weidgets.ProgressWebView;

class PopupVisibilityCallback implements ProgressWebView.ViewVisibilityCallback {
    final FloatMenuActivity activity;
    PopupVisibilityCallback(FloatMenuActivity activity) {
        this.activity = activity;
    }
    @Override
    public void setVisible() {
        activity.popupContainer.setVisibility(View.VISIBLE);
    }
    @Override
    public void setGone() {
        activity.popupContainer.setVisibility(View.GONE);
    }
    @Override
    public void getWebTitle(String title) {
        FloatMenuActivity.setWebTitle(activity, title);
    }
    @Override
    public void backToHome() {
        activity.backToHomeFlag = true;
    }
    @Override
    public void closeWeb() {
    }
}
