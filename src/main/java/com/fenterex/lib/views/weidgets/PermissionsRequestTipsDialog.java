/*
 * Builds, in code, a permission-explanation dialog with a bold title, a scrollable body made of
 * resource strings, and deny and agree buttons, then reports the choice through Callback. The
 * static show method keeps one instance behind a weak reference. It replaces that instance when it
 * was collected or was built for another context, and it swaps in the newest callback before each
 * show. onCreate builds the view tree when the dialog is first shown. Either button dismisses the
 * dialog before calling its callback method.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.PermissionManager;
import com.fenterex.lib.utils.ResourceUtils;

import java.lang.ref.WeakReference;

public class PermissionsRequestTipsDialog extends Dialog implements View.OnClickListener {
    private final Context context;

    // Reuses the cached dialog unless it is gone or belongs to another context.
    public static void show(Context context, @NonNull Callback callback) {
        // Contexts are compared by reference, so a different Activity instance forces a new dialog
        // even if it has the same class.
        if(instanceRef == null || instanceRef.get() == null || instanceRef.get().context != context) {
            if(instanceRef != null){
                if(instanceRef.get() != null){
                    // The old dialog is cancelled before its reference is dropped, so it does not
                    // stay on screen next to the new one.
                    instanceRef.get().cancel();
                }
                instanceRef.clear();
            }
            // The weak reference lets the dialog be garbage collected once nothing else holds it;
            // the static field alone never keeps it alive.
            instanceRef = new WeakReference<>(new PermissionsRequestTipsDialog(context, callback));
        }
        PermissionsRequestTipsDialog dialog = instanceRef.get();
        // Replacing the callback here makes a reused dialog report to the latest caller, not the
        // one it was built with.
        dialog.callback = callback;
        dialog.show();
    }
    @NonNull
    private Callback callback;
    /**
     * A static holder shared by every call to show; it holds at most one dialog.
     */
    private static WeakReference<PermissionsRequestTipsDialog> instanceRef;

    public PermissionsRequestTipsDialog(Context context, @NonNull Callback callback) {
        // The no-action-bar light dialog theme gives a plain window, which onCreate then makes
        // transparent.
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        // The color is read once at construction and used only for the agree button's normal and
        // pressed backgrounds.
        themeColor = ResourceUtils.getColor2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.callback = callback;
        this.context = context;
    }

    @ColorInt
    private final int themeColor;

    private TextView agreeButton;
    private TextView denyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background lets the rounded white background on mainLayout show its
        // 12dp corners instead of a square window frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With this set, the back key and touches outside do not close the dialog.
        setCancelable(false);


        LinearLayout mainLayout = new LinearLayout(getContext());
        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) dpToPx(16);
        contentLayout.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(contentLayout);

        GradientDrawable defaultDialogBg = new GradientDrawable();
        int dialogCornerRadius = (int) dpToPx(12);
        defaultDialogBg.setCornerRadius(dialogCornerRadius);
        defaultDialogBg.setColor(Color.WHITE);
        mainLayout.setBackground(defaultDialogBg);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the scroll view the height left over beside the button row,
        // so long text scrolls while the buttons stay reachable.
        mainLayout.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        int dialogWidth = (int) dpToPx(328);
        // The width is fixed in dp; for example, at density 2.0 the 328dp become 656px.
        setContentView(mainLayout, new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(getContext());
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.getPaint().setFakeBoldText(true);
        textView.setTextColor(Color.BLACK);
        textView.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        LinearLayout.LayoutParams textViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin reuses the 12dp corner radius value as spacing below the title.
        textViewParam.setMargins(0, 0, 0, dialogCornerRadius);
        contentLayout.addView(textView, textViewParam);

        TextView contentText = new TextView(getContext());

        contentText.setTextColor(Color.GRAY);
        contentText.setTextSize(14);
        StringBuffer buffer = new StringBuffer();
        buffer.append(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        buffer.append("\n");
        buffer.append(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        buffer.append("\n");
        // This extra line is added only below Android 10 (Q), and only when PermissionManager
        // reports the permission as not granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !PermissionManager.getInstance().hasPermission(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            buffer.append(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            buffer.append("\n");
        }
        buffer.append(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));

        contentText.setText(buffer);
        textViewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        textViewParam.setMargins(0, 0, 0, dialogCornerRadius);
        contentLayout.addView(contentText, textViewParam);

        LinearLayout buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER);
        // The button row is fixed at 44dp high, with the 16dp padding used as left, right and
        // bottom margins.
        LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) dpToPx(44));
        buttonsLayoutParams.setMargins(padding, 0, padding, padding);
        mainLayout.addView(buttonLayout, buttonsLayoutParams);

        denyButton = new TextView(getContext());
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(6));
        bg.setStroke((int) dpToPx(1), Color.LTGRAY);
        denyButton.setBackground(bg);
        denyButton.setGravity(Gravity.CENTER);
        denyButton.setTextSize(18);
        denyButton.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        denyButton.setOnClickListener(this);
        // Width 0 with weight 1 on both buttons splits the row evenly; the agree button also gets
        // a 16dp start margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        buttonLayout.addView(denyButton, params);

        agreeButton = new TextView(getContext());
        // The pressed background gets alpha 255 - 68 = 187, about 73% opacity, so the theme color
        // looks dimmed while held.
        int pressAlpha = 68;
        float radius = dpToPx(6);
        int color = themeColor;
        int[] pStates = {android.R.attr.state_pressed};
        // A negated attribute matches the not-pressed state. StateListDrawable uses the first
        // matching set, and the pressed set is added first.
        int[] nStates = {-android.R.attr.state_pressed};
        GradientDrawable presss = new GradientDrawable();
        presss.setCornerRadius(radius);
        presss.setColor(color);
        presss.setAlpha(255 - pressAlpha);

        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(radius);
        normal.setColor(color);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(pStates, presss);
        drawable.addState(nStates, normal);
        agreeButton.setBackground(drawable);
        agreeButton.setTextColor(Color.WHITE);
        agreeButton.setGravity(Gravity.CENTER);
        agreeButton.setTextSize(18);
        agreeButton.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        agreeButton.setOnClickListener(this);
        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.setMarginStart(padding);
        buttonLayout.addView(agreeButton, params);
    }

    @Override
    public void onClick(View v) {
        if (v == denyButton) {
            // The dialog is dismissed before the callback runs, so a callback that opens another
            // dialog, or calls show again, finds this one closed.
            dismiss();

            callback.onDenied();
        } else if (v == agreeButton) {
            dismiss();

            callback.onAgreed();
        }
    }

    /**
     * Scales by display density; for example, 16dp at density 3.0 gives 48.0px, which the callers
     * cut to an int.
     */
    public float dpToPx(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Each button press calls exactly one of these methods.
     */
    public interface Callback {
        void onAgreed();

        void onDenied();
    }
}
