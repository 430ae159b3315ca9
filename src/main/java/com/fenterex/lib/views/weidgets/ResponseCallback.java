/*
 * Handles the login response for PrivacyPolicyDialog2 and drives the dialog through its handler:
 * message 1 after a successful login, message 2 after a failure. ResponseChecker decides success
 * from the raw response, the account and the secret.
 */
package com.fenterex.lib.views.weidgets;

import android.content.Context;

import com.fenterex.DensityUtils;
import com.fenterex.ResponseChecker;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.ToastUtil;
import com.decoder.StringDecoder;

import org.json.JSONObject;

/**
 * 响应回调处理器 - 独立的响应处理逻辑
 */
class ResponseCallback implements Callback {
    
    final Context context;
    final String account;
    final String secret;
    final PrivacyPolicyDialog2 dialog;
    
    ResponseCallback(PrivacyPolicyDialog2 dialog, Context context, String account, String secret) {
        this.dialog = dialog;
        this.context = context;
        this.account = account;
        this.secret = secret;
    }
    
    /**
     * Ignores the response when the dialog's content layout exists and its action label has been
     * disabled; with no content layout it goes on.
     */
    @Override
    public void callback(String value) {
        // 检查开关状态
        if (dialog.contentLayout != null && !dialog.contentLayout.actionLabel.isEnabled()) {
            return;
        }
        
        try {
            boolean loggedIn = ResponseChecker.handleLoginResponse(
                context, value, account, secret, false
            );
            
            if (loggedIn) {
                long cost = System.currentTimeMillis() - dialog.showStartTime;
                
                // Message 1 never fires earlier than 3 seconds after the dialog was shown; e.g. a
                // response 1200 ms in is delayed by 1800 ms.
                if (cost >= 3000L) {
                    dialog.handler.sendEmptyMessage(1);
                } else {
                    dialog.handler.sendEmptyMessageDelayed(1, 3000L - cost);
                    return;
                }
            } else {
                // On failure the response must be JSON with the message field; a parse error or a
                // missing key falls to the catch below, which shows a generic toast instead.
                JSONObject jsonObj = new JSONObject(value);
                String message = jsonObj.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String prefixedMessage = StringDecoder.decode(new byte[]{}, new byte[]{}) + message;
                
                PrivacyPolicyDialog2.handleLoginFailure(dialog, message, context, account);
                DensityUtils.setLoginState(context, false);
                ToastUtil.mctoast(context, message, 0L);
                // Both failure paths mark the login state false and post message 2 after 300 ms.
                dialog.handler.sendEmptyMessageDelayed(2, 300L);
            }
            
        } catch (Exception e) {
            DensityUtils.setLoginState(context, false);
            ToastUtil.mctoast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            dialog.handler.sendEmptyMessageDelayed(2, 300L);
        }
    }
}
