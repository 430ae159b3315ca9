/*
 * A 350 dp wide dialog holding a web view, a close button and a title view, each found in a layout
 * by a decoded id name. The url may arrive before or after onCreate: while the web view is absent,
 * loadUrl only stores it, and onCreate then loads any stored non-empty url with 50 passed to
 * loadWebUrl. Back steps through the web history. Only the close button or back closes the dialog,
 * because touches outside are ignored.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.JsBridge;
import com.fenterex.lib.utils.ResourceUtils;

/**
 * 用于加载web
 */

public class WebViewDialog extends Dialog implements View.OnClickListener {
    
    /**
     * web
     */
    ProgressWebView webView;
    /**
     * 关闭按钮
     */
    private Button closeButton;
    TextView titleView;
    
    private View contentView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayout(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), null, false);
        webView = contentView.findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        closeButton = contentView.findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        closeButton.setOnClickListener(this);
        //设置标题
        titleView = contentView.findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // The bridge, cache settings and callback are attached only when the layout provides the
        // web view.
        if (webView != null) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setUseWideViewPort(false);
            webView.addJavascriptInterface(
                    new JsBridge(webView,
                            new DialogController(this)), StringDecoder.decode(new byte[]{}, new byte[]{}));
            webView.setViewVisibilty(new WebViewCallback2(this));
        }
        // Loads a url stored by loadUrl before creation. This step uses webView without the null
        // check above.
        if (!TextUtils.isEmpty(url)) {
            webView.loadWebUrl(url, 50,false);
        }
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        // The width is converted from 350 dp to pixels, so it scales with screen density; the
        // height follows the content.
        if (getWindow() != null) {
            getWindow().setLayout(DensityUtils.dp2px(getContext(), 350.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    
    
    public WebViewDialog(Context context) {
        super(context, ResourceUtils.getStyle(context,StringDecoder.decode(new byte[]{}, new byte[]{})));
        
    }
    
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else{
            super.onBackPressed();
        }
    }
    
    
    
    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        }
    }
    
    /**
     * web地址
     */
    private String url;
    
    public void loadUrl(String url) {
        if (webView != null) {
            // Repeating the current url or passing an empty one does nothing. A new url clears
            // history before loading and becomes the stored current url.
            if (!TextUtils.isEmpty(url) && !url.equals(this.url)) {
                webView.setNeedClearHistory(true);
                webView.loadWebUrl(url, 0, false);
                this.url = url;
            }
        } else {
            // Before onCreate, the url is only stored, even when empty. onCreate later loads it
            // only if it is non-empty.
            this.url = url;
        }
        
    }
    
    
    
    
}
