package com.fenterex.lib.views.activitys;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.fenterex.lib.views.weidgets.ProgressWebView;

//网页选择文件时交给 WebViewActivity 打开文件选择器
class FileChooserHandler implements ProgressWebView.FileChooserCallback {

    final WebViewActivity activity;

    FileChooserHandler(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        WebViewActivity.openFileChooser(activity, filePathCallback, fileChooserParams);
        return true;
    }
}
