/*
 * Submits a payment order to the server and handles its reply. requestPay copies the order's
 * fields, the user token and bizorder into a parameter map, then posts it to AppConfig.scriptPathD
 * through HttpManager. The callback parses the JSON reply and updates static AppConfig and
 * SdkSession state. On success it sets the order's osn and logs completion; on failure it tells
 * the listener with code -1. After either outcome, the callback passes the order to the platform's
 * own pay when SdkSession.autoReport is false.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.ad.analytics.ActionLogImp;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.http.DeviceReporter;
import com.fenterex.lib.http.HttpManager;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.platform.BasePlatform;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.WebPageDialog2;
import com.decoder.StringDecoder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付相关请求管理器(单例)
 */

public class PayManager {

  private static PayManager instance;

  /**
   * Double-checked locking creates the single instance on the first call.
   */
  public static PayManager getInstance(){
    if(instance == null) {
      synchronized(PayManager.class) {
        if(instance == null){
          instance = new PayManager();
        }
      }
    }
    return instance;
  }

  public void requestPay(final Context context, final LSOrder order, String bizorder) {
    DeviceReporter instance = DeviceReporter.getInstance();
    Callback callback = new Callback() {
      @Override
      public void callback(String result) {
        try {
          // An empty or null result is turned into a NullPointerException, so it takes the same
          // failure path as a parse error.
          if (!TextUtils.isEmpty(result)) {
            JSONObject response = new JSONObject(result);
            // 成功
            if (
                response
                    .getInt(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    )) == 0
            ) {
              // getJSONObject throws when data is absent, so a success code without data still
              // ends in the catch block below.
              JSONObject data = response.getJSONObject(
                  StringDecoder.decode(
                      new byte[]{},
                      new byte[]{}
                  )
              );
              if (
                  !data
                      .isNull(StringDecoder.decode(
                          new byte[]{},
                          new byte[]{}
                      ))) {
                // Set only when the key is present and non-null. An empty string switches
                // autoReport off; any other value is examined further.
                AppConfig.tokenPathSuffix = data
                    .optString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    ));
                if (AppConfig.tokenPathSuffix.equals("")) {
                  SdkSession.autoReport = false;
                } else {
                  if (
                      !data
                          .isNull(
                              StringDecoder.decode(
                                  new byte[]{},
                                  new byte[]{}
                              ))) {
                    JSONArray array = data
                        .getJSONArray(
                            StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                            ));
                    // An empty array, or an empty first entry, is handled like a missing array:
                    // the suffix is saved and autoReport is turned on. Otherwise each entry i is
                    // looked up in PendingLoginStore and its dialog is checked, and autoReport
                    // keeps its previous value.
                    if (array.length() <= 0 || TextUtils.isEmpty(array.getString(
                        0))) {
                      DensityUtils.saveValue(
                          context,
                          AppConfig.tokenPathSuffix
                      );
                      SdkSession.autoReport = true;
                    } else {
                      for (int i = 0;
                          i < array.length(); i++) {
                        WebPageDialog2 lSWebView = PendingLoginStore.getInstance()
                            .getDialog(
                                CoreData.getInstance().getContext(),
                                PendingLoginStore.EventType.SECTION_PREFIX,
                                i, array.getString(i)
                            );
                        // Entries for which no dialog is returned are skipped.
                        if (lSWebView != null) {
                          lSWebView.setChecked(true);
                        }
                      }
                    }
                  } else {
                    DensityUtils.saveValue(context,
                        AppConfig.tokenPathSuffix
                    );
                    SdkSession.autoReport = true;
                  }
                }
              }

              if (
                  !data
                      .isNull(StringDecoder.decode(
                          new byte[]{},
                          new byte[]{}
                      ))) {
                // Uses getString here, unlike the optString above; the same value also becomes the
                // order's osn.
                AppConfig.emptyPlaceholder = data
                    .getString(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                    ));
                order.setOsn(AppConfig.emptyPlaceholder);
              }
              // Logged only for the success code, after any osn update.
              ActionLogImp.logCompleteOrder(context, order.getMoney());
            } else {
              String message = response.optString(StringDecoder.decode(
                  new byte[]{},
                  new byte[]{}
              ));
              StringBuilder builder = new StringBuilder();
              builder.append(StringDecoder.decode(
                  new byte[]{},
                  new byte[]{}
              ));
              builder.append(message);
              // The toast and the listener receive the bare server message. Code -1 is what marks
              // this call as a failure.
              ToastUtil.mctoast(context, message);
              CoreData.getInstance().getListener()
                  .paySuccess(
                      -1, message
                  );
            }
          } else {
            throw new NullPointerException(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ));
          }
        } catch (Exception e) {
          // Any exception is reported with its stack trace and then shown to the user as a fixed
          // failure message. That includes missing JSON keys and the empty-result case.
          BackgroundDispatcher.getInstance().sendData(
              context,
              StringDecoder.decode(
                  new byte[]{},
                  new byte[]{}
              ), null,
              Log.getStackTraceString(e));
          e.printStackTrace();
          ToastUtil.mctoast(context, StringDecoder.decode(
              new byte[]{},
              new byte[]{}
          ));
          CoreData.getInstance().getListener()
              .paySuccess(-1, StringDecoder.decode(
                  new byte[]{},
                  new byte[]{}
              ));
        }

        // autoReport is static and read as it stands after this reply. Where the reply did not set
        // it, an earlier value decides whether the platform's pay runs, on success and failure
        // alike.
        if (!SdkSession.autoReport) {
          ((BasePlatform) GameCore.sdkapi)
              .pay(
                  context, order, result);
        }
      }
    };

    // The local instance shadows the static field. throw null raises a NullPointerException, so no
    // request is sent when DeviceReporter has no instance.
    if (instance == null) {
      throw null;
    } else {
      HashMap<String, String> params = new HashMap<>();
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ), GameCore.getToken(context));
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ),
          order.getDsn());
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ),
          order.getDsid());
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ),
          order.getDsname());
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ),
          order.getDext());
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ),
          order.getDrid());
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ),
          order.getDrname());
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ),
          order.getDrlevel());
      // Numeric fields are turned into strings by concatenation, so a value of 6 is sent as "6".
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ),
          order.getMoney() + "");
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ),
          order.getDradio() + "");
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ),
          order.getDpid());
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ),
          order.getDpname());
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ),
          order.getDpdesc());
      params.put(StringDecoder.decode(
          new byte[]{},
          new byte[]{}
      ), bizorder);
      // Optional fields are sent only when set: dunit when non-null, drce when non-zero, and drvip
      // and drmoney when non-empty.
      if (order.getDunit() != null) {
        params.put(StringDecoder.decode(
            new byte[]{},
            new byte[]{}
        ), order.getDunit());
      }
      if (order.getDrce() != 0) {
        params.put(StringDecoder.decode(
            new byte[]{},
            new byte[]{}
        ), String.valueOf(order.getDrce()));
      }
      if (!TextUtils.isEmpty(order.getDrvip())) {
        params.put(StringDecoder.decode(
            new byte[]{},
            new byte[]{}
        ), order.getDrvip());
      }
      if (!TextUtils.isEmpty(order.getDrmoney())) {
        params.put(
            StringDecoder.decode(
                new byte[]{},
                new byte[]{}
            ),
            order.getDrmoney());
      }
      // The callback above receives the reply text of this request.
      HttpManager.getInstance().requestWithMap(context,
          AppConfig.scriptPathD, params, callback, true,
          false);
    }
  }
}
