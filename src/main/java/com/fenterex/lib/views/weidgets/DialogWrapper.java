/*
 * Adapts a WebPageDialog to JsBridge.DialogControl by forwarding each call to it.
 */
package com.fenterex.lib.views.weidgets;

import com.fenterex.lib.utils.JsBridge;

/**
 * 对话框包装器 - 适配JsBridge.DialogControl接口
 */
class DialogWrapper implements JsBridge.DialogControl {
    
    final WebPageDialog dialog;
    
    DialogWrapper(WebPageDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void dismiss() {
        this.dialog.dismiss();
    }
    
    @Override
    public void show() {
        this.dialog.show();
    }
    
    @Override
    public void setCancelable(int cancelableFlag) {
        // Flag 1 makes the dialog non-cancelable; any other value, 0 included, makes it
        // cancelable.
        this.dialog.setCancelable(cancelableFlag != 1);
    }
}
