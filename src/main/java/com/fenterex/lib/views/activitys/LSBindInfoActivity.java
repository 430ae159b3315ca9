package com.fenterex.lib.views.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.BindInfoPresenter;
import com.fenterex.LoginManager;
import com.fenterex.StepIndicator;
import com.fenterex.UserInfo;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.ShakeAnimation;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.CodeEditView;
import com.fenterex.lib.views.weidgets.ProgressWebView;

import java.util.Locale;

public class LSBindInfoActivity extends Activity implements View.OnClickListener {
    private Button submitButton, sendCodeButton, verifyButton;
    private EditText phoneEdit, nameEdit, idCardEdit;
    private CountDownTimer countDownTimer;
    private TextView sendCodeText, sentHintText, switchLink, messageText;
    private CodeEditView codeInputView;
    private StepIndicator tabView;
    private LinearLayout phoneLayout, codeLayout, idCardLayout;
    private View backView;
    private TextView accountText;
    private TranslateAnimation slideFromLeftAnimation;
    private TranslateAnimation slideFromRightAnimation;
    private BindInfoPresenter bindRequester;
    private RelativeLayout contentContainer;
    private final ShakeAnimation shakeAnimation = new ShakeAnimation();
    private boolean fromIntent, finishing;
    private String sentPhone;

    private void addTabView(String... labels) {
        tabView = new StepIndicator(this, labels);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics()), 0);

        contentContainer.addView(tabView, params);
    }

    @Override
    public void onClick(View view) {
        if (tabView != null && tabView.isAnimating()) return;

        if (view == sendCodeButton) {

            final String phone = phoneEdit.getText().toString();

            // Seconds left on the resend countdown, read back from its label
            int remaining = 0;
            if (countDownTimer != null) {
                String countdownText = sendCodeText.getText().toString();

                try {
                    remaining = Integer.parseInt(countdownText.substring(0, countdownText.length() - 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (remaining > 0) {
                if (phone.equals(this.sentPhone)) {
                    switchPanel(phoneLayout, codeLayout, SdkSession.crashReportEnabled);
                } else {
                    ToastUtil.toast(this, StringDecoder.decode(new byte[]{}, new byte[]{}) + remaining + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    contentContainer.startAnimation(shakeAnimation);
                }

                return;
            }

            if (TextUtils.isEmpty(phone)) {
                ToastUtil.toast(this, ResourceUtils.getString2(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                contentContainer.startAnimation(shakeAnimation);
                return;
            }

            bindRequester.submit(phone, new BindInfoPresenter.BindCallback() {
                @Override
                public void onSuccess() {
                    switchPanel(phoneLayout, codeLayout, SdkSession.crashReportEnabled);
                    codeInputView.getEditText().setFocusable(true);
                    codeInputView.getEditText().setFocusableInTouchMode(true);
                    codeInputView.getEditText().requestFocus();
                    sentPhone = phone;
                    sentHintText.setText(String.format(Locale.CHINA, LSBindInfoActivity.this.getString(ResourceUtils.getStringId(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{}))), sentPhone));

                    sendCodeText.setEnabled(false);
                    sendCodeText.setTextColor(ResourceUtils.getColor2(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    countDownTimer.start();

                }

                @Override
                public void onFailure(String s) {
                    messageText.setText(s);
                    contentContainer.startAnimation(shakeAnimation);
                }
            });
        } else if (view == submitButton) {
            final String name = nameEdit.getText().toString();
            final String idCard = idCardEdit.getText().toString();

            bindRequester.bindIdcard(name, idCard, new BindInfoPresenter.BindCallback() {
                @Override
                public void onSuccess() {
                    ProgressWebView.broadcastPair(LSBindInfoActivity.this, idCard, name);
                    SdkSession.adEnabled = false;
                    SdkSession.isForeground = false;
                    SdkSession.loginPending = false;
                    if (SdkSession.timeoutSet) {
                        switchPanel(idCardLayout, phoneLayout, SdkSession.crashReportEnabled);
                    } else {
                        bindRequester.close();
                    }
                }

                @Override
                public void onFailure(String s) {
                    messageText.setText(s);
                    contentContainer.startAnimation(shakeAnimation);
                }
            });

        } else if (view == verifyButton) {

            bindRequester.bindPhone(phoneEdit.getText().toString(), codeInputView.getText(), new BindInfoPresenter.BindCallback() {
                @Override
                public void onSuccess() {

                    ProgressWebView.broadcastMessage(LSBindInfoActivity.this, sentPhone);
                    SdkSession.timeoutSet = false;
                    SdkSession.crashReportEnabled = false;
                    SdkSession.loginPending = false;
                    if (SdkSession.adEnabled) {
                        switchPanel(codeLayout, idCardLayout, SdkSession.isForeground);
                        nameEdit.setFocusable(true);
                        nameEdit.setFocusableInTouchMode(true);
                        nameEdit.requestFocus();
                    } else {
                        bindRequester.close();
                    }
                }

                @Override
                public void onFailure(String s) {
                    codeInputView.clear();
                    contentContainer.startAnimation(shakeAnimation);
                    messageText.setText(s);
                }
            });
        } else if (view == backView) {
            onBackPressed();
        } else if (view == switchLink) {
            codeInputView.clear();
            codeLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);

            if (slideFromLeftAnimation == null) {
                slideFromLeftAnimation = new TranslateAnimation(-findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{}))).getWidth(), 0, 0, 0);
                slideFromLeftAnimation.setDuration(200);
            }

            phoneLayout.startAnimation(slideFromLeftAnimation);

            if (tabView != null) tabView.previous();

            messageText.setText("");
            phoneEdit.setFocusable(true);
            phoneEdit.setFocusableInTouchMode(true);
            phoneEdit.requestFocus();
        } else if (view == sendCodeText) {
            sendCodeText.setEnabled(false);
            bindRequester.submit(sentPhone, new BindInfoPresenter.BindCallback() {
                @Override
                public void onSuccess() {
                    sendCodeText.setTextColor(ResourceUtils.getColor2(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    countDownTimer.start();
                }

                @Override
                public void onFailure(String s) {
                    sendCodeText.setEnabled(true);
                    messageText.setText(s);
                }
            });
        }
    }

    private void bindInputViews() {
        TextView label = (TextView) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        String rawHint = ResourceUtils.getString2(this, StringDecoder.decode(new byte[]{}, new byte[]{}));
        label.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(rawHint, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(rawHint));


        submitButton = (Button) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        submitButton.setOnClickListener(this);
        nameEdit = (EditText) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() <= 0 || idCardEdit.getText().length() <= 0) {
                    if (submitButton.isEnabled()) {
                        submitButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        submitButton.setEnabled(false);
                    } else {
                        return;
                    }
                } else {
                    if (!submitButton.isEnabled()) {
                        submitButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        submitButton.setEnabled(true);
                    } else {
                        return;
                    }
                }
            }
        });
        idCardEdit = (EditText) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        idCardEdit.setKeyListener(DigitsKeyListener.getInstance(ResourceUtils.getString2(this, StringDecoder.decode(new byte[]{}, new byte[]{}))));
        idCardEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (submitButton.isEnabled()) {
                        submitButton.performClick();
                        return true;
                    } else return false;
                }
                return false;
            }

        });
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() <= 0 || nameEdit.getText().length() <= 0) {
                    if (submitButton.isEnabled()) {
                        submitButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        submitButton.setEnabled(false);
                    } else return;
                } else {
                    if (!submitButton.isEnabled()) {
                        submitButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                        submitButton.setEnabled(true);
                    } else return;
                }
            }
        });
    }

    private void bindVerifyViews() {
        sendCodeButton = (Button) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        sendCodeButton.setOnClickListener(this);
        verifyButton = (Button) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        verifyButton.setOnClickListener(this);
        sentHintText = (TextView) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        switchLink = (TextView) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        switchLink.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        phoneEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    if (sendCodeButton.isEnabled()) {
                        sendCodeButton.performClick();
                        return true;
                    } else return false;
                }
                return false;
            }

        });
        sendCodeText = (TextView) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        sendCodeText.setOnClickListener(this);
        countDownTimer = new CountDownTimer(1000 * 60 + 500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (sendCodeText.isEnabled()) {
                    sendCodeText.setEnabled(false);
                    sendCodeText.setTextColor(ResourceUtils.getColor2(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                }

                sendCodeText.setText(millisUntilFinished / 1000 + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            @Override
            public void onFinish() {
                sendCodeText.setEnabled(true);
                sendCodeText.setText(ResourceUtils.getString2(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                sendCodeText.setTextColor(ResourceUtils.getColor2(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            }

        };
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 11 && !sendCodeButton.isEnabled()) {
                    sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    sendCodeButton.setEnabled(true);
                } else {
                    if (!sendCodeButton.isEnabled()) return;
                    sendCodeButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    sendCodeButton.setEnabled(false);
                }
            }
        });


        codeInputView = (CodeEditView) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        codeInputView.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
        codeInputView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    if (verifyButton.isEnabled()) {
                        verifyButton.performClick();
                        return true;
                    } else return false;
                }
                return false;
            }

        });
        codeInputView.setOnInputEndCallBack(new CodeEditView.OnInputEndCallBack() {
            @Override
            public void onInputEnd(String code) {
                if (code.length() == 4) {
                    verifyButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    verifyButton.setEnabled(true);
                } else {
                    verifyButton.setBackgroundResource(ResourceUtils.getDrawableId(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                    verifyButton.setEnabled(false);
                }
            }

            @Override
            public void onInputChanged(String s) {
            }
        });
    }

    public static Intent newIntent(Context context, boolean fromIntent) {
        Intent intent = new Intent(context, LSBindInfoActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), fromIntent);
        return intent;
    }

    private void switchPanel(View from, View to, boolean hideBackButton) {
        from.setVisibility(View.GONE);
        to.setVisibility(View.VISIBLE);
        backView.setVisibility(hideBackButton ? View.INVISIBLE : View.VISIBLE);

        if (slideFromRightAnimation == null) {
            slideFromRightAnimation = new TranslateAnimation(findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{}))).getWidth(), 0, 0, 0);
            slideFromRightAnimation.setDuration(200);
        }

        to.startAnimation(slideFromRightAnimation);

        if (tabView != null) {
            tabView.next();
        }

        messageText.setText("");
    }

    private void initViews() {
        setContentView(ResourceUtils.getLayout(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        setFinishOnTouchOutside(false);
        phoneLayout = (LinearLayout) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        codeLayout = (LinearLayout) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        idCardLayout = (LinearLayout) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        accountText = (TextView) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        UserInfo userInfo = CoreData.getInstance().getUser();
        if (userInfo != null) {
            accountText.setText(userInfo.getAccount());
        }

        backView = findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        backView.setOnClickListener(this);

        contentContainer = (RelativeLayout) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));

        messageText = (TextView) findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));

        if (SdkSession.timeoutSet && SdkSession.adEnabled) {
            bindVerifyViews();
            bindInputViews();
            String tab1 = getString(ResourceUtils.getStringId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            String tab2 = getString(ResourceUtils.getStringId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            String tab3 = getString(ResourceUtils.getStringId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            if (SdkSession.crashReportEnabled) {
                phoneLayout.setVisibility(View.VISIBLE);
                backView.setVisibility(View.INVISIBLE);

                addTabView(tab1, tab2, tab3);
            } else {
                if (SdkSession.isForeground) {
                    idCardLayout.setVisibility(View.VISIBLE);
                    backView.setVisibility(View.INVISIBLE);

                    addTabView(tab3, tab1, tab2);
                } else {
                    phoneLayout.setVisibility(View.VISIBLE);
                    backView.setVisibility(View.VISIBLE);

                    addTabView(tab1, tab2, tab3);
                }
            }

        } else if (SdkSession.timeoutSet) {
            phoneLayout.setVisibility(View.VISIBLE);

            bindVerifyViews();

            addTabView(getString(ResourceUtils.getStringId(this, StringDecoder.decode(new byte[]{}, new byte[]{}))), getString(ResourceUtils.getStringId(this, StringDecoder.decode(new byte[]{}, new byte[]{}))));

            if (SdkSession.crashReportEnabled) {
                backView.setVisibility(View.INVISIBLE);
            } else {
                backView.setVisibility(View.VISIBLE);
            }
        } else if (SdkSession.adEnabled) {
            idCardLayout.setVisibility(View.VISIBLE);
            bindInputViews();
            if (SdkSession.isForeground) {
                backView.setVisibility(View.INVISIBLE);
            } else {
                backView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void finish() {
        finishing = true;
        super.finish();
    }

    @Override
    public void onBackPressed() {

        boolean phoneBlocked = (phoneLayout.isShown() || codeLayout.isShown()) && SdkSession.crashReportEnabled;
        boolean idCardBlocked = idCardLayout.isShown() && SdkSession.isForeground;

        if (phoneBlocked || idCardBlocked) {
            ToastUtil.toast(this, ResourceUtils.getString2(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        bindRequester = new BindInfoPresenter(this);
        fromIntent = getIntent().getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);

        if (SdkSession.loginPending) {

            new AlertDialog.Builder(this).setMessage(ResourceUtils.getString2(this, StringDecoder.decode(new byte[]{}, new byte[]{}))).setCancelable(false).setPositiveButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SdkSession.timeoutSet = false;
                            SdkSession.adEnabled = true;

                            initViews();
                        }
                    }
            ).setNegativeButton(StringDecoder.decode(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            SdkSession.timeoutSet = true;
                            SdkSession.adEnabled = false;

                            initViews();
                        }
                    }
            ).show();
        } else {
            initViews();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (fromIntent) {
            ActivityInfo launcherActivityInfo = DeviceUtils.getLauncherActivityInfo(this);
            if (!finishing && launcherActivityInfo != null && launcherActivityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                CoreData.getInstance().getListener().login(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                LoginManager.getInstance().checkLoginState();
            }
        }

    }
}
