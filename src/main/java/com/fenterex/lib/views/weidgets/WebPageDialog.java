/*
 * A full-screen, undimmed dialog over an Activity that loads a url in a ProgressWebView with a
 * JsBridge attached. create sets the url, cancelability and window size. onCreate builds the web
 * view and starts the load only when the url is non-empty. Back walks the web history before
 * closing. Dismissing also schedules a fade of the floating window, and release detaches the
 * bridge and destroys the web view.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.decoder.StringDecoder;
import com.fenterex.lib.utils.JsBridge;
import com.fenterex.lib.utils.ResourceUtils;

public class WebPageDialog extends Dialog {

    private String url;

    private final Activity activity;
    ProgressWebView webView;

    public WebPageDialog(@NonNull Activity activity) {
        super(activity, ResourceUtils.getStyle(activity, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.activity = activity;
    }

    /**
     * 创建弹窗
     *
     * @param context          创建时的上下文
     * @param enableBackCancel 是否响应返回键
     * @param url              打开的url
     */
    public static WebPageDialog create(Activity context, Boolean enableBackCancel, String url) {
        // Returns null for a null activity, so callers must check the result before showing it.
        if (context == null) {
            return null;
        } else {
            WebPageDialog dialog = new WebPageDialog(context);
            dialog.setCancelable(enableBackCancel);
            dialog.url = url;
            Window window;
            // From Lollipop on, create() runs onCreate without showing the dialog. On older
            // versions the window is shown at zero size and a DialogDismissRunnable is posted to
            // its decor view. In both cases an existing window is then stretched to match the
            // parent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.create();
                window = dialog.getWindow();
                if (window == null) {
                    return dialog;
                }
            } else {
                window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(0, 0);
                }
                dialog.show();
                dialog.getWindow().getDecorView().post(new DialogDismissRunnable(dialog));
                if (window == null) {
                    return dialog;
                }
            }
            //自适应
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return dialog;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        FloatingWindow.InstanceHolder.INSTANCE.scheduleFade();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dim amount of 0 leaves the activity behind fully visible.
        getWindow().setDimAmount(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            // Copies the activity's display cutout mode so the dialog lays out around a notch the
            // same way the activity does. The attributes are rewritten only when the modes differ.
            if (attr.layoutInDisplayCutoutMode != activity.getWindow().getAttributes().layoutInDisplayCutoutMode) {
                attr.layoutInDisplayCutoutMode = activity.getWindow().getAttributes().layoutInDisplayCutoutMode;
                getWindow().setAttributes(attr);
            }
        }
        // No-limits lets the window extend past the screen decorations, and hardware acceleration
        // is requested for web rendering.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webView = new ProgressWebView(getContext(), null);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setViewVisibilty(new WebViewCallback(this));
        setContentView(webView);
        if (!TextUtils.isEmpty(url)) {
            if (webView != null) {
                // The bridge gets a DialogWrapper and a ResponseParser for this dialog and is
                // registered under a decoded name that page script uses. It is added before
                // loadWebUrl so the first loaded page can reach it.
                JsBridge jsBridge = new JsBridge(webView, new DialogWrapper(this));
                jsBridge.setExecCallback(new ResponseParser(this));
                webView.addJavascriptInterface(
                        jsBridge, StringDecoder.decode(new byte[]{}, new byte[]{}));
                webView.loadWebUrl(url, 0, false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first; only when there is none does the dialog take
        // its default back handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Needs onCreate to have run, since webView is null before then. Afterwards the web view is
     * destroyed and must not be used again.
     */
    public void release() {
    webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, new byte[]{}));
    webView.destroy();
    }
}
