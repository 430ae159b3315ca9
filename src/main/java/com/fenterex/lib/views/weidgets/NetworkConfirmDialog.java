package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.ResourceUtils;

/**
 * 非 WiFi 网络下载提醒：确认后开始下载，勾选“不再提醒”时本次更新不再询问
 */
public class NetworkConfirmDialog extends Dialog implements View.OnClickListener {
    private OnConfirmListener listener;
    private CheckBox foreverBox;
    private TextView cancelButton;
    private TextView confirmButton;

    public NetworkConfirmDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        LinearLayout rootLayout = DensityUtils.setupCard(this);
        int padding = DensityUtils.dpToPx(getContext(), 16);

        TextView titleView = new TextView(getContext());
        titleView.setTextSize(16);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        rootLayout.addView(titleView);

        TextView messageView = new TextView(getContext());
        messageView.setTextSize(14);
        messageView.setTextColor(Color.GRAY);
        messageView.setPadding(padding, padding, padding, 0);
        messageView.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        rootLayout.addView(messageView);

        foreverBox = new CheckBox(getContext());
        foreverBox.setTextSize(12);
        foreverBox.setTextColor(Color.GRAY);
        foreverBox.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        LinearLayout.LayoutParams boxParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxParams.setMargins(padding, 0, padding, 0);
        rootLayout.addView(foreverBox, boxParams);

        View divider = new View(getContext());
        divider.setBackgroundColor(Color.LTGRAY);
        rootLayout.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.addView(buttonLayout, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 44));
        cancelButton = createButton(Color.GRAY);
        buttonLayout.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        View divider2 = new View(getContext());
        divider2.setBackgroundColor(Color.LTGRAY);
        buttonLayout.addView(divider2, 1, ViewGroup.LayoutParams.MATCH_PARENT);
        confirmButton = createButton(0xFF1E88E5);
        buttonLayout.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private TextView createButton(int textColor) {
        TextView button = new TextView(getContext());
        button.setGravity(Gravity.CENTER);
        button.setTextSize(15);
        button.setTextColor(textColor);
        button.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        button.setBackground(DensityUtils.getButtonBackground(getContext()));
        button.setOnClickListener(this);
        return button;
    }

    public void setConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v == confirmButton) {
            listener.onConfirm(foreverBox.isChecked());
        } else if (v == cancelButton) {
            listener.onCancel();
        }
    }

    public interface OnConfirmListener {
        void onConfirm(boolean isForever);

        void onCancel();
    }
}
