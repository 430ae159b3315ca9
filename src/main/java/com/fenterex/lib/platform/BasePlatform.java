/*
 * Shared base for a platform integration. It keeps the context, game data and listener given at
 * construction, ties analytics logging to the activity lifecycle, and leaves login and payment to
 * subclasses through loginPlatform and payPlatform. login forwards to loginPlatform with the
 * stored listener. The two-argument pay goes to the pay manager with the static pdata, while the
 * three-argument pay goes to payPlatform. Logout clears the stored login state and notifies the
 * listener even if clearing fails; many lifecycle hooks are empty for subclasses to override.
 */
package com.fenterex.lib.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenterex.DensityUtils;
import com.fenterex.LoginManager;
import com.fenterex.PayManager;
import com.fenterex.PendingLoginStore;
import com.fenterex.UserInfo;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.bean.LSLogActionData;
import com.fenterex.lib.bean.PartnerLoginBean;
import com.fenterex.lib.bean.RoleEvent;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.PlayTimeCounter;
import com.decoder.StringDecoder;

import org.json.JSONObject;

public abstract class BasePlatform implements ILSApi {
    /**
     * Static, so one value serves every instance; the two-argument pay passes it to the pay
     * manager as extra data.
     */
    public static String pdata = "";
    /**
     * Latest game or role information, replaced by reportData and by most role events in
     * logAction.
     */
    public JSONObject gameInfo = new JSONObject();
    public Context context;
    public GameData gameData;
    public LSListener lsListener;

    @Deprecated
    protected void loginDataCallBack(Context context2, String userId, @Nullable String displayName) {
        LoginManager.getInstance().submitAccount(context2, userId, displayName, null);
    }

    public BasePlatform(Context context2, GameData gameData2, LSListener lsListener2) {
        this.context = context2;
        this.gameData = gameData2;
        this.lsListener = lsListener2;
        // Analytics are started with the construction context, and onResume, onPause and onDestroy
        // keep using that same context rather than any context passed in later.
        ActionLogImp.onCreate(this.context);
    }

    @Override
    public void addCallback(LSListener lsListener2) {
    }

    @Override
    public void init(Context context2) {
    }

    @Override
    public void init(Activity activity) {
    }

    public abstract void initPlatform(Context context2);

    @Override
    public boolean isLogin(Context context2) {
        UserInfo userInfo = CoreData.getInstance().getUser();
        // A user counts as logged in only when one is stored and its account is non-empty; the
        // context argument is not consulted.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getAccount());
    }

    protected void loginByPartner(Context context2, PartnerLoginBean bean) {
        loginByPartner(context2, bean, null);
    }

    protected void loginByPartner(Context context2, PartnerLoginBean bean, Callback callback) {
        // The partner bean is sent as JSON with its token in the display-name position; callback
        // may be null, as the two-argument overload passes.
        LoginManager.getInstance().submitAccount(context2, bean.toJson(), bean.getPtoken(), callback);
    }

    @Deprecated
    protected void loginDataCallBack(Context context2, String userId, @Nullable String displayName, Callback callback) {
        LoginManager.getInstance().submitAccount(context2, userId, displayName, callback);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void logAction(Context context2, LSLogActionData lsLogActionData) {
        if (lsLogActionData instanceof RoleEvent) {
            // Role events with id 405 and type 1 do not replace the stored game info
            if (lsLogActionData.getEid() == RoleEvent.LOG_EID_ROLE && ((RoleEvent) lsLogActionData).getType() == 1) {
                return;
            }
            // Any other role event replaces gameInfo with its converted JSON, while log data that
            // is not a role event is ignored.
            this.gameInfo = ((RoleEvent) lsLogActionData).toLSEventData().toJSONObject();
        }
    }

    @Override
    public void reportData(JSONObject jsonObject) {
        this.gameInfo = jsonObject;
    }

    @Override
    public void setContext(Context context2) {
    }

    @Override
    public void onResume() {
        ActionLogImp.onResume(this.context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onDestroy() {
        ActionLogImp.onDestroy(this.context);
        // Scheduled login messages are cancelled so none remain queued after the platform is
        // destroyed.
        LoginManager.getInstance().cancelScheduledMessages();
    }

    @Override
    public void onPause() {
        ActionLogImp.onPause(this.context);
    }

    @Override
    public void pay(Context context2, LSOrder order) {
        PayManager.getInstance().requestPay(context2, order, pdata);
    }

    public void pay(Context context2, LSOrder order, String gameData2) {
        String data = StringDecoder.decode(new byte[0], new byte[0]) + gameData2;
        // The caller's gameData2 is passed on unchanged, and this overload goes to the subclass's
        // payPlatform with the stored listener instead of the pay manager.
        payPlatform(context2, order, gameData2, this.lsListener);
    }

    protected abstract void payPlatform(Context context2, LSOrder lsOrder, String str, LSListener lsListener2);

    protected abstract void loginPlatform(Context context2, LSListener lsListener2);

    @Override
    public void login(Context context2) {
        loginPlatform(context2, this.lsListener);
    }

    @Override
    public void logout(Context context2) {
        // The clearing steps run in order; if one throws, the remaining steps are skipped and the
        // error is only printed.
        try {
            DensityUtils.setLoggedIn(context2, false);
            CoreData.getInstance().setUser(null);
            PendingLoginStore.getInstance().clear();
            LoginManager.getInstance().cancelScheduledMessages();
            context2.sendBroadcast(new Intent(StringDecoder.decode(new byte[0], new byte[0])));
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            // Runs even when clearing failed, so the game is told about the logout in every case.
            this.lsListener.logout();
        }
    }

    @Override
    public void exit(Context context2) {
        // Play time is uploaded before the listener's exit is called.
        PlayTimeCounter.getInstance().uploadPlayTime(1);
        this.lsListener.exit();
    }
}
