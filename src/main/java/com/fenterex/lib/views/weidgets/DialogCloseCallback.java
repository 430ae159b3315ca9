/*
 * Adapts a WebPageDialog2 to the web view's visibility callback: a close request from the page
 * dismisses that dialog, and every other event is ignored.
 */
package com.fenterex.lib.views.weidgets;

class DialogCloseCallback implements ProgressWebView.ViewVisibilityCallback {
    final WebPageDialog2 dialog;
    
    DialogCloseCallback(WebPageDialog2 dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void setVisible() {

    }
    
    @Override
    public void setGone() {

    }
    
    @Override
    public void backToHome() {

    }
    
    @Override
    public void closeWeb() {
        dialog.dismiss();
    }
    
    @Override
    public void getWebTitle(String webTitle) {
    
    }
}
