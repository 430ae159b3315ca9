package com.fenterex.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fenterex.lib.bean.LSLogActionData;
import com.fenterex.lib.model.order.LSOrder;

import org.json.JSONObject;

/**
 * SDK 对外接口，GameCore 与各平台（BasePlatform）实现
 */
public interface ILSApi {
    void init(Context context);

    void init(Activity activity);

    void addCallback(LSListener listener);

    void setContext(Context context);

    void login(Context context);

    void logout(Context context);

    boolean isLogin(Context context);

    void pay(Context context, LSOrder order);

    void reportData(JSONObject info);

    void logAction(Context context, LSLogActionData data);

    void exit(Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
