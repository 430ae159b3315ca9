/*
 * Stand-in for the Unity game's host activity. The engine is not rebuilt: this is a plain Activity
 * that declares the methods the game's activity overrides, and hands the two answers meant for the
 * game (sdkloginCallBack, GameSwitchAccount) to the log under the tag "UnityHost".
 */
package com.teamtop3.Defenders;

import android.app.Activity;
import android.util.Log;

import com.zero.base.PayBeans;
import com.zero.base.UserData;

public class UnityPlayerActivity extends Activity {
    public static final String TAG = "UnityHost";

    public void sdkloginCallBack(String userId) {
        Log.i(TAG, "sdkloginCallBack " + userId);
    }

    public void GameSwitchAccount() {
        Log.i(TAG, "GameSwitchAccount");
    }

    public String GetGameSecret() { return ""; }
    public String GetSdkChannel() { return ""; }
    public String GetinitChannel() { return ""; }
    public String isChannelNone() { return ""; }
    public String isAppstore() { return ""; }
    public String getAccountServer() { return ""; }
    public String getBackGroundServer() { return ""; }
    public String getUpdateServer() { return ""; }
    public String getUserActionServer() { return ""; }

    public boolean UseFeiliuSdk() { return false; }
    public boolean _UseSdk() { return false; }
    public boolean _isCPLogin() { return false; }
    public boolean _showContactWay() { return false; }

    public void Init() { }
    public void InitInUnity() { }
    public void sdkLogin() { }
    public void _sdkLogout() { }
    public void sdkExit() { }
    public void SwitchAccount() { }
    public void _popCommunityView() { }
    public void _facebookFriendsInvite() { }
    public void _getFacebookFriends() { }
    public void _showFacebook() { }
    public void _reConnection() { }
    public void _GuideFinish() { }

    public void SdkSubmitExtendData(UserData userData) { }
    public void _charge(PayBeans payBeans) { }
    public void _RoleUpgrade(String roleName) { }
    public void _createRole(String roleName) { }
    public void _shareToFacebook(String path, String video, String screenshot, String facebookPageUrl) { }
    public void _PurchaseSuccess(int pid) { }
}
