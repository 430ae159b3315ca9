/*
 * Shows one remembered account with how long ago it last logged in, and lets the user log in with
 * it, pick another stored account from a popup, or move to other pages. initData binds the child
 * views through ResourceUtils ids built from StringDecoder names. It then fills the account text
 * and the savedAccount/savedPassword fields from the stored credentials, or from the account list
 * when those are incomplete. initViews attaches one shared click listener that forwards to the
 * LoginController, so setPresenter must be called before any click arrives.
 */
package com.fenterex.lib.moudle.login.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenterex.DensityUtils;
import com.fenterex.LoginController;
import com.fenterex.UserInfo;
import com.fenterex.BaseCustomLayout;
import com.fenterex.lib.moudle.login.view.popview.AccountPopup;
import com.fenterex.lib.utils.AccountStore;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.ResourceUtils;
import com.decoder.StringDecoder;

import java.util.List;

public class AccountHistoryView extends BaseCustomLayout {
    private View accountDropdownBtn;
    private TextView deleteBtn;
    private View dropdownBtn;
    private TextView loginBtn;
    private TextView loginTimeText;
    private TextView accountInput;
    private CheckBox moreAccountBtn;
    /**
     * The credentials a login click submits, set by initData, by a popup selection or by
     * setAccount; they stay null if initData finds nothing to show.
     */
    private String savedAccount;
    private String savedPassword;
    private LoginController presenter;

    @Override
    public void initData(Context context) {
        dropdownBtn = findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        accountDropdownBtn = findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        moreAccountBtn = (CheckBox) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));

        accountInput = (TextView) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        loginTimeText = (TextView) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        deleteBtn = (TextView) findViewById(
                ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                        new byte[]{})));
        loginBtn =
                (TextView) findViewById(
                        ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{},
                                new byte[]{})));
        // These locals shadow the fields of the same names; only the branches below copy values
        // into this.savedAccount and this.savedPassword.
        String savedAccount = DensityUtils.getSavedAccount(mContext);
        String savedPassword = DensityUtils.getSavedPassword(mContext);
        List<UserInfo> accounts = AccountStore.loadAccounts(mContext);
        // With zero or one stored account there is nothing else to pick, so the more-accounts
        // toggle is hidden but keeps its layout space.
        if (accounts.size() < 2) {
            moreAccountBtn.setVisibility(View.INVISIBLE);
        }
        // Prefer the saved credentials, otherwise fall back to the most recent account
        if (savedAccount.equals("") || "".equals(savedPassword)) {
            if (accounts.size() > 0) {
                // The last list entry is treated as the most recent; with three stored accounts,
                // index 2 is shown.
                UserInfo lastUser = accounts.get(accounts.size() - 1);
                this.savedAccount = lastUser.getAccount();
                this.accountInput.setText(this.savedAccount);
                this.savedPassword = lastUser.getPassword();
                this.loginTimeText.setText(DeviceUtils.formatTimeAgo(mContext, lastUser.getLoginTime()));
            }else {
                return;
            }
        } else {
            this.accountInput.setText(savedAccount);
            this.savedAccount = savedAccount;
            this.savedPassword = savedPassword;
            // The last-login time is read under a key made of a decoded prefix joined with the
            // account, and 0L is the default passed in for an account with no stored time.
            this.loginTimeText.setText(DeviceUtils.formatTimeAgo(mContext,
                    DensityUtils.getLastLoginTime(mContext, StringDecoder.decode(new byte[]{},
                            new byte[]{}) + savedAccount, 0L)));
        }
    }

    public AccountHistoryView(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    public void setPresenter(LoginController presenter) {
        this.presenter = presenter;
    }

    /**
     * This untyped overload casts, so passing anything other than a LoginController throws
     * ClassCastException.
     */
    public void setPresenter(Object presenter) {
        setPresenter((LoginController) presenter);
    }

    @Override
    public void initViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are dropped while an animation on this view is still running, so taps
                // during a transition do nothing.
                Animation animation = getAnimation();
                if (animation != null) {
                    if (!animation.hasEnded()) {
                        return;
                    }
                }
                if (view == accountDropdownBtn) {
                    presenter.showDialog();
                } else if (view == moreAccountBtn) {
                    // On dismissal the popup hides the toggle; on selection it replaces the shown
                    // account, the credentials the login button sends, and the time text.
                    presenter.showAgreementPopup(dropdownBtn, moreAccountBtn, new AccountPopup.AccountSelectListener() {
                        @Override
                        public void onDismissed() {
                            moreAccountBtn.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAccountSelected(String account, String password, long loginTime) {
                            accountInput.setText(account);
                            savedAccount = account;
                            savedPassword = password;
                            loginTimeText.setText(DeviceUtils.formatTimeAgo(mContext, loginTime));
                        }
                    });
                } else if (view == loginBtn) {
                    // This sends the fields, not the text shown in accountInput, so every path
                    // that changes the shown account must also update both fields.
                    presenter.login(savedAccount, savedPassword);
                } else if (view == deleteBtn) {
                    presenter.switchPage();
                }
            }
        };
        accountDropdownBtn.setOnClickListener(clickListener);
        moreAccountBtn.setOnClickListener(clickListener);
        loginBtn.setOnClickListener(clickListener);
        deleteBtn.setOnClickListener(clickListener);
    }

    /**
     * This updates the shown account and the credentials for the next login, but leaves the
     * last-login time text as it was.
     */
    public void setAccount(String account, String password) {
        accountInput.setText(account);
        this.savedAccount = account;
        this.savedPassword = password;
    }
}
