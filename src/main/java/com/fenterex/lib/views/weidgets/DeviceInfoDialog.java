/*
 * Builds a scrollable vertical dialog in code. It has buttons that send register and purchase
 * events through ActionLogImp, a numeric amount field for the purchase, optional extra buttons,
 * and selectable text rows showing device, session and package identifiers. The constructor only
 * stores showMore, onCreate builds every view, and onClick routes each click by comparing the
 * clicked view with the stored button fields. The static SdkConfig.dontShowAgain flag is shared
 * with the rest of the SDK: it decides whether the dont-show button is built, and that button sets
 * it.
 */
package com.fenterex.lib.views.weidgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.fenterex.DensityUtils;
import com.fenterex.OaidCache;
import com.fenterex.SdkConfig;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.DeviceUtils;
import com.decoder.StringDecoder;

public class DeviceInfoDialog extends Dialog implements View.OnClickListener {
    private EditText amountInput;
    private Button closeButton;
    private Button dontShowButton;
    private Button moreButton;
    private Button purchaseButton;
    private Button registerButton;
    /**
     * Fixed at construction and decides whether onCreate builds moreButton; the dialog opened from
     * moreButton passes false, so it never offers that button again.
     */
    private final boolean showMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        // Converts 20 dp to pixels so the same padding applies on every side at any screen
        // density.
        int padding = DensityUtils.dpToPx(this.getContext(), 20.0f);
        layout.setPadding(padding, padding, padding, padding);
        this.registerButton = new Button(this.getContext());
        this.registerButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.registerButton.setOnClickListener(this);
        layout.addView(this.registerButton);
        this.amountInput = new EditText(this.getContext());
        this.amountInput.setGravity(Gravity.CENTER);
        this.amountInput.setHint(StringDecoder.decode(new byte[]{}, new byte[]{}));
        layout.addView(this.amountInput);
        this.purchaseButton = new Button(this.getContext());
        this.purchaseButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.purchaseButton.setOnClickListener(this);
        this.amountInput.setTextSize(10.0f);
        // Limits the amount field to digits, which the purchase branch of onClick then parses as
        // whole units.
        this.amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(this.purchaseButton);
        TextView label = new TextView(this.getContext());
        label.setHeight(DensityUtils.dpToPx(this.getContext(), 60.0f));
        label.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        label.setGravity(Gravity.CENTER);
        label.setLines(1);
        label.setMaxLines(1);
        layout.addView(label);
        // When the flag is already set, the button is never created and the field stays null, so
        // onClick can never match it.
        if (!SdkConfig.dontShowAgain) {
            this.dontShowButton = new Button(this.getContext());
            this.dontShowButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.dontShowButton.setOnClickListener(this);
            layout.addView(this.dontShowButton);
        }

        // Without showMore, moreButton stays null and is left out of the layout, like
        // dontShowButton above.
        if (this.showMore) {
            this.moreButton = new Button(this.getContext());
            this.moreButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.moreButton.setOnClickListener(this);
            layout.addView(this.moreButton);
        }

        this.closeButton = new Button(this.getContext());
        this.closeButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.closeButton.setOnClickListener(this);
        layout.addView(this.closeButton);
        // Each identifier row gets its own shadow colour so the rows can be told apart; its text
        // comes from a format string filled with a single value.
        TextView infoView = this.createInfoView(Color.RED);
        infoView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), GameCore.getSDKDev(this.getContext())));
        // Raw pixels, not dp: a small gap only above the first identifier row.
        infoView.setPadding(0, 12, 0, 0);
        layout.addView(infoView);
        infoView = this.createInfoView(Color.GREEN);
        infoView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getImei(this.getContext())));
        layout.addView(infoView);
        infoView = this.createInfoView(Color.BLUE);
        infoView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), OaidCache.getOaid(this.getContext())));
        layout.addView(infoView);
        infoView = this.createInfoView(Color.YELLOW);
        infoView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), SdkSession.resolveRefer(this.getContext())));
        layout.addView(infoView);

        // AppLog.getDid may return an empty id or throw; the row is added only for a non-empty id,
        // and any Throwable is swallowed so the rest of the dialog is still built.
        try {
            String id = AppLog.getDid();
            if (!TextUtils.isEmpty(id)) {
                infoView = this.createInfoView(Color.MAGENTA);
                infoView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), id));
                layout.addView(infoView);
            }
        } catch (Throwable e) {
            // the device id is optional
        }

        infoView = this.createInfoView(Color.BLACK);
        infoView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), this.getContext().getPackageName()));
        layout.addView(infoView);
        // The column can be taller than the screen, so it is wrapped in a ScrollView to keep the
        // lower rows reachable.
        ScrollView scrollView = new ScrollView(this.getContext());
        scrollView.addView(layout);
        this.setContentView(scrollView);
        // Touches outside the dialog no longer dismiss it; the close button or the back key are
        // left to close it.
        this.setCanceledOnTouchOutside(false);
    }

    public DeviceInfoDialog(@NonNull Context context, boolean showMore) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.showMore = showMore;
    }

    /**
     * Makes each row's text selectable so its value can be copied, and draws a 2 px shadow offset
     * by 1 px in the given colour.
     */
    private TextView createInfoView(@ColorInt int color) {
        TextView textView = new TextView(this.getContext());
        textView.setTextIsSelectable(true);
        textView.setShadowLayer(2.0f, 1.0f, 1.0f, color);
        return textView;
    }

    @Override
    public void onClick(View view) {
        // Unbuilt buttons are null fields, and no clicked view ever equals null, so their branches
        // cannot fire.
        if (view == this.registerButton) {
            ActionLogImp.logRegister(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{50, -8}), Toast.LENGTH_LONG).show();
        } else if (view == this.purchaseButton) {
            String inputAmount = this.amountInput.getText().toString();
            // An empty field counts as 1000 cents; otherwise whole units are scaled to cents, so
            // "25" becomes 2500.
            int amountInCents = inputAmount.isEmpty() ? 1000 : Integer.parseInt(inputAmount) * 100;
            ActionLogImp.logCompleteOrder(this.getContext(), amountInCents);
            ActionLogImp.logPurchase(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{-85, -68}), Toast.LENGTH_LONG).show();
        } else if (view == this.moreButton) {
            // Dismisses this dialog first, then opens a new one on the context held by CoreData
            // with showMore false.
            this.dismiss();
            new DeviceInfoDialog(CoreData.getInstance().getContext(), false).show();
        } else if (view == this.dontShowButton) {
            // Setting the static flag keeps later dialogs from building this button, hiding it
            // updates this dialog, and debug logging is switched on.
            SdkConfig.dontShowAgain = true;
            this.dontShowButton.setVisibility(View.GONE);
            ActionLogImp.enableDebugLog();
        } else {
            // Clicks from any other view are ignored.
            if (view == this.closeButton) {
                this.dismiss();
            }
        }
    }

    /**
     * A click listener that dismisses the dialog it was given, whichever view was clicked.
     */
    static class DismissListener implements View.OnClickListener {
        final DeviceInfoDialog dialog;

        DismissListener(DeviceInfoDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            this.dialog.dismiss();
        }
    }
}
