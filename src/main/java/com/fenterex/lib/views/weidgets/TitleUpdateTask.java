package com.fenterex.lib.views.weidgets;

import com.decoder.StringDecoder;

//拼接地址并设置到弹窗
class TitleUpdateTask implements Runnable {
    final ProgressWebView callback;

    TitleUpdateTask(ProgressWebView callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String callbackUrl = callback.getUrl() + StringDecoder.decode(new byte[]{}, new byte[]{}) + callback.getTitle()
                + StringDecoder.decode(new byte[]{-22}, new byte[]{44, 61});
        ((FullScreenWebDialog) callback.dialog).setUrl(callbackUrl);
    }
}
