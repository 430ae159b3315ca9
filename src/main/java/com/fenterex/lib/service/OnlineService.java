package com.fenterex.lib.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.fenterex.AppConfig;
import com.fenterex.DensityUtils;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.http.DeviceReporter;
import com.fenterex.lib.http.HttpManager;
import com.fenterex.lib.model.LSEventData;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.PlayTimeCounter;
import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineService extends Service {

    public OnlineService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String configLevel = DensityUtils.getConfigLevel(this);
        if (!"".equals(configLevel)) {
            this.configLevel = Integer.parseInt(configLevel);
            if (this.configLevel > 40) {
                intervalMinutes = (this.configLevel - 41) * 5 + 5;
                intervalMillis = intervalMinutes * 60 * 1000;
            }
        }
        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        filter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        receiver = new ScreenReceiver();
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        getHandler().removeCallbacks(tickRunnable);
    }

    /**
     * Receives the registered broadcasts and pauses or resumes the heartbeat.
     */
    class ScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
                screenOn = false;
                getHandler().sendEmptyMessage(0);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
                screenOn = false;
                getHandler().removeCallbacks(tickRunnable);
                getHandler().sendEmptyMessage(0);
            } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
                screenOn = true;
            }
        }
    }

    private int configLevel = 5;
    public boolean screenOn = false;
    private int intervalMinutes;
    private long intervalMillis = 0;
    private String extraPayload = "";
    private ScreenReceiver receiver = null;
    private long startTime = 0;
    private long previousTick = 0l;
    private long currentTick = 0l;

    // Sends a heartbeat and schedules the next one while active
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (screenOn) {
                currentTick = System.currentTimeMillis() / 1000;
                sendHeartbeat();
                if (intervalMillis > 0) {
                    getHandler().postDelayed(OnlineService.this.tickRunnable, intervalMillis);
                }
            }
        }
    };


    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            extraPayload = intent.getExtras().getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            if (extraPayload != null && !"".equals(extraPayload)) {
                if (intervalMillis > 0) {
                    screenOn = true;
                    try {
                        requestJson = new JSONObject(extraPayload);
                        if (LSEventData.EVENT_ENTER_ROLEINFO == requestJson.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            startTime = System.currentTimeMillis() / 1000;
                            sendHeartbeat();
                            getHandler().postDelayed(tickRunnable,intervalMillis);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        } catch (Exception e) {
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        //uploadPlayTime
        PlayTimeCounter.getInstance().uploadPlayTime(4);
    }


    private Handler handler;

    public Handler getHandler() {
        if (null == handler) {
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    previousTick = currentTick;
                    currentTick = System.currentTimeMillis() / 1000;
                    if (currentTick - previousTick > 60000) {
                        sendHeartbeat();
                    }
                    return false;
                }
            });
        }
        return handler;
    }

    private void sendHeartbeat() {
        if (requestJson != null) {
            DeviceReporter.getInstance();
            Callback callback = new Callback() {
                @Override
                public void callback(String json) {
                    Logger.i(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            };
            try {
                requestJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DensityUtils.getConfigLevel(this));
                requestJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), startTime + "");
                requestJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), currentTick + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpManager.getInstance().request(this, AppConfig.onlineUrl, requestJson, callback, false, 0);
        }
    }

    private JSONObject requestJson;

}
