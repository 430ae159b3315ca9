/*
 * Adapts the JS bridge's dialog control to NoticeActivity: only dismiss acts, closing the activity
 * through closeWeb, while setCancelable and show do nothing.
 */
package com.fenterex.lib.views.activitys;

import com.fenterex.lib.utils.JsBridge;

class NoticeCloseCallback implements JsBridge.DialogControl {

    final NoticeActivity activity;

    NoticeCloseCallback(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setCancelable(int status) {

    }

    @Override
    public void show() {

    }

    @Override
    public void dismiss() {
        activity.closeWeb();
    }
}
