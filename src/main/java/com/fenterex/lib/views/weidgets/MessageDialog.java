/*
 * Shows a single-button message box built in code, with a bold title, a message and a confirm
 * button. The setters return the dialog for chaining. build() creates the layout and must run
 * before show(), because it requests a window feature before adding content. onCreate then blocks
 * cancelling and clears the window background. A task posted from build sizes the width to a
 * fraction of the screen. The confirm button reports to a ButtonListener, which receives the
 * dialog.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.ResourceUtils;
import com.decoder.StringDecoder;

public class MessageDialog extends Dialog implements View.OnClickListener {
    private LinearLayout container;
    private String message;
    private String title = StringDecoder.decode(new byte[]{}, new byte[]{});
    private String buttonText;
    private ButtonListener listener;

    public MessageDialog setListener(ButtonListener listener) {
        this.listener = listener;
        return this;
    }

    public MessageDialog build() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Example: a 6dp radius is 18px at density 3.0, truncated to int.
        gradientDrawable.setCornerRadius((int) dpToPx(6f));
        gradientDrawable.setColor(Color.WHITE);
        container.setBackground(gradientDrawable);
        container.setOrientation(LinearLayout.VERTICAL);
        // requestFeature must come before setContentView; the window rejects it once content has
        // been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        setContentView(container, layoutParams);

        // 标题
        int titleMarginTop = (int) dpToPx(32f);
        titleView.setTextSize(16);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.setMargins(0, titleMarginTop, 0, 0);
        container.addView(titleView, l);

        // 信息
        int messageMarginTop = (int) dpToPx(28f);
        int messageMarginBottom = (int) dpToPx(18f);
        int messageMarginHorizontal = (int) dpToPx(10f);
        int padding = (int) dpToPx(16f);
        int textMargin = (int) dpToPx(5f);
        // The padding is 16dp on three sides and doubled to 32dp at the bottom.
        messageView.setPadding(padding, padding, padding, padding + padding);
        messageView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        messageView.setTextSize(14);
        messageView.setText(message);
        // Weight 1 lets the message take any spare height in the vertical container.
        l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        container.addView(messageView, l);

        // 分隔线
        View dividerView = new View(getContext());
        dividerView.setBackgroundColor(Color.LTGRAY);
        // A height of 1 is in raw pixels, not dp, so the line stays one pixel thick at every
        // density.
        dividerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        container.addView(dividerView);//分割线

        // 按钮
        int marginTop = (int) dpToPx(12f);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
        confirmButton.setTextSize(15);
        confirmButton.setText(buttonText);
        confirmButton.setPadding(0, marginTop, 0, marginTop);
        confirmButton.setBackground(DensityUtils.getButtonBackground(getContext()));
        l = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        l.gravity = Gravity.CENTER;
        container.addView(confirmButton, l);
        confirmButton.setOnClickListener(this);

        // The task is posted so that it runs later on the UI thread. It overrides only the window
        // width and leaves the height to the layout.
        container.post(new Runnable() {
            @Override
            public void run() {
                MessageDialog dialog = MessageDialog.this;

                // 计算弹窗宽度
                double width;
                int orientation = dialog.getContext().getResources().getConfiguration().orientation;
                // Example: a portrait screen 1080px wide gives (int)(1080 * 0.75) = 810px; a
                // landscape screen 2340px wide gives (int)(2340 * 0.46) = 1076px.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // 竖屏
                    width = 0.75;
                } else {
                    // 横屏
                    width = 0.46;
                }

                DisplayMetrics dm = new DisplayMetrics();
                dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);

                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = (int) (dm.widthPixels * width);
                dialog.getWindow().setAttributes(lp);
            }
        });
        return this;
    }

    /**
     * Field initializers run after Dialog's constructor, so getContext() already works here.
     * Because these views exist from construction, the setters can update them even before
     * build().
     */
    private final TextView titleView = new TextView(getContext());
    private final TextView messageView = new TextView(getContext());
    private final Button confirmButton = new Button(getContext());

    /**
     * Scales dp by the display density: 16dp at density 2.0 gives 32.0f. Callers cast the result
     * to int, which drops any fraction.
     */
    private float dpToPx(float f) {
        Resources r = getContext().getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            f,
            r.getDisplayMetrics());
    }

    public MessageDialog(@NonNull Context context) {
        super(context, ResourceUtils.getStyle(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.buttonText = StringDecoder.decode(new byte[]{}, new byte[]{});
        // If setMessage is never called, the message view shows empty text.
        this.message = "";
    }

    @Override
    public void onClick(View v) {
        // The dialog is not dismissed here; the listener gets the dialog and must close it itself.
        // With no listener set, the tap does nothing.
        if (v == confirmButton && listener != null) {
            listener.onClick(MessageDialog.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back press and outside taps both leave the dialog open, so it stays up until code
        // dismisses it, for example from the ButtonListener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A transparent window background lets the rounded corners of the white GradientDrawable
        // show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public MessageDialog setMessage(String message) {
        this.message = message;
        // The setters write to the view as well as the field, so a call made after build() or
        // while showing changes the visible text.
        if (messageView != null) {
            messageView.setText(message);
        }
        return this;
    }

    public MessageDialog setMessageGravity(int gravity) {
        // No field stores the gravity, and build() never resets it, so this can be called before
        // or after build().
        messageView.setGravity(gravity);
        return this;
    }

    public interface ButtonListener {
        void onClick(MessageDialog dialog);
    }

    public MessageDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        if (confirmButton != null) {
            confirmButton.setText(buttonText);
        }
        return this;
    }

    public MessageDialog setTitleText(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }
}
