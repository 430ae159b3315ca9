/*
 * Full-screen dialog that holds a ProgressWebView, loads a given URL and adds a JavaScript bridge
 * through which the page can control the dialog and the floating window. create builds the dialog
 * and sets its window size. onCreate inflates the layout and, only when the URL is not empty, sets
 * up the web view callback and bridge and loads the URL. Back presses move back through the page
 * history before closing the dialog, each dismissal calls FloatWindowManager.restoreFull, and
 * destroyWebView removes the bridge and destroys the web view.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.decoder.StringDecoder;
import com.fenterex.FloatWindowManager;
import com.fenterex.lib.utils.ResourceUtils;

public class WebDialog extends Dialog {

    private View contentView;
    private ProgressWebView webView;
    private String url;
    /**
     * Kept so onCreate can apply the cancelable value chosen in create again after the content
     * view is set.
     */
    private boolean cancelable = true;


    @Nullable
    public static WebDialog create(Context context, boolean cancelable, String url) {
        // A null context gives a null result, so callers must check it.
        if (context == null) return null;
        WebDialog dialog = new WebDialog(context);
        dialog.setCancelable(cancelable);
        dialog.cancelable = cancelable;
        dialog.url = url;
        Window window;
        // From Lollipop on, create() runs onCreate without showing the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog.create();
            window = dialog.getWindow();
            if (window == null) return dialog;
        } else {
            // Before Lollipop the dialog is shown with a 0 by 0 window so that onCreate runs and
            // contentView exists; DismissRunnable then dismisses it from the view's message queue.
            window = dialog.getWindow();
            if (window != null)
                window.setLayout(0, 0);
            dialog.show();
            dialog.contentView.post(new DismissRunnable(dialog));
            if (window == null) return dialog;
        }
        // On both paths the window is then set to match its parent in width and height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启硬件加速
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        LayoutInflater inflate = LayoutInflater.from(getContext());
        contentView = inflate.inflate(ResourceUtils.getLayout(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), null, false);

        //默认外面点击不可取消
        setCanceledOnTouchOutside(false);
        // With an empty URL the layout is shown without any web view setup, and webView stays
        // null, which onBackPressed checks for.
        if (!TextUtils.isEmpty(url)) {
            webView = contentView.findViewById(ResourceUtils.getId(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.setViewVisibilty(new WebDialogCallback(this));
            if (webView != null) {
                webView.addJavascriptInterface(new WebDialogJsBridge(this, webView, new DialogControllerImpl(this)), StringDecoder.decode(new byte[]{}, new byte[]{}));
                webView.loadWebUrl(url, 50, false);
            }

        }
        this.setContentView(contentView);
        // These are set again after setContentView, and cancelability is taken from the field set
        // in create.
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);
    }

    public WebDialog(Context context) {
        super(context, ResourceUtils.getStyle(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every dismissal calls restoreFull, including the one posted by DismissRunnable when
        // create runs before Lollipop.
        FloatWindowManager.getInstance().restoreFull();
    }

    @Override
    public void onBackPressed() {
        // 网页可后退时返回上一页
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 释放资源
     */
    public void destroyWebView() {
        // The JavaScript interface is removed before the web view is destroyed, so the page can no
        // longer reach the bridge.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
        webView.destroy();
    }

}
