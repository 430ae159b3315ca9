/*
 * Light-themed popup built entirely in code: a title, a bordered ProgressWebView and a confirm
 * button inside a rounded white panel. Callers pass content through updateContent, which stores
 * the title and URL, pushes them to the views if those exist, reloads only when the URL changes,
 * and shows the dialog. The first show runs onCreate, which applies the stored values. show then
 * sizes the window to 70% of the screen height in portrait, or 70% of the width otherwise, with a
 * 9:16 ratio, replacing the MATCH_PARENT layout set in onCreate.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.ResourceUtils;

// 应用内Web弹窗
public class WebPopupDialog extends Dialog {

    private ProgressWebView webView;
    TextView titleView;

    private String title;
    private String url;

    /**
     * An empty title or URL leaves the previous value in place. Example: calling twice with the
     * same URL does not reload the page the second time, but it still calls show. Before onCreate
     * the views are null, so title and url are only stored here and filled into the views in
     * onCreate.
     */
    public void updateContent(String title, String url) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            if (titleView != null) {
                titleView.setText(title);
            }
        }
        if (!TextUtils.isEmpty(url) && !url.equals(this.url)) {
            this.url = url;
            if (webView != null) {
                webView.setNeedClearHistory(true);
                webView.loadWebUrl(url, 0, true);
            }
        }
        show();
    }

    public WebPopupDialog(@NonNull Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web history first, and the dialog closes only when there is no
        // page to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background lets the rounded corners of the white panel drawn
        // below show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        // The 12 dp value serves both as the panel's padding and as the top and bottom margin
        // around the web frame.
        int margin = DensityUtils.dpToPx(getContext(), 12);
        linearLayout.setPadding(margin, margin, margin, margin);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(DensityUtils.dpToPx(getContext(), 6));
        bgDrawable.setColor(Color.WHITE);
        linearLayout.setBackground(bgDrawable);
        setContentView(linearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        titleView = new TextView(getContext());
        titleView.setTextSize(16);
        titleView.setTextColor(Color.DKGRAY);
        titleView.setIncludeFontPadding(false);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        linearLayout.addView(titleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        webView = new ProgressWebView(getContext(), null);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setUseWideViewPort(false);
        // Any title reported through getWebTitle replaces the text in titleView, including a title
        // set by updateContent.
        webView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
            @Override
            public void setVisible() {
            }

            @Override
            public void setGone() {
            }

            @Override
            public void closeWeb() {
                dismiss();
            }

            @Override
            public void backToHome() {

            }

            @Override
            public void getWebTitle(String title) {
                titleView.setText(title);
            }
        });
        GradientDrawable drawable = new GradientDrawable();
        int borderWidth = DensityUtils.dpToPx(getContext(), 1);
        drawable.setStroke(borderWidth, Color.LTGRAY);
        // This corner radius is 8 raw pixels, not converted from dp like the other sizes in this
        // dialog.
        drawable.setCornerRadius(8);
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setBackground(drawable);
        // Padding equal to the stroke width keeps the web view inside the 1 dp border.
        frameLayout.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
        // A height of 0 with weight 1 makes the web frame take all the vertical space left after
        // the title and the button.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        ll.setMargins(0, margin, 0, margin);
        linearLayout.addView(frameLayout, ll);
        frameLayout.addView(webView);
        // A URL stored before creation, for example by the first updateContent, is loaded here.
        if (!TextUtils.isEmpty(url)) {
            webView.loadWebUrl(url, 0, true);
        }
        TextView confirmBtn = new TextView(getContext());
        // The 6 dp rounded background comes from PrivacyPolicyDialog.createStateDrawable, using a
        // color looked up by resource name.
        confirmBtn.setBackground(PrivacyPolicyDialog.createStateDrawable(DensityUtils.dpToPx(getContext(), 6),
                ResourceUtils.getColor2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))));
        confirmBtn.setTextColor(Color.WHITE);
        confirmBtn.setGravity(Gravity.CENTER);
        confirmBtn.setTextSize(15);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        int paddingHorizontal = DensityUtils.dpToPx(getContext(), 36);
        int paddingVertical = DensityUtils.dpToPx(getContext(), 6);
        confirmBtn.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        confirmBtn.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        linearLayout.addView(confirmBtn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window starts at MATCH_PARENT; show later replaces this with the 70% sizing.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void show() {
        // On first use super.show runs onCreate, so the size set below is applied afterwards and
        // overrides the layout set there.
        super.show();
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Example: a 1080x2340 portrait screen gives a height of 1638 and a width of 1638*9/16 =
        // 921 after integer truncation; a 2340x1080 landscape screen gives a width of 1638 and a
        // height of 921.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            p.height = (int) (dm.heightPixels * 0.7f);
            p.width = p.height * 9 / 16;
        } else {
            p.width = (int) (dm.widthPixels * 0.7f);
            p.height = p.width * 9 / 16;
        }
        getWindow().setAttributes(p);
    }
}
