package com.fenterex;

import com.decoder.StringDecoder;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.http.DeviceReporter;
import com.fenterex.lib.http.HttpManager;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class BindInfoPresenter {

    private final LSBindInfoActivity activity;

    public BindInfoPresenter(LSBindInfoActivity activity) {
        this.activity = activity;
    }


    public void bindPhone(String phone, String vcode, final BindCallback callback) {
        DeviceReporter.getInstance();
        final String phone1 = phone;
        final BindCallback callback1 = callback;
        String token = CoreData.getInstance().getUser().getToken();
        Callback callback2 = new Callback() {
            @Override
            public void callback(String response) {
                try {
                    JSONObject resJo = new JSONObject(response);
                    if (resJo.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) == 0) {
                        CoreData.getInstance().getUser().setPhone(phone1);
                        callback1.onSuccess();
                    } else {
                        callback1.onFailure(resJo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                } catch (Exception e) {
                    callback1.onFailure(e.getMessage());
                }
            }
        };

        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), phone1);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), vcode);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            HttpManager.getInstance().request(this.activity, AppConfig.urlBindPhone, new JSONObject(map), callback2,
                    true, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindIdcard(String name, String idcard, final BindCallback callback) {
        DeviceReporter.getInstance();
        final BindCallback idcard1 = callback;
        String token = CoreData.getInstance().getUser().getToken();
        Callback callback3 = new Callback() {
            @Override
            public void callback(String response) {
                try {
                    JSONObject resJo = new JSONObject(response);
                    if (resJo.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) == 0) {
                        CoreData.getInstance().getUser().setIdcard(idcard);
                        idcard1.onSuccess();
                    } else {
                        idcard1.onFailure(resJo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                } catch (Exception e) {
                    idcard1.onFailure(e.getMessage());
                }
            }
        };
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), idcard);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            HttpManager.getInstance().request(this.activity, AppConfig.urlBindIdcard, new JSONObject(map), callback3,
                    true, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void submit(String name, final BindCallback callback) {
        DeviceReporter.getInstance();
        final BindCallback name1 = callback;
        String token = CoreData.getInstance().getUser().getToken();
        Callback callback1 = new Callback() {
            @Override
            public void callback(String response) {
                try {
                    JSONObject resJo = new JSONObject(response);
                    if (resJo.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) == 0) {
                        name1.onSuccess();
                    } else {
                        name1.onFailure(resJo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                } catch (Exception e) {
                    name1.onFailure(e.getMessage());
                }
            }
        };
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            HttpManager.getInstance().requestWithMap(this.activity, AppConfig.urlRealName, map, callback1, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface BindCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    public void close() {
        activity.finish();
    }

}
