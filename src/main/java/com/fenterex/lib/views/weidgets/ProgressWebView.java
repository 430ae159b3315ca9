/*
 * Hosts web pages in a WebView that shows a thin load-progress bar, lets page scripts call into
 * the app through @JavascriptInterface bridges, and pushes app events back into the page as
 * evaluated script. Bridge calls, broadcasts and client callbacks turn into messages for one
 * main-looper Handler, which reloads the page, shows an error panel, opens a web dialog, reports a
 * payment, or closes the page and finishes the host activity. Broadcast intents that this class
 * sends to its own package come back through a receiver and are turned into script calls by
 * sendJsEvent. Call loadWebUrl or setWebViewLoadUrl after construction to start loading, and
 * destroy to unregister the receiver and the LSCore listener.
 */
package com.fenterex.lib.views.weidgets;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.fenterex.AppConfig;
import com.fenterex.BackgroundDispatcher;
import com.fenterex.DensityUtils;
import com.fenterex.ResponseChecker;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.ResourceUtils;
import com.decoder.StringDecoder;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class ProgressWebView extends WebView {

    /**
     * Loaded by showErrorView whenever the error panel is built without custom button text.
     */
    public static final String actionOpenUrl = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * The five jsEvent constants serve twice: as intent actions that the broadcast helpers send,
     * and as the only event names that sendJsEvent maps to a script key.
     */
    public static final String jsEventZero = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String jsEventOne = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String jsEventTwo = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String jsEventThree = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String jsEventFour = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Registered in the constructor and unregistered in destroy. Each broadcast action is turned
     * into one sendJsEvent call: one action carries an int extra (0 when absent) passed as its
     * decimal string, one carries a single string extra, one carries a key and a value, and any
     * other action is forwarded with no data.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                int code = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                // The int is passed as text because sendJsEvent only takes strings; a missing
                // extra gives "0".
                sendJsEvent(ProgressWebView.this, action, ""+code);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String message = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sendJsEvent(ProgressWebView.this, action, message);
            } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String key = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String value = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sendJsEvent(ProgressWebView.this, action, key, value);
            } else {
                // sendJsEvent ignores any action that is not one of the five jsEvent constants, so
                // an unmatched action here produces no script.
                sendJsEvent(ProgressWebView.this, action);
            }
        }
    };
    private final Context context;
    private final ProgressBar progressBar;
    Dialog dialog;
    public String url;
    /**
     * Replaced in shouldOverrideUrlLoading depending on which prefix the intercepted URL had, and
     * read by paycallback when it logs a purchase.
     */
    private String purchaseInfo = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Added to LSCore in the constructor and removed in destroy. A successful login (code 0) and
     * every logout are rebroadcast within the app package, so they can reach receivers such as
     * this view's own.
     */
    private final LSListener lsListener = new LSListener() {
        @Override
        public void init(int code, String msg) {

        }

        @Override
        public void login(int code, String msg) {
            if (code == 0) {
                sendBroadcastAction(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }

        @Override
        public void logout() {
            sendBroadcastAction(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        @Override
        public void exit() {

        }

        @Override
        public void paySuccess(int code, String msg) {

        }

        @Override
        public void payCancel() {

        }
    };

    private ViewVisibilityCallback viewVisibilityCallback;

    /**
     * Created lazily once; its click removes the error panel and queues message 0 to reload url.
     */
    private View.OnClickListener errorViewClickListener;
    private ButtonPanelView errorLayout;
    /**
     * One-shot flag, consumed by doUpdateVisitedHistory after the next navigation.
     */
    private boolean clearHistoryPending = false;
    /**
     * Reset to false by loadWebUrl and set to true by onLoadResource when a resource is sent to an
     * outside app. While true, message -1 no longer shows the error panel.
     */
    private boolean errorHandled = false;
    private FileChooserCallback fileChooserCallback;


    public ProgressWebView(Context context) {
        this(context, null);
    }

    /**
     * Starts an activity for url with a fixed intent action, using the view's own context. Both
     * callers wrap this in try/catch and show a toast when the activity cannot be started.
     */
    static void openInBrowser(ProgressWebView webView, String url) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.setData(Uri.parse(url));
        webView.context.startActivity(intent);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface", "JavascriptInterface"})
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The horizontal bar is 3 dp high and sits at (0,0) in AbsoluteLayout coordinates.
        // onScrollChanged moves it to the scroll offset so it stays at the visible top.
        Drawable progressDrawable = ResourceUtils.getDrawable2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(progressDrawable);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 3.0F), 0, 0));
        addView(progressBar);
        setWebViewClient(new PageWebViewClient());
        // The subclass adds progress, title and file-chooser handling on top of
        // ConsoleChromeClient's console-error reporting.
        setWebChromeClient(new ConsoleChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again, so a second load
                // brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(GONE);
                } else {
                    if (progressBar.getVisibility() == GONE)
                        progressBar.setVisibility(VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (viewVisibilityCallback != null) {
                    viewVisibilityCallback.getWebTitle(title);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // With a callback set, the request is always reported as handled and the callback
                // owns filePathCallback. Without one, the default WebChromeClient behaviour
                // applies.
                if (fileChooserCallback != null) {
                    fileChooserCallback.handleFileChooser(webView, filePathCallback, fileChooserParams);
                    return true;
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }
        });
        // Transparent background lets the parent show through until the page paints.
        setBackgroundColor(Color.TRANSPARENT);

        WebSettings webSetting = getSettings();
        webSetting.setSupportZoom(false);
        webSetting.setAllowContentAccess(true);
        // LOAD_NO_CACHE is what makes the handler's reload (message 0) take the plain loadUrl
        // branch, unless the cache mode is changed later.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setAllowFileAccess(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setAppCacheMaxSize(16 * 1024 * 1024); //16m
        webSetting.setAppCachePath(context.getApplicationContext().getCacheDir().getAbsolutePath());
        webSetting.setAppCacheEnabled(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        setDownloadListener(new DownloadStarter());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowFileAccessFromFileURLs(true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        this.setFadingEdgeLength(0);

        // Scripts in the page reach PageJsBridge under a fixed name. Interfaces added here show up
        // from the first page load.
        addJavascriptInterface(new PageJsBridge(getContext()), StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Looks up a class by name and calls its static method taking (WebView, String) with this
        // view and null. A non-null result is exposed as a second script interface. Any failure,
        // such as a missing class or method, is swallowed, so the view still works without it.
        try {
            Class clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Class<?> paramTypes[] = new Class[2];
            paramTypes[0] = WebView.class;
            paramTypes[1] = String.class;
            Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), paramTypes);
            Object object = method.invoke(null, this, null);
            if (object != null) {
                addJavascriptInterface(object, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } catch (Exception ignored) {

        }

        // Five actions are registered; the receiver's branches decide how extras are read for
        // each.
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        getContext().registerReceiver(receiver, filter);
        // Must stay paired with removeCallback in destroy, or LSCore keeps a reference to this
        // view after it is destroyed.
        LSCore.getInstance().addCallback(lsListener);
    }

    /**
     * setPackage limits delivery to receivers in this app; a null context is ignored.
     */
    public static void sendBroadcastAction(Context context, String action) {
        if (context == null) return;
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Builds an argument list from dataArray and runs a script whose function key depends on
     * event. Each item is JSON-quoted and has single quotes escaped, then its surrounding double
     * quotes are dropped. For example, it's becomes "it's" after quote, then "it\'s", and it\'s is
     * appended. Each item also adds fixed separator text, and the final character of the builder
     * is removed to drop the trailing separator. With no items the builder stays empty and nothing
     * is removed.
     */
    static void sendJsEvent(ProgressWebView webView, String event, String... dataArray) {
        StringBuilder builder = new StringBuilder();
        for (String s : dataArray) {
            if (s == null) s = "";
            s = JSONObject.quote(s).replace("'", "\\'");
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(s, 1, s.length() - 1);
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Only trims when at least one item was appended, so an empty dataArray does not throw.
        if (builder.length() > 0) builder.deleteCharAt(builder.length() - 1);
        String key;
        // Only the five jsEvent constants produce a key. Any other event returns without touching
        // the page.
        if (event.equals(jsEventZero)) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{62, -4});
        } else if (event.equals(jsEventOne)) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{-1, 47});
        } else if (event.equals(jsEventTwo)) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{-84, 109});
        } else if (event.equals(jsEventThree)) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{5, -50});
        } else if (event.equals(jsEventFour)) {
            key = StringDecoder.decode(new byte[]{}, new byte[]{-118, 78});
        } else {
            return;
        }
        // The key goes in twice: once wrapped by quoteForJs and once as it is. The script's result
        // is discarded (null callback).
        webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}) + quoteForJs(key) + key +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + builder + StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * The three broadcast helpers build intents for jsEventTwo, jsEventThree and jsEventFour,
     * restricted to this app's package, each with the extras the receiver reads for one case. All
     * three do nothing when context is null.
     */
    public static void broadcastCode(Context context, int code) {
        if (context == null) return;
        Intent intent = new Intent(jsEventTwo);
        intent.setPackage(context.getPackageName());
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), code);
        context.sendBroadcast(intent);
    }

    public static void broadcastMessage(Context context, String message) {
        if (context == null) return;
        Intent intent = new Intent(jsEventThree);
        intent.setPackage(context.getPackageName());
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
        context.sendBroadcast(intent);
    }

    public static void broadcastPair(Context context, String key1, String value1) {
        if (context == null) return;
        Intent intent = new Intent(jsEventFour);
        intent.setPackage(context.getPackageName());
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), key1);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), value1);
        context.sendBroadcast(intent);
    }

    /**
     * Wraps s in fixed prefix and suffix text so it can be placed into generated script.
     */
    private static String quoteForJs(String s) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + s + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void destroy() {
        // After the WebView is destroyed, pending handler messages are dropped so a delayed reload
        // or close does not run against a dead view.
        super.destroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        try {
            // Unregistering twice or without registering throws IllegalArgumentException; it is
            // caught so destroy always reaches removeCallback.
            getContext().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LSCore.getInstance().removeCallback(lsListener);
    }

    /**
     * Lazily creates one error panel and reuses it; showErrorView attaches it at most once at a
     * time.
     */
    public ButtonPanelView getErrorLayout() {
        if (errorLayout == null) {
            errorLayout = new ButtonPanelView(getContext());
        }
        return errorLayout;
    }

    /**
     * Host hooks: backToHome runs when a resource is sent to an outside app, getWebTitle on each
     * page title, closeWeb when the page asks to close or the URL is empty, and setVisible or
     * setGone from onPageFinished depending on back history and URL.
     */
    public interface ViewVisibilityCallback {
        void backToHome();

        void getWebTitle(String title);

        void closeWeb();

        void setVisible();

        void setGone();
    }

    public View.OnClickListener getErrorViewClickListener() {
        if (errorViewClickListener == null) {
            errorViewClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FrameLayout errorLayout = getErrorLayout();
                    // isShown is only true while attached and visible, so the panel is removed
                    // only if it is on screen before the reload is queued.
                    if (errorLayout.isShown()) {
                        ((ViewGroup) errorLayout.getParent()).removeView(errorLayout);
                    }
                    handler.sendEmptyMessage(0);
                }
            };
        }
        return errorViewClickListener;
    }

    public void setFileChooserCallback(FileChooserCallback fileChooserCallback) {
        this.fileChooserCallback = fileChooserCallback;
    }

    /**
     * When set, onShowFileChooser hands every request to this callback and reports it as handled.
     * The implementation must eventually call filePathCallback.onReceiveValue, because the WebView
     * waits for that answer.
     */
    public interface FileChooserCallback {
        /**
         * execute file chooser actions.
         *
         * @param webView the webView that launch the file chooser intent.
         * @param filePathCallback store the callback value
         * @param fileChooserParams includes params for file chooser
         * @return a result that the web view does not use; the request counts as handled either way
         */
        boolean handleFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    /**
     * Takes effect on the next history update, when doUpdateVisitedHistory clears the back list
     * once.
     */
    public void setNeedClearHistory(boolean needClearHistory) {
        this.clearHistoryPending = needClearHistory;
    }

    /**
     * Set by the host. closeAndFinish finishes it when it is not null and not already finishing.
     */
    private Activity activity;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // WebView is an AbsoluteLayout, so the bar's x and y are set to the scroll offset (l, t),
        // which keeps it pinned to the visible top edge of the content.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        try {
            // Passes the new window visibility int to a script function whose name is quoted with
            // quoteForJs. For example, View.GONE is formatted as 8. A fixed locale keeps the %d
            // output the same on every device; script failures are only logged.
            evaluateJavascript(String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), quoteForJs(StringDecoder.decode(new byte[]{}, new byte[]{})), visibility), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Methods here are called by page scripts on a WebView thread that is not the main thread, so
     * anything touching UI or the host is posted to handler. Name, version and device id are
     * looked up once and cached; an empty result is looked up again on the next call.
     */
    public class PageJsBridge {
        private final Context context;
        private String gameName;
        private String version;
        private String deviceId;

        public PageJsBridge(Context context) {
            this.context = context;
        }

        /**
         * Token and refer are not cached, so each call reads the current value.
         */
        @JavascriptInterface
        public String gettoken() {
            return GameCore.getToken(context);
        }

        @JavascriptInterface
        public String getrefer() {
            return SdkSession.resolveRefer(context);
        }

        @JavascriptInterface
        public String getgamename() {
            if (TextUtils.isEmpty(gameName)) {
                gameName = DeviceUtils.getAppName(context);
            }
            return gameName;
        }

        @JavascriptInterface
        public String getversion() {
            if (TextUtils.isEmpty(version)) {
                version = DeviceUtils.getAppVersionName(context);
            }
            return version;
        }

        @JavascriptInterface
        public String getdev() {
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = DeviceUtils.getDeviceId(context);
            }
            return deviceId;
        }

        /**
         * Expects a JSON object. A missing status field gives -1 and a missing order id gives "".
         * Status 0 logs a purchase with the purchaseInfo chosen earlier in
         * shouldOverrideUrlLoading. Every parsed call then posts message 5, which reports the
         * result and closes the page. Unparseable data is only logged, and nothing is posted.
         */
        @JavascriptInterface
        public void paycallback(String data) {
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + data;
            try {
                JSONObject json = new JSONObject(data);
                int islogin = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                String orderid = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                if (islogin == 0) {
                    ActionLogImp.logPurchase(getContext(), purchaseInfo);
                }
                // obtainMessage ties the message to handler; the bundle keys must match the ones
                // case 5 reads, or the handler falls back to -2 and its default text.
                Message msg = handler.obtainMessage(5);
                msg.getData().putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), islogin);
                msg.getData().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), orderid);
                msg.sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void closecurrnetwindow(String data) {
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + data;
            try {
                JSONObject jsonObject = new JSONObject(data);
                // getString throws when the key is missing, so such data is logged and the page
                // stays open. Messages 3 and 4 are handled alike: both close the page and finish.
                String ckey = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (ckey.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(3);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showWebDialog(String data) {
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + data;
            try {
                // The URL must be a string field; the dialog itself is opened on the main thread
                // by message 2.
                String url = new JSONObject(data).getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                handler.obtainMessage(2, url).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * roleId starts from the stored value. A non-empty server id updates the account with the
         * server id as role id and becomes roleId. A later role-id field overrides it and requires
         * a role-type field, or getString throws and the rest is skipped. For example, a server id
         * of s1 with no role-id field calls updateAccount(context, s1, s1, name, type) and leaves
         * roleId as s1. One scene value returns right after the role name is saved; another stores
         * roleId and sets SdkSession.networkReady.
         */
        @JavascriptInterface
        public void updateInfo(String data) {
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + data;
            String scene = "";
            String roleName = "";
            String serverId = "";
            String roleType = "";
            try {
                String roleId = DensityUtils.getRoleId(context);
                JSONObject jsonObject = new JSONObject(data);
                if (!jsonObject.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    scene = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                if (!jsonObject.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    roleName = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                if (!jsonObject.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    serverId = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!serverId.equals("")) {
                        // The role type is read only when its field is present and not JSON null,
                        // otherwise it stays "".
                        roleType = jsonObject.isNull(StringDecoder.decode(new byte[]{}, new byte[]{})) ? roleType : jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ResponseChecker.updateAccount(context, serverId, serverId, roleName, roleType);
                        roleId = serverId;
                    }
                }
                if (!jsonObject.isNull(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    roleId = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    roleType = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!roleId.equals("")) {
                        ResponseChecker.updateAccount(context, serverId, roleId, roleName, roleType);
                    }
                }

                // Saved for every parsed call, before the scene checks, so it is written even when
                // the method returns early.
                DensityUtils.setRoleName(context, roleName);
                if (scene.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return;
                }
                if (scene.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    DensityUtils.saveRoleId(context, roleId);
                    SdkSession.networkReady = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setViewVisibilty(ViewVisibilityCallback viewVisibilityCallback) {
        this.viewVisibilityCallback = viewVisibilityCallback;
    }

    /**
     * Shorthand for a 200 ms delayed load with the SDK bridge injected.
     */
    public void setWebViewLoadUrl(String url) {
        loadWebUrl(url, 200, true);
    }

    /**
     * Routes navigation events: some URLs go to outside apps, load errors become handler messages,
     * and the back history and error panel are tidied as pages change.
     */
    private final class PageWebViewClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // Clearing here, after the new entry has been recorded, leaves only the current page
            // in the back list. The flag is reset first so only one navigation is affected.
            if (clearHistoryPending) {
                clearHistoryPending = false;
                clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
            // A resource with this prefix is never loaded in the view. errorHandled stops the
            // panel from appearing for the failure this produces, the host is sent back home, and
            // the URL goes to an outside app; a toast shows when that fails.
            if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                errorHandled = true;
                if (viewVisibilityCallback != null) {
                    viewVisibilityCallback.backToHome();
                }
                try {
                    openInBrowser(ProgressWebView.this, url);
                } catch (Exception e) {
                    Toast.makeText(view.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
            if (!canGoBack()) {  //不能后退时候隐藏导航栏操作按钮
                if (viewVisibilityCallback != null) {
                    viewVisibilityCallback.setGone();
                }
            } else {
                try {
                    // With back history present, the host's buttons show except on the listed
                    // archive, bundle and token pages. AppConfig values that are null make
                    // contains throw, which the catch below absorbs, leaving the buttons as they
                    // were.
                    if (viewVisibilityCallback != null && !url.contains(AppConfig.archivePathA) && !url.contains(AppConfig.bundlePathE) && !url.contains(AppConfig.bundlePathF) && !url.equals(AppConfig.tokenPathSuffix)) {
                        viewVisibilityCallback.setVisible();
                    } else {
                        if (viewVisibilityCallback != null) {
                            viewVisibilityCallback.setGone();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
            super.onPageStarted(view, url, favicon);
            // A new load removes a panel left from a previous failure so it does not cover the new
            // page.
            if (errorLayout != null && errorLayout.isShown()) {
                ((ViewGroup) errorLayout.getParent()).removeView(errorLayout);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Limited to releases before M, since on newer releases the WebResourceRequest
            // overload handles errors and its super call can also land here; this way each failure
            // is queued once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + failingUrl +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + description;
                handler.obtainMessage(-1, errorCode, 0, description).sendToTarget();
            }
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + request.getUrl() +
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getDescription();
            // Subresource failures such as images or scripts are ignored. Only a failed main
            // document shows the panel.
            if (request.isForMainFrame()) {
                handler.obtainMessage(-1, error.getErrorCode(), 0, error.getDescription().toString()).sendToTarget();
            }
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            // Passes button text and a listener, so the panel gets a custom button instead of the
            // reload path. Inside the listener, handler is the SslErrorHandler parameter, not the
            // field: the click removes the panel and cancels the load, and the certificate is
            // never accepted.
            showErrorView(error.getPrimaryError(), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FrameLayout errorLayout = getErrorLayout();
                    if (errorLayout.isShown()) {
                        ((ViewGroup) errorLayout.getParent()).removeView(errorLayout);
                    }
                    handler.cancel();
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String logMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + url;
            // For either prefix, a default toast text is chosen, then replaced together with
            // purchaseInfo according to which prefix matched. The URL is handed to an outside app,
            // and true stops the WebView from loading it. Other URLs fall through to the default,
            // which loads them in place.
            if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})))  {
                String msg = StringDecoder.decode(new byte[]{}, new byte[]{63, -46});
                if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    purchaseInfo = StringDecoder.decode(new byte[]{}, new byte[]{});
                    msg = StringDecoder.decode(new byte[]{}, new byte[]{116, -82});
                } else if (url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    purchaseInfo = StringDecoder.decode(new byte[]{}, new byte[]{});
                    msg = StringDecoder.decode(new byte[]{}, new byte[]{117, -27});
                }
                try {
                    openInBrowser(ProgressWebView.this, url);
                } catch (Exception e) {
                    Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Stores url, clears errorHandled, optionally injects the SDK bridge, then posts message 0 so
     * the handler loads after delayTime ms. The bridge is added before the load because an
     * injected interface only appears in scripts from the next page load on. Each call with
     * injectSdk true adds a new bridge under the same name.
     */
    public void loadWebUrl(String url, int delayTime, boolean injectSdk) {
        this.url = url;
        this.errorHandled = false;
        if (injectSdk) {
            addJavascriptInterface(new com.fenterex.lib.utils.JsBridge(this, new com.fenterex.lib.utils.JsBridge.DialogControl() {
                @Override
                public void setCancelable(int value) {

                }

                @Override
                public void show() {

                }

                @Override
                public void dismiss() {
                    // Only dismiss does anything; the host's closeWeb decides how the page closes.
                    if (viewVisibilityCallback != null) {
                        viewVisibilityCallback.closeWeb();
                    }
                }
            }), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        handler.sendEmptyMessageDelayed(0, delayTime);
    }

    /**
     * Does nothing while the panel already has a parent, so repeated errors cannot add it twice.
     * The title combines a string resource with the error code and message. Without buttonText the
     * panel offers reload and loads actionOpenUrl beneath it; with buttonText it uses the caller's
     * listener, and its action closes the page via message 3.
     */
    private void showErrorView(int error, String message, @Nullable String buttonText, @Nullable View.OnClickListener listener) {
        ButtonPanelView errorLayout = getErrorLayout();
        if (errorLayout.getParent() == null) {
            errorLayout.setTitle(getContext().getString(ResourceUtils.getStringId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), StringDecoder.decode(new byte[]{}, new byte[]{}) + error + StringDecoder.decode(new byte[]{}, new byte[]{}) + message));
            if (buttonText == null) {
                errorLayout.setMessage(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), getErrorViewClickListener())
                        .setActionListener(null);
                loadUrl(actionOpenUrl);
            } else {
                errorLayout.setMessage(buttonText, listener).setActionListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(3);
                    }
                });
            }
            this.addView(errorLayout);
        }
    }

    /**
     * Clears the SDK initialized flag, dismisses the given dialog if any, then finishes the host
     * activity unless it is already finishing. A null activity only skips the finish.
     */
    public void closeAndFinish(Dialog dialog) {
        SdkSession.sdkInitialized = false;
        if (dialog != null) {
            dialog.dismiss();
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Runs on the main looper so bridge calls, client callbacks and delayed loads all act on the
     * UI thread. -1 shows a load error unless errorHandled is set, 0 loads url, 2 opens a web
     * dialog, and 5 reports a payment and then closes like 3 and 4. Only the cases that break
     * (empty url, 3, 4, 5) reach closeAndFinish; the others return.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    setOnTouchListener(null);
                    if (!errorHandled) {
                        showLoadError(msg.arg1, (String) msg.obj);
                    }
                    return;
                case 0:  //重新加载
                    setOnTouchListener(null);
                    // An empty URL cannot be loaded, so the page is closed and, through the break,
                    // the activity is finished.
                    if (TextUtils.isEmpty(url)) {
                        Toast.makeText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_SHORT).show();
                        if (viewVisibilityCallback != null)
                            viewVisibilityCallback.closeWeb();
                        break;
                    }
                    if (DensityUtils.isNetworkAvailable(context)) {
                        int cacheMode = getSettings().getCacheMode();
                        // WebSettings.LOAD_DEFAULT is -1, so the extra header is sent only in the
                        // default cache mode. With the constructor's LOAD_NO_CACHE (value 2) the
                        // plain loadUrl runs.
                        if (cacheMode != -1 && cacheMode != WebSettings.LOAD_DEFAULT) {
                            loadUrl(url);
                        } else {
                            loadUrl(url, Collections.singletonMap(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                        }
                        return;
                    }
                    // With no network, the panel is shown right away with ERROR_CONNECT instead of
                    // waiting for the WebView to fail.
                    showLoadError(WebViewClient.ERROR_CONNECT, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                case 2:
                    DensityUtils.openWebDialog(context, (String) msg.obj);
                    return;
                case 5: {
                    // Defaults of -2 and a fixed text apply when the bundle lacks the keys that
                    // paycallback writes.
                    int code = msg.getData().getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -2);
                    String message = msg.getData().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    CoreData.getInstance().getListener().paySuccess(code, message);
                }
                // after reporting the payment the page is closed as well
                case 3:
                case 4:
                    if (viewVisibilityCallback != null)
                        viewVisibilityCallback.closeWeb();
                    break;
                default:
                    return;
            }
            closeAndFinish(dialog);
        }
    };

    /**
     * Error panel with the reload button and no custom action.
     */
    private void showLoadError(int error, String message) {
        showErrorView(error, message, null, null);
    }

    /**
     * Each download is handed to another app as an intent with a fixed action and the download
     * URL; the other arguments are not used.
     */
    private class DownloadStarter implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), uri);
            getContext().startActivity(intent);
        }
    }

    /**
     * Error-level console messages are reported only when CoreData has a context. The message,
     * source id and line number go into a map, which is sent as its toString text; other levels
     * are only passed to the default handler.
     */
    public static class ConsoleChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR && CoreData.getInstance().getContext() != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), consoleMessage.message());
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), consoleMessage.sourceId());
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + consoleMessage.lineNumber());
                BackgroundDispatcher.getInstance().sendData(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), null, map.toString());
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

}
