/*
 * A phone-number and SMS-code login screen. initData looks up the child views, wires the text
 * watchers, keyboard actions and protocol links, and creates a 60-second resend timer once.
 * initViews then attaches one shared click handler, so initData must run first. Actions that need
 * the policy checkbox show an agreement dialog when it is unchecked and keep the click in
 * pendingAction. Confirming the dialog ticks the box and replays that click. The verification-code
 * request disables its button until the server answers and starts the countdown on success.
 */
package com.fenterex.lib.moudle.login.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fenterex.BaseCustomLayout;
import com.fenterex.DensityUtils;
import com.fenterex.LoginRegisterPresenter;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.AgreementDialog;
import com.decoder.StringDecoder;

import org.json.JSONObject;

public class PhoneLoginView extends BaseCustomLayout {
    private EditText phoneEditText;
    private View clearPhoneButton;
    private EditText codeEditText;
    private TextView loginButton;
    private View passwordLoginButton;
    private View otherLoginButton;
    private TextView sendCodeButton;
    private View accountLoginButton;
    private View quickLoginButton;
    private CheckBox agreeCheckBox;



    /**
     * Created at most once, in initData. While it runs it blocks re-enabling the send-code button,
     * and its finish restores it.
     */
    private CountDownTimer countDownTimer;
    /**
     * False from the first tick until onFinish. The phone watcher reads it so typing cannot
     * re-enable sending during the countdown.
     */
    private boolean canSendCode = true;

    /**
     * The last click blocked by the unchecked agreement box. It is run once from the dialog's
     * confirm and then cleared, so a later confirm does not repeat it.
     */
    private Runnable pendingAction;


    /**
     * The 3 is in dp and becomes pixels through the display density: at density 2.0 the radius is
     * 6 px. StateListDrawable uses the first state set that matches, so the disabled entry comes
     * first. That way a disabled button never shows the pressed or normal colour.
     */
    public static Drawable createButtonDrawable(Context context) {
        // 在代码中使用dp时需要转换为像素
        int cornerRadius = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3,
                context.getResources().getDisplayMetrics()
        );

        // 各状态背景
        GradientDrawable normalBg = createRoundRectDrawable(cornerRadius,
                ResourceUtils.getColor2(context, StringDecoder.decode(new byte[]{}, new byte[]{})));

        // 0x77 is 119 of 255, so the disabled background draws at about 47% opacity over its own
        // colour.
        GradientDrawable disabledBg = createRoundRectDrawable(cornerRadius,
                ResourceUtils.getColor2(context, StringDecoder.decode(new byte[]{}, new byte[]{})));

        GradientDrawable pressedBg = createRoundRectDrawable(cornerRadius,
                ResourceUtils.getColor2(context, StringDecoder.decode(new byte[]{}, new byte[]{})));

        // 半透明禁用背景
        disabledBg.setAlpha(0x77);

        // 状态选择器
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disabledBg);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        drawable.addState(new int[]{-android.R.attr.state_pressed}, normalBg);

        return drawable;
    }

    /**
     * Built lazily and then reused, so repeated blocked clicks show the same dialog. Its listener
     * reaches presenter when a link is clicked, so setPresenter must have been called before then.
     */
    public AgreementDialog getAgreePolicyTipsDialog() {
        if (agreePolicyTipsDialog == null) {
            agreePolicyTipsDialog = new AgreementDialog(getContext(), new AgreementDialog.AgreementListener() {
                @Override
                public void onConfirm() {
                    // Ticking the box first matters because the replayed click checks it again. It
                    // then passes the gate and runs its action instead of reopening the dialog.
                    if (agreeCheckBox != null) {
                        agreeCheckBox.setChecked(true);
                    }
                    if (pendingAction != null) {
                        pendingAction.run();
                        pendingAction = null;
                    }
                }

                @Override
                public void onCancel() {
                    // do nothing
                }

                @Override
                public void onLinkClick(int linkIndex) {
                    // The link index is passed through unchanged, matching the 0 and 1 used by the
                    // inline protocol links in setProtocolTips.
                    presenter.showProgress(linkIndex);
                }
            });
        }
        return agreePolicyTipsDialog;
    }

    private AgreementDialog agreePolicyTipsDialog;
    private LoginRegisterPresenter presenter;

    public void setPresenter(LoginRegisterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Does nothing if initData has not yet created the timer.
     */
    public void cancelCountDown() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    public PhoneLoginView(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void initViews() {

        // One handler for all buttons, dispatched by comparing the view reference. Gated branches
        // return after acting; when the box is unchecked they fall through to the dialog at the
        // end. Unknown views return without the dialog.
        View.OnClickListener onclick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while an animation on this layout is still running.
                Animation animation = getAnimation();
                if (animation != null && !animation.hasEnded()) {
                    return;
                }
                if (!agreeCheckBox.isChecked()) {
                    // Captures the clicked view so that confirming the dialog can call
                    // performClick on it again.
                    pendingAction = new Runnable() {
                        @Override
                        public void run() {
                            view.performClick();
                        }
                    };
                }
                if (view == accountLoginButton) {
                    presenter.showTipDialog();
                    return;
                } else if (view == passwordLoginButton) {
                    if (agreeCheckBox.isChecked()) {
                        presenter.switchToRegisterPage();
                        return;
                    }
                } else if (view == otherLoginButton) {
                    if (agreeCheckBox.isChecked()) {
                        presenter.fetchCode();
                        return;
                    }
                } else if (view == sendCodeButton) {
                    if (agreeCheckBox.isChecked()) {
                        // Disabled before the request so a second tap cannot send a duplicate
                        // while the first is pending.
                        sendCodeButton.setEnabled(false);
                        presenter.sendRequest(phoneEditText.getText().toString(), new Callback() {
                            @Override
                            public void callback(String result) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    // A missing status field defaults to -1 and is treated as
                                    // failure, the same as any non-zero value. The thrown message
                                    // comes from another field of the response.
                                    if (obj.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) != 0) {
                                        throw new RuntimeException(obj.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                                    }
                                    // Only a zero status reaches the countdown; onFinish
                                    // re-enables the button 60.5 s later.
                                    countDownTimer.start();
                                } catch (Exception e) {
                                    // Any failure, including unparsable JSON or a missing message
                                    // field, re-enables the button and shows the exception
                                    // message.
                                    sendCodeButton.setEnabled(true);
                                    ToastUtil.mctoast(getContext(), e.getMessage(), 0L);
                                }
                            }
                        });
                        return;
                    }
                } else if (view == loginButton) {
                    if (agreeCheckBox.isChecked()) {
                        presenter.submitAccount(phoneEditText.getText().toString(), codeEditText.getText().toString());
                        return;
                    }
                } else if (view == clearPhoneButton) {
                    phoneEditText.setText("");
                    return;
                } else if (view == quickLoginButton) {
                    if (agreeCheckBox.isChecked()) {
                        presenter.switchToLoginPage();
                        return;
                    }
                } else {
                    return;
                }
                // Reached only by gated branches whose box is unchecked, after pendingAction was
                // set above.
                getAgreePolicyTipsDialog().show();
            }
        };

        // These fields are assigned only in initData, so calling initViews first would fail here.
        accountLoginButton.setOnClickListener(onclick);
        passwordLoginButton.setOnClickListener(onclick);
        otherLoginButton.setOnClickListener(onclick);
        loginButton.setOnClickListener(onclick);
        quickLoginButton.setOnClickListener(onclick);
        sendCodeButton.setOnClickListener(onclick);
        clearPhoneButton.setOnClickListener(onclick);
    }

    @Override
    public void initData(Context context) {
        setProtocolTips(findViewById(
                ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{}))));
        phoneEditText = findViewById(
                ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the phone field's width the same when the clear
                // button hides.
                clearPhoneButton.setVisibility(editable.length() == 0 ? INVISIBLE : VISIBLE);
                if (editable.length() == 0) {
                    loginButton.setEnabled(false);
                    sendCodeButton.setEnabled(false);
                } else {
                    // While the countdown runs, canSendCode is false and the button stays disabled
                    // even as the number is edited.
                    if (canSendCode) {
                        sendCodeButton.setEnabled(true);
                    }
                    // This only enables the login button. Disabling it when the code is too short
                    // is left to the code watcher.
                    if (codeEditText.getText().length() > 3) {
                        loginButton.setEnabled(true);
                    }
                }
            }
        });
        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                        // Returning true consumes the keyboard action only when a send actually
                        // happens. Otherwise false lets the default editor handling go on.
                        if (sendCodeButton.isEnabled()) {
                            sendCodeButton.performClick();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        codeEditText = findViewById(
                ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener()

        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_DONE:
                        // The Done key logs in only when the login button is enabled, so it
                        // follows the same length rules as tapping.
                        if (loginButton.isEnabled()) {
                            loginButton.performClick();
                            return true;
                        }
                        break;
                }
                return false;
            }
        });

        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Needs at least four code characters and a non-empty phone. For example, "123"
                // keeps login disabled, and "1234" with a number entered enables it.
                loginButton.setEnabled(editable.length() > 3 && phoneEditText.getText().length() > 0);
            }
        });

        sendCodeButton = findViewById(
                ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // The disabled colour keeps the RGB of the current text colour and swaps in alpha 0x77.
        // For example, 0xFF3366CC becomes 0x773366CC.
        int codeTextColor = sendCodeButton.getCurrentTextColor();
        sendCodeButton.setTextColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_enabled},
                new int[]{-android.R.attr.state_enabled}
        }, new int[]{codeTextColor, (codeTextColor & 0x00FFFFFF) | 0x77000000}));
        loginButton = findViewById(
                ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));

        loginButton.setBackground(createButtonDrawable(this.getContext()));

        clearPhoneButton = findViewById(
                ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        accountLoginButton = findViewById(
                ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        passwordLoginButton = findViewById(
                ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        passwordLoginButton.setBackground(DensityUtils.createButtonBackground(context));

        otherLoginButton = findViewById(
                ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        otherLoginButton.setBackground(DensityUtils.createButtonBackground(context));

        agreeCheckBox = findViewById(
                ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));

        // Reset on every initData, so each setup begins unchecked and gated actions show the
        // dialog first.
        agreeCheckBox.setChecked(false);
        quickLoginButton = findViewById(
                ResourceUtils.getId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // The guard keeps one timer, so cancelCountDown always reaches the one that was started.
        if (null == countDownTimer) {
            // The extra 500 ms makes the first tick, reported at about 60500 ms, show 60 after
            // integer division instead of 59. Later ticks count down to 1 before onFinish.
            countDownTimer = new CountDownTimer(60500, 1000) {
                public void onTick(long millisUntilFinished) {
                    canSendCode = false;
                    sendCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + (StringDecoder.decode(new byte[]{}, new byte[]{})));
                }

                public void onFinish() {
                    canSendCode = true;
                    sendCodeButton.setEnabled(true);
                    // Restores the label from a string resource and re-enables sending, even if
                    // the phone field is empty at that moment.
                    sendCodeButton.setText(ResourceUtils.getString2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                    );
                }
            };
        }
    }

    public static GradientDrawable createRoundRectDrawable(float cornerRadius, @ColorInt int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Marks two link substrings of the protocol text as clickable spans that report index 0 or 1
     * to the presenter. Each span starts one character before its link and ends one after it: a
     * link at index 10 with length 4 spans 9 up to 15, exclusive. So each link must be found with
     * at least one character on both sides, or setSpan rejects the range.
     */
    private void setProtocolTips(TextView tips) {
        String text = tips.getResources().getString(ResourceUtils.getStringId(tips.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        SpannableString spannableString = new SpannableString(text);
        String link1 = tips.getResources().getString(ResourceUtils.getStringId(tips.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        int index1 = text.indexOf(link1);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                presenter.showProgress(0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ResourceUtils.getColor2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
                ds.bgColor = Color.TRANSPARENT;
            }
        }, index1 - 1, index1 + link1.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String link2 = tips.getResources().getString(ResourceUtils.getStringId(tips.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        int index2 = text.indexOf(link2);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                presenter.showProgress(1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ResourceUtils.getColor2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
                ds.bgColor = Color.TRANSPARENT;
            }
        }, index2 - 1, index2 + link2.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setText(spannableString);
        // Without LinkMovementMethod, taps on the TextView would not reach the ClickableSpans.
        tips.setMovementMethod(LinkMovementMethod.getInstance());

        // Clears the highlight that LinkMovementMethod draws over a tapped span.
        tips.setHighlightColor(Color.TRANSPARENT);
    }


    /**
     * Casts to the presenter type, so passing any other object throws ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setPresenter((LoginRegisterPresenter) presenter);
    }

    public void setQuickLoginVisible(boolean visible) {
        // Checked for null because the button exists only after initData. Hiding uses INVISIBLE,
        // so the layout keeps its space.
        if (quickLoginButton != null){
            quickLoginButton.setVisibility(visible?VISIBLE:INVISIBLE);
        }
    }
}
