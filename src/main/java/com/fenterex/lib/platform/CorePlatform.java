/*
 * Default platform implementation. Init reports code 0 to the listener, and exit either goes
 * straight to the base exit or shows an exit dialog, depending on the game data. Login depends on
 * the session's payment flag. When the flag is set, the core listener receives a login result of
 * -1. Otherwise stored credentials, or failing that the last saved account, are shown as a tip, or
 * an error code is shown.
 */
package com.fenterex.lib.platform;

import android.content.Context;

import com.fenterex.DensityUtils;
import com.fenterex.ExitDialogManager;
import com.fenterex.LoginManager;
import com.fenterex.UserInfo;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.AccountStore;
import com.fenterex.lib.utils.Logger;
import com.decoder.StringDecoder;

import java.util.ArrayList;

public class CorePlatform extends BasePlatform {
    private static final String TAG = StringDecoder.decode(new byte[0], new byte[0]);

    public CorePlatform(Context context, GameData gameData, LSListener lsListener) {
        super(context, gameData, lsListener);
    }

    @Override
    public void initPlatform(Context context) {
        this.lsListener.init(0, StringDecoder.decode(new byte[0], new byte[0]));
    }

    /**
     * Lets callers reach the base exit, which uploads play time and calls the listener's exit,
     * without the dialog check in this class's exit.
     */
    public void superExit(Context context) {
        super.exit(context);
    }

    @Override
    public void pay(Context context, LSOrder order) {
        String data = StringDecoder.decode(new byte[0], new byte[0]) + pdata;
        // Delegates to the base pay, which sends the order together with the shared pdata to the
        // pay manager.
        super.pay(context, order);
    }

    @Override
    protected void loginPlatform(Context context, LSListener lsListener) {
        LoginManager loginManager = LoginManager.getInstance();
        String status = StringDecoder.decode(new byte[0], new byte[0]) + SdkSession.paymentEnabled;
        if (!SdkSession.paymentEnabled) {
            String account = DensityUtils.getAccount(context);
            String password = DensityUtils.getPassword(context);
            // Either value being empty counts as missing credentials, so a saved account with an
            // empty password still takes this branch.
            if ("".equals(account) || "".equals(password)) {
                // No current credentials: fall back to the most recently saved account
                ArrayList<UserInfo> accounts = (ArrayList<UserInfo>) AccountStore.loadAccounts(context);
                if (accounts.size() > 0) {
                    String account2 = accounts.get(accounts.size() - 1).getAccount();
                    String password2 = accounts.get(accounts.size() - 1).getPassword();
                    // The chosen account is written back as the current credentials before the tip
                    // is shown, so a later login finds both values present.
                    DensityUtils.setAccount(context, account2);
                    DensityUtils.setPassword(context, password2);
                    loginManager.showTip(context, account2, password2);
                    return;
                }
                // Error code 4 is shown only when there are no current credentials and no saved
                // accounts.
                DensityUtils.showError(context, 4);
            } else if (DensityUtils.getBoolean(context, StringDecoder.decode(new byte[0], new byte[0]), false)) {
                loginManager.showTip(context, account, password);
            } else {
                DensityUtils.showError(context, 1);
            }
        } else {
            CoreData.getInstance().getListener().login(-1, StringDecoder.decode(new byte[0], new byte[0]));
        }
    }

    @Override
    protected void payPlatform(Context context, LSOrder order, String gameData, LSListener lsListener) {
        String data = StringDecoder.decode(new byte[0], new byte[0]) + gameData;
    }

    @Override
    public void exit(Context context) {
        Logger.i(StringDecoder.decode(new byte[0], new byte[0]));
        // When the game data asks for no exit prompt, exit goes straight to the base exit;
        // otherwise only the dialog is shown and the base exit is not called here.
        if (this.gameData.isDoNotShowExit()) {
            superExit(context);
        } else {
            ExitDialogManager.getInstance().showExitDialog(context);
        }
    }
}
