package com.fenterex.lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.decoder.StringDecoder;

public class NetworkUtils {
    private static final String NO_NETWORK = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String UNKNOWN = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String WIFI = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String MOBILE_2G = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String MOBILE_3G = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String MOBILE_4G = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String getNetworkType(Context context) {
        int netType = 0;

        try {
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkInfo activeNetworkInfo = connManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                int nType = activeNetworkInfo.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    switch (telephonyManager.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            netType = 2;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            netType = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            netType = 8;
                            break;
                        default:
                            break;
                    }
                }
            } else {
                netType = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (netType) {
            case 8:
                return MOBILE_4G;
            case 4:
                return MOBILE_3G;
            case 2:
                return MOBILE_2G;
            case 1:
                return WIFI;
            case -1:
                return NO_NETWORK;
            case 0:
                return UNKNOWN;
            default:
                return UNKNOWN;
        }
    }
}
