/*
 * Sends the current user's phone binding, ID card binding and real-name requests to the server and
 * reports each outcome through BindCallback. Each request method reads the login token from
 * CoreData and puts the inputs, the token and one fixed extra field into a string map. It sends
 * the map through HttpManager with the activity as context. The anonymous Callback parses the JSON
 * reply and treats a status of 0 as success. On a successful phone or ID card bind, it writes the
 * new value into the cached user before calling onSuccess. close ends the flow by finishing the
 * activity.
 */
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

    /**
     * HttpManager uses this activity as the request context, and close finishes it, so the
     * presenter must not outlive the screen.
     */
    private final LSBindInfoActivity activity;

    public BindInfoPresenter(LSBindInfoActivity activity) {
        this.activity = activity;
    }


    /**
     * The cached user's phone changes only after the server returns status 0, so a rejected bind
     * leaves local data as it was.
     */
    public void bindPhone(String phone, String vcode, final BindCallback callback) {
        DeviceReporter.getInstance();
        // The token is read when the call is made, not when the reply arrives; a null user here
        // throws before any request is sent, and the callback is never called.
        String token = CoreData.getInstance().getUser().getToken();
        Callback responseCallback = new Callback() {
            @Override
            public void callback(String response) {
                try {
                    JSONObject resJo = new JSONObject(response);
                    // optInt falls back to -1, so a missing or non-numeric status field counts as
                    // a failure. For example, a reply without the field gives -1 and goes to
                    // onFailure.
                    if (resJo.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) == 0) {
                        CoreData.getInstance().getUser().setPhone(phone);
                        callback.onSuccess();
                    } else {
                        // When the server gives no message, optString supplies a fixed default, so
                        // onFailure always gets a string on this path.
                        callback.onFailure(resJo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                } catch (Exception e) {
                    // Unparseable replies, such as an empty body, end here with the exception
                    // message, which may be null. An exception thrown inside onSuccess is caught
                    // here too and becomes an onFailure call.
                    callback.onFailure(e.getMessage());
                }
            }
        };

        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), phone);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), vcode);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            HttpManager.getInstance().request(this.activity, AppConfig.urlBindPhone, new JSONObject(map), responseCallback,
                    true, 0);
        } catch (Exception e) {
            // Errors while building or sending the request are only printed, and the callback is
            // not called in that case.
            e.printStackTrace();
        }
    }

    /**
     * Works like bindPhone with a name and ID number sent to urlBindIdcard; on success only the ID
     * number is cached on the user, not the name.
     */
    public void bindIdcard(String name, String idcard, final BindCallback callback) {
        DeviceReporter.getInstance();
        String token = CoreData.getInstance().getUser().getToken();
        Callback responseCallback = new Callback() {
            @Override
            public void callback(String response) {
                try {
                    JSONObject resJo = new JSONObject(response);
                    if (resJo.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) == 0) {
                        CoreData.getInstance().getUser().setIdcard(idcard);
                        callback.onSuccess();
                    } else {
                        callback.onFailure(resJo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                } catch (Exception e) {
                    callback.onFailure(e.getMessage());
                }
            }
        };
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), idcard);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            HttpManager.getInstance().request(this.activity, AppConfig.urlBindIdcard, new JSONObject(map), responseCallback,
                    true, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the two bind methods, this updates no field of the cached user on success.
     */
    public void submit(String name, final BindCallback callback) {
        DeviceReporter.getInstance();
        String token = CoreData.getInstance().getUser().getToken();
        Callback responseCallback = new Callback() {
            @Override
            public void callback(String response) {
                try {
                    JSONObject resJo = new JSONObject(response);
                    if (resJo.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) == 0) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(resJo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                } catch (Exception e) {
                    callback.onFailure(e.getMessage());
                }
            }
        };
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            map.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Here the map is passed as-is through requestWithMap rather than being turned into a
            // JSON body first.
            HttpManager.getInstance().requestWithMap(this.activity, AppConfig.urlRealName, map, responseCallback, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The methods are called from the Callback given to HttpManager, so the thread they run on
     * depends on HttpManager.
     */
    public interface BindCallback {
        void onSuccess();

        void onFailure(String msg);
    }

    public void close() {
        activity.finish();
    }

}
