/*
 * Shows a full-screen web page whose URL comes from an intent extra, and reports the outcome
 * through the CoreData listener. It reports paySuccess(-1) when no URL is given, paySuccess(-2)
 * from the tip, from some back presses and from some destructions, and payCancel otherwise on
 * back. The activity is its own web view visibility callback, and it owns a close button and a
 * hidden round tip that the page toggles through NoticeJsBridge. The finished flag, set in
 * finish(), lets onDestroy tell an explicit close from destruction by the system.
 */
package com.fenterex.lib.views.activitys;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterex.DensityUtils;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.decoder.StringDecoder;

public class NoticeActivity extends Activity implements ProgressWebView.ViewVisibilityCallback {

    private ProgressWebView webView;
    private String url;
    private ImageView closeButton;
    /**
     * Package-visible so NoticeJsBridge can toggle it from the page; it starts INVISIBLE.
     */
    TextView tipView;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtils.setupWindow(getWindow());
        // Stays raised for the activity's lifetime and is lowered again in onDestroy.
        SdkSession.hasRoleInfo = true;
        url = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        webView = new ProgressWebView(this, null);
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // An empty or missing URL reports -1 and finishes, but finish() only schedules the close,
        // so the rest of onCreate still builds the buttons.
        if (!TextUtils.isEmpty(url)) {
            webView.setActivity(this);
            if (webView != null) {
                webView.loadWebUrl(url, 0, false);
            }
        } else {
            ToastUtil.toast(this, StringDecoder.decode(new byte[]{}, new byte[]{}));
            CoreData.getInstance().getListener().paySuccess(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            finish();
        }
        closeButton = new ImageView(this);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // END gravity with 24 dp margins pins the button to the top end corner. Adding it to the
        // android.R.id.content frame makes it float over the full-size web view.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END);
        int marginOnButton = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        params.setMargins(marginOnButton, marginOnButton, marginOnButton, marginOnButton);
        FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
        layout.addView(closeButton, params);

        // Routes web view visibility events here; setGone hides the close button and setVisible
        // does nothing, so nothing here shows the button again.
        webView.setViewVisibilty(this);
        // 注册供页面调用的 JS 接口
        webView.addJavascriptInterface(new NoticeJsBridge(this, webView, new NoticeCloseCallback(this)), StringDecoder.decode(new byte[]{}, new byte[]{}));

        tipView = new TextView(this);
        tipView.setText(ResourceUtils.getString2(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        tipView.setTextSize(15);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(ResourceUtils.getColor2(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // 0.8 * 255 truncates to 204, so the round background is about 80 % opaque.
        bg.setAlpha((int) (.8F * 0xff));
        tipView.setBackground(bg);
        tipView.setTextColor(Color.WHITE);
        tipView.setVisibility(View.INVISIBLE);
        tipView.setGravity(Gravity.CENTER);
        // Gives 4 dp of padding; the tip's margins use twice that, 8 dp from the bottom end
        // corner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        tipView.setPadding(padding, padding, padding, padding);
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.setMargins(padding * 2, padding * 2, padding * 2, padding * 2);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreData.getInstance().getListener().paySuccess(-2, StringDecoder.decode(new byte[]{}, new byte[]{}));
                finish();
            }
        });
        // Posted to run after the view has been measured: copying the measured width into the
        // height turns the oval background into a circle.
        tipView.post(new Runnable() {
            @Override
            public void run() {
                tipView.setHeight(tipView.getMeasuredWidth());
            }
        });
        addContentView(tipView, params);
    }

    @Override
    public void finish () {
        // Marked before super.finish() so that onDestroy, which runs later, sees it.
        finished = true;
        super.finish();
    }

    @Override
    public void getWebTitle (String title) {
    }

    @Override
    public void closeWeb () {
        finish();
    }

    @Override
    public void setVisible () {

    }

    @Override
    public void setGone () {
        if (closeButton != null) {
            closeButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void backToHome () {

    }

    @Override
    public void onBackPressed() {
        // Holds the page currently shown, not the launch URL kept in the field of the same name.
        String url = webView.getUrl();
        // Steps back through history unless the current page equals the decoded constant; on that
        // page, back ends the activity instead.
        if (webView != null && webView.canGoBack() && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(url)) {
            webView.goBack();
            return;
        }
        // Leaving from any other page reports paySuccess(-2), and leaving from that page reports
        // payCancel; super.onBackPressed then closes the activity.
        if (webView != null && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(url)) {
            CoreData.getInstance().getListener().paySuccess(-2, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            CoreData.getInstance().getListener().payCancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
        SdkSession.hasRoleInfo = false;
        if (!finished) {
            // The -2 callback is sent only when the app's launcher activity uses singleTask launch
            // mode. With any other mode, or null launcher info, a destruction without finish()
            // reports nothing.
            ActivityInfo info = DeviceUtils.getLauncherActivityInfo(this);
            if (info != null && info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                // 未经 finish 而被销毁时补发回调
                CoreData.getInstance().getListener().paySuccess(-2, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Zero animation resources turn off the transition played as this activity leaves the
        // foreground.
        overridePendingTransition(0, 0);
    }
}
