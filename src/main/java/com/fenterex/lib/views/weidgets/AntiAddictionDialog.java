package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.ResourceUtils;

/**
 * 防沉迷提示：剩余游戏时间、时间已到、无可用时间；不可取消，按钮交给调用方处理
 */
public class AntiAddictionDialog extends Dialog implements View.OnClickListener {
    private DialogType type = DialogType.CONFIRM;
    private Integer value;
    private OnDialogAction listener;
    private TextView messageView;
    private TextView actionButton;

    public static AntiAddictionDialog create(Context context) {
        return new AntiAddictionDialog(context);
    }

    private AntiAddictionDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    public AntiAddictionDialog setType(DialogType type) {
        this.type = type;
        return this;
    }

    public AntiAddictionDialog setTypeWithValue(DialogType type, Integer value) {
        this.type = type;
        this.value = value;
        return this;
    }

    public AntiAddictionDialog setListener(OnDialogAction listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        LinearLayout rootLayout = DensityUtils.setupCard(this);
        int padding = DensityUtils.dpToPx(getContext(), 16);

        TextView titleView = new TextView(getContext());
        titleView.setTextSize(16);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, 0);
        titleView.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        rootLayout.addView(titleView);

        messageView = new TextView(getContext());
        messageView.setTextSize(14);
        messageView.setTextColor(Color.GRAY);
        messageView.setPadding(padding, padding, padding, padding);
        rootLayout.addView(messageView);

        View divider = new View(getContext());
        divider.setBackgroundColor(Color.LTGRAY);
        rootLayout.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        actionButton = new TextView(getContext());
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setTextSize(15);
        actionButton.setTextColor(0xFF1E88E5);
        actionButton.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        actionButton.setBackground(DensityUtils.getButtonBackground(getContext()));
        actionButton.setOnClickListener(this);
        rootLayout.addView(actionButton, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 44));
    }

    @Override
    public void show() {
        super.show();
        switch (type) {
            case PLAY_TIME:
                messageView.setText(String.format(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), value));
                break;
            case LOGOUT_TIP:
                messageView.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
                break;
            default:
                messageView.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onAction(this);
        } else {
            dismiss();
        }
    }

    public enum DialogType {
        CONFIRM, PLAY_TIME, LOGOUT_TIP
    }

    public interface OnDialogAction {
        void onAction(AntiAddictionDialog dialog);
    }
}
