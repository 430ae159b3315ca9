/*
 * Connects the login screen's actions to the hosting activity. It shows a loading dialog that it
 * reuses, switches the activity's page, and opens an account popup anchored to the agreement view.
 * It also checks the account and password before handing them to the LoginManager singleton for
 * authentication.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.moudle.login.view.popview.AccountPopup;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.WebDialog2;
import com.decoder.StringDecoder;

public class LoginController {
    private final   LoginRegisterActivity activity;
    private final Context  context;
    private WebDialog2 loadingDialog;
    private AccountPopup agreementPopup;

    public LoginController(Context context, LoginRegisterActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void showDialog(){
        // The dialog is created on the first call and the same one is shown on later calls.
        if(loadingDialog==null){
            loadingDialog=new WebDialog2(activity);
        }
        loadingDialog.show();
    }

    public void switchPage(){
        activity.showPage(4,0);
    }

    public void showAgreementPopup(View mAgreementChk, CheckBox checkBox, AccountPopup.AccountSelectListener accountSelectListener){
        // A new popup is built on each call and replaces the earlier reference.
        agreementPopup=new AccountPopup(activity,StringDecoder.decode(new byte[]{}, new byte[]{}));
        agreementPopup.showAccountPopup(mAgreementChk,checkBox,93,accountSelectListener);
    }

    public void login(String account,String password){
        // TextUtils.isEmpty is true for null or a zero-length string. An empty account shows its
        // toast and returns before the password is checked, so only one message appears.
        if(TextUtils.isEmpty(account)){
            ToastUtil.toast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if(TextUtils.isEmpty(password)){
            ToastUtil.toast(context,StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Only reached when both fields are non-empty; the activity is passed along with the
        // credentials.
        LoginManager.getInstance().authenticateWithCredentials(context,account,password,activity);
    }
}
