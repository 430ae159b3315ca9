package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.lib.http.DeviceReporter;
import com.fenterex.lib.utils.AccountStore;
import com.fenterex.lib.utils.ResourceUtils;

/**
 * 自动登录提示条：顶部滑入，显示正在登录的账号，点击“切换账号”取消并打开登录页
 */
public class PrivacyPolicyDialog2 extends Dialog {

    private String account;
    private String password;
    StatusBar contentLayout;
    long showStartTime;
    // 1 登录成功，2 登录失败或取消，3 开始登录
    final Handler handler = new DialogHandler(this, Looper.getMainLooper());

    public PrivacyPolicyDialog2(Context context) {
        super(context, ResourceUtils.getStyle(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        contentLayout = new StatusBar(getContext());
        contentLayout.actionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(2);
            }
        });
        setContentView(contentLayout, new ViewGroup.LayoutParams(DensityUtils.dpToPx(getContext(), 320), DensityUtils.dpToPx(getContext(), 44)));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            window.setWindowAnimations(ResourceUtils.getStyle(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
    }

    @Override
    public void show() {
        handler.removeCallbacksAndMessages(null);
        super.show();
        contentLayout.actionLabel.setEnabled(true);
        contentLayout.messageView.setText(String.format(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), account));
        showStartTime = System.currentTimeMillis();
        handler.sendEmptyMessage(3);
    }

    public PrivacyPolicyDialog2 setAccount(String account) {
        this.account = account;
        return this;
    }

    public PrivacyPolicyDialog2 setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public StatusBar getStatusBar() {
        return contentLayout;
    }

    static void startLogin(PrivacyPolicyDialog2 dialog, Context context, String account, String password) {
        DeviceReporter.getInstance().accountLogin(context, account, password, true, new ResponseCallback(dialog, context, account, password));
    }

    // 自动登录失败：提示条显示原因，并忘记这个账号保存的登录信息
    static void handleLoginFailure(PrivacyPolicyDialog2 dialog, String message, Context context, String account) {
        if (dialog.contentLayout != null) {
            dialog.contentLayout.messageView.setText(message);
        }
        AccountStore.removeAccount(context, account);
        if (account != null && account.equals(DensityUtils.getAccount(context))) {
            DensityUtils.setAccount(context, "");
            DensityUtils.setPassword(context, "");
        }
    }

    class StatusBar extends RelativeLayout {
        TextView actionLabel;
        private TextView messageView;

        public StatusBar(Context context) {
            super(context);
            init();
        }

        private void init() {
            setBackground(ResourceUtils.getDrawable2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            messageView = new TextView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginStart(dp(19));
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            messageView.setLayoutParams(params);
            messageView.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getDrawable2(getContext(),
                    StringDecoder.decode(new byte[]{}, new byte[]{})), null, null, null);
            messageView.setCompoundDrawablePadding(dp(10));
            messageView.setGravity(Gravity.CENTER_VERTICAL);
            messageView.setTextColor(ResourceUtils.getColor2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            messageView.setTextSize(13);
            messageView.setIncludeFontPadding(false);
            int messageId = View.generateViewId();
            messageView.setId(messageId);
            addView(messageView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 加载中的旋转进度条，位于提示文字右侧
                ProgressBar progressBar = new ProgressBar(getContext());
                RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(dp(13), dp(13));
                barParams.setMarginStart(dp(7));
                barParams.addRule(RelativeLayout.END_OF, messageId);
                barParams.addRule(RelativeLayout.CENTER_VERTICAL);
                RotateDrawable rotateDrawable = new RotateDrawable();
                rotateDrawable.setDrawable(ResourceUtils.getDrawable2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
                rotateDrawable.setLevel(10000);
                progressBar.setIndeterminateDrawable(rotateDrawable);
                progressBar.setLayoutParams(barParams);
                progressBar.setScrollBarFadeDuration(1000);
                addView(progressBar);
            }
            actionLabel = new TextView(getContext());
            RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            labelParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            actionLabel.setPadding(dp(12), 0, dp(12), 0);
            actionLabel.setTextColor(ResourceUtils.getColor2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            actionLabel.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            actionLabel.setLayoutParams(labelParams);
            actionLabel.setGravity(Gravity.CENTER);
            actionLabel.setTextSize(13);
            actionLabel.setIncludeFontPadding(false);
            addView(actionLabel);
        }

        int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
        }
    }
}
