/*
 * Shows a web page in a dialog that fills the whole window. setUrl must be called before the
 * dialog is first created, because onCreate reads the url once; with an empty url only the bare
 * layout is shown and no page loads. SdkSession.sdkInitialized is set true when a page load is
 * requested and when the focus-driven redraw thread starts, and set false when back dismisses the
 * dialog. Downloads started by the page are handed to another app through an intent, and a close
 * request from the page dismisses the dialog.
 */
package com.fenterex.lib.views.weidgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;

import com.decoder.StringDecoder;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.ResourceUtils;

/**
 * 加载全屏的 web
 */
public class FullScreenWebDialog extends Dialog {
    
    /**
     * web加载地址
     */
    private String url;
    
    private final Context context;
    private ProgressWebView webView;
    
    public FullScreenWebDialog(Context context) {
        // The dialog theme is resolved at run time from a decoded resource name through
        // ResourceUtils rather than from a compile-time constant.
        super(context, ResourceUtils.getStyle(context,StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.context = context;
    }
    
    /**
     * 提供给返回键发送消息，用于关闭界面
     */
    Handler dismissHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Any message reaching this handler, whatever its code, clears the session flag and
            // dismisses the dialog.
            super.dispatchMessage(msg);
            SdkSession.sdkInitialized = false;
            FullScreenWebDialog.this.dismiss();
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The dismissal is posted with a 100 ms delay after the default back handling, so
        // sdkInitialized ends false even when the default handling has already cancelled a
        // cancelable dialog.
        dismissHandler.sendEmptyMessageDelayed(0, 100);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Padding and size are set before super.onCreate, so the decor has no inset and the window
        // spans the full width and height.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        // The inflater is fetched by a decoded service name, and the layout is inflated without a
        // parent, so the full-size params given to setContentView below decide its size.
        LayoutInflater inflater =(LayoutInflater) getContext()
                .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        contentView = inflater.inflate(ResourceUtils.getLayout(context, StringDecoder.decode(new byte[]{}, new byte[]{})), null);
        if (!TextUtils.isEmpty(url)) {
            webView = contentView.findViewById(ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
            DownloadListener downloadListener = new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Each download is handed to the system as an intent built from a decoded
                    // action and the download URL. Any failure, such as no app able to handle it,
                    // is only logged.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), uri);
                        getContext().startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };
            webView.setDownloadListener(downloadListener);
            webView.setDialog(this);
            webView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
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
                    dismiss();
                }
                
                @Override
                public void getWebTitle(String webTitle) {
                    
                }
            });
            if(webView!=null){
                webView.setWebViewLoadUrl(url);
            }
            // The flag is raised only when a url was set, and only after its load was requested.
            SdkSession.sdkInitialized = true;
        }
        setContentView(contentView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time focus returns, the previous redraw thread is interrupted and a new one
        // started, so an older loop is told to stop before its replacement runs.
        if (hasFocus) {
            if (invalidateThread != null) invalidateThread.interrupt();
            invalidateThread = new Thread(new InvalidateRunnable());
            invalidateThread.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Interrupting here ends the redraw loop when the dialog stops; otherwise the thread would
        // keep posting invalidations.
        if (invalidateThread != null) invalidateThread.interrupt();
    }
    
    /**
     * Redraws the content view about every 100 ms from a worker thread; postInvalidate queues the
     * redraw on the UI thread. An interrupt during sleep is caught and re-set so the loop test
     * sees it, and one last invalidate is still posted before the loop exits.
     */
    class InvalidateRunnable implements Runnable {
        @Override
        public void run() {
            SdkSession.sdkInitialized = true;
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                contentView.postInvalidate();
            }
        }
    }
    
    View contentView;
    private Thread invalidateThread;
    
    /**
     * Titles are ignored, so this dialog never shows one.
     */
    @Override
    public void setTitle(CharSequence title) {
    
    }
    
    /**
     * Only takes effect before onCreate; a url set later is stored but never loaded.
     */
    public void setUrl(String url) {
        this.url = url;
    }
}
