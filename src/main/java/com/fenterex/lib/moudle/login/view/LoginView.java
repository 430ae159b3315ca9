/*
 * Builds the account-and-password login form and routes every button press through one click
 * listener to a LoginPopPresenter. initData binds the child views by decoded resource names and
 * attaches text watchers to both inputs. The watchers enable the login button only while both
 * inputs hold text, and show each clear icon only while its input has text. It then prefills the
 * inputs from the saved credentials or from the last stored account. The accMoreVisible flag
 * records whether the more-accounts toggle is in use, and setAccMoreBtnStatus checks it before
 * changing the toggle. initData must run before initViews, which uses the bound views, and
 * setPresenter must be called before any click.
 */
package com.fenterex.lib.moudle.login.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterex.DensityUtils;
import com.fenterex.UserInfo;
import com.fenterex.BaseCustomLayout;
import com.fenterex.LoginPopPresenter;
import com.fenterex.lib.moudle.login.view.popview.AccountPopup;
import com.fenterex.lib.utils.AccountStore;
import com.fenterex.lib.utils.ResourceUtils;
import com.decoder.StringDecoder;

import java.util.List;

public class LoginView extends BaseCustomLayout {
    private View accountDropdownBtn;
    private EditText accountInput;
    private EditText passwordInput;
    private ImageView clearAccountBtn;
    private ImageView clearPwdBtn;
    private CheckBox showPasswordCheck;
    private TextView loginBtn;
    private View historyArrow;
    private CheckBox accountMoreBtn;
    /**
     * This is true only when two or more stored accounts exist and the account popup has not yet
     * been dismissed.
     */
    private boolean accMoreVisible;
    private View accountSwitchBtn;
    private View clearPasswordBtn;
    private TextView registerBtn;
    private TextView forgotPasswordBtn;
    private LoginPopPresenter presenter;

    @Override
    public void initData(Context context) {
        accountDropdownBtn = findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        accountSwitchBtn = findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        clearPasswordBtn = findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        accountMoreBtn = (CheckBox) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));

        clearAccountBtn = (ImageView) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        clearPwdBtn = (ImageView) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        registerBtn = (TextView) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        // The register and forgot-password buttons get their backgrounds from DensityUtils, while
        // the login button's comes from PhoneLoginView.createButtonDrawable.
        registerBtn.setBackground(DensityUtils.createBackground(context));
        forgotPasswordBtn = (TextView) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        forgotPasswordBtn.setBackground(DensityUtils.createBackground(context));
        accountInput = (EditText) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        passwordInput = (EditText) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        loginBtn = (TextView) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        loginBtn.setBackground(PhoneLoginView.createButtonDrawable(getContext()));
        showPasswordCheck = (CheckBox) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        historyArrow = findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        // This puts the cursor after any text already in the field.
        accountInput.setSelection(accountInput.getText().length());
        // The soft keyboard offers digits only for the account field.
        accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both inputs must be non-empty: account "123" with an empty password keeps login
                // disabled, and typing one password character enables it.
                loginBtn.setEnabled(
                        editable.length() > 0 && passwordInput.getText().length() > 0);
                // GONE removes the clear icon from the layout entirely while the field is empty.
                clearAccountBtn.setVisibility(
                        editable.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        passwordInput.setSelection(passwordInput.getText().length());
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                loginBtn.setEnabled(
                        editable.length() > 0 && accountInput.getText().length() > 0);
                clearPwdBtn.setVisibility(
                        editable.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Pressing Done logs in only when the button is enabled. Returning true consumes
                // the action; false leaves it to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_DONE && loginBtn.isEnabled()) {
                    loginBtn.performClick();
                    return true;
                }
                return false;
            }
        });
        // The watchers are already attached, so the setText calls below also set the login button
        // state and the clear icons for the prefilled values.
        String savedAccount = DensityUtils.getSavedAccount(mContext);
        String savedPassword = DensityUtils.getSavedPassword(mContext);
        List<UserInfo> accounts = AccountStore.loadAccounts(mContext);
        // Prefer the saved credentials, otherwise fall back to the most recent account
        if (savedAccount.equals("") || "".equals(savedPassword)) {
            // If the saved credentials are incomplete and no accounts are stored, both inputs keep
            // their inflated contents.
            if (accounts.size() > 0) {
                accountInput.setText(accounts.get(accounts.size() - 1).getAccount());
                passwordInput.setText(accounts.get(accounts.size() - 1).getPassword());
            }
        } else {
            accountInput.setText(savedAccount);
            passwordInput.setText(savedPassword);
        }
        // With no stored accounts the history arrow is hidden but keeps its layout space.
        if (accounts.isEmpty()) {
            historyArrow.setVisibility(View.INVISIBLE);
        }
        // With fewer than two accounts the toggle is removed from the layout, and the flag is
        // cleared so later status changes leave it alone.
        if (accounts.size() < 2) {
            accountMoreBtn.setVisibility(View.GONE);
            accMoreVisible = false;
        } else {
            accountMoreBtn.setVisibility(View.VISIBLE);
            accMoreVisible = true;
        }
    }

    public LoginView(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * This changes the toggle only while it was shown by initData and its popup has not been
     * dismissed.
     */
    private void setAccMoreBtnStatus(int visibility) {
        if (accountMoreBtn != null && accMoreVisible) {
            accountMoreBtn.setVisibility(visibility);
        }
    }

    public void setPresenter(LoginPopPresenter presenter) {
        this.presenter = presenter;
    }

    public void setPresenter(Object presenter) {
        // This untyped overload casts, so anything other than a LoginPopPresenter throws
        // ClassCastException.
        setPresenter((LoginPopPresenter) presenter);
    }

    @Override
    public void initViews() {
        CompoundButton.OnCheckedChangeListener checkedChangeListener =
                new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // While checked, the password shows as plain characters; while unchecked,
                        // it is masked.
                        passwordInput.setTransformationMethod(
                                isChecked ? HideReturnsTransformationMethod.getInstance()
                                        : PasswordTransformationMethod.getInstance());
                    }
                };
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are ignored until any running animation on this view has ended.
                Animation animation = getAnimation();
                if (animation != null) {
                    if (!animation.hasEnded()) {
                        return;
                    }
                }

                if (view == clearPasswordBtn) {
                    presenter.showWaitDialog();
                } else if (view == registerBtn) {
                    presenter.sendCodeToPhone();
                } else if (view == forgotPasswordBtn) {
                    presenter.switchToForgotPage();
                } else if (view == accountMoreBtn) {
                    // In onDismissed, the order matters: setAccMoreBtnStatus checks
                    // accMoreVisible, so clearing the flag first would skip hiding the toggle.
                    presenter.showPopup(accountSwitchBtn, accountMoreBtn, new AccountPopup.AccountSelectListener() {
                        @Override
                        public void onDismissed() {
                            setAccMoreBtnStatus(View.INVISIBLE);
                            accMoreVisible = false;
                        }

                        @Override
                        public void onAccountSelected(String account, String password,
                                                      long loginTime) {
                            // A selected account fills both inputs with the cursor at the end, and
                            // the watchers then re-evaluate the login button.
                            accountInput.setText(account);
                            accountInput.setSelection(account.length());
                            passwordInput.setText(password);
                            passwordInput.setSelection(password.length());
                        }
                    });
                } else if (view == clearAccountBtn) {
                    // Setting empty text fires the account watcher, which disables login and hides
                    // this clear icon.
                    accountInput.setText("");
                } else if (view == clearPwdBtn) {
                    passwordInput.setText("");
                } else if (view == accountDropdownBtn) {
                    accountInput.getText().toString().trim();
                    presenter.showHintDialog();
                } else if (view == historyArrow) {
                    presenter.switchToLoginPage();
                } else if (view == loginBtn) {
                    // The raw text of both inputs is sent without trimming.
                    presenter.submitCredentials(accountInput.getText().toString(),
                            passwordInput.getText().toString());
                }
            }
        };
        clearPasswordBtn.setOnClickListener(clickListener);
        registerBtn.setOnClickListener(clickListener);
        forgotPasswordBtn.setOnClickListener(clickListener);
        accountMoreBtn.setOnClickListener(clickListener);
        clearAccountBtn.setOnClickListener(clickListener);
        clearPwdBtn.setOnClickListener(clickListener);
        accountDropdownBtn.setOnClickListener(clickListener);
        loginBtn.setOnClickListener(clickListener);
        historyArrow.setOnClickListener(clickListener);
        // The show-password checkbox uses a checked-change listener rather than the shared click
        // listener, so keyboard or programmatic toggles also switch the masking.
        showPasswordCheck.setOnCheckedChangeListener(checkedChangeListener);
    }
}
