package com.fenterex;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * SDK 服务器地址：当前主机 + 固定路径。主机列表（主机与备用主机）和各路径来自随主代码发布的设置文件
 * com/fenterex/appconfig.properties。
 */
public class AppConfig {
    /** 当前接口主机 scheme://host[:port] */
    public static String activeCachePath = "";
    public static String activeFragmentPath = "";
    public static String scriptPathA = "";
    public static String scriptPathD = "";
    public static String bundlePathB = "";
    public static String bundlePathC = "";
    public static String registerPath = "";
    public static String requestUrl = "";
    public static String urlRealName = "";
    public static String urlBindPhone = "";
    public static String urlBindIdcard = "";
    public static String onlineUrl = "";
    public static String cacheKeyB = "";
    public static String configUrl = "";
    public static String guestLoginUrl = "";
    public static String accountLoginUrl = "";
    public static String deviceInfoUrl = "";
    public static String roleDataUrl = "";
    public static String primaryWebUrl = "";
    public static String secondaryWebUrl = "";
    public static String configFilePath = "";
    public static String propertyValueA = "";
    public static String archivePathA = "";
    public static String bundlePathE = "";
    public static String bundlePathF = "";
    /** 下单返回的支付页地址，空表示走渠道支付 */
    public static String tokenPathSuffix = "";
    /** 下单返回的 SDK 订单号 */
    public static String emptyPlaceholder = "";

    private static final String[] URL_FIELDS = {"activeFragmentPath", "scriptPathA", "scriptPathD", "bundlePathB",
            "bundlePathC", "registerPath", "requestUrl", "urlRealName", "urlBindPhone", "urlBindIdcard", "onlineUrl",
            "cacheKeyB", "configUrl", "guestLoginUrl", "accountLoginUrl", "deviceInfoUrl", "roleDataUrl",
            "primaryWebUrl", "secondaryWebUrl", "configFilePath", "propertyValueA", "archivePathA", "bundlePathE",
            "bundlePathF"};
    private static final List<String> hosts = new ArrayList<>();
    private static int hostIndex;

    public static synchronized void loadConfig(Context context) {
        Properties properties = new Properties();
        try (InputStream in = AppConfig.class.getResourceAsStream("appconfig.properties")) {
            properties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        hosts.clear();
        for (String host : properties.getProperty("hosts", "").split(",")) {
            if (!host.trim().isEmpty()) {
                hosts.add(host.trim());
            }
        }
        hostIndex = 0;
        activeCachePath = hosts.isEmpty() ? "" : hosts.get(0);
        try {
            for (String name : URL_FIELDS) {
                AppConfig.class.getField(name).set(null, activeCachePath + properties.getProperty(name, ""));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 主机故障切换：返回把 url 的主机换成下一个备用主机后的地址，并切换当前主机；没有备用主机时返回 null
     */
    @Nullable
    public static synchronized String replaceToken(String url) {
        if (url == null) {
            return null;
        }
        for (int i = 0; i < hosts.size(); i++) {
            String host = hosts.get(i);
            if (url.startsWith(host) && (url.length() == host.length() || url.charAt(host.length()) == '/')) {
                if (i + 1 >= hosts.size()) {
                    return null;
                }
                if (i >= hostIndex) {
                    switchHost(i + 1);
                }
                return activeCachePath + url.substring(host.length());
            }
        }
        return null;
    }

    private static void switchHost(int index) {
        String old = activeCachePath;
        hostIndex = index;
        activeCachePath = hosts.get(index);
        try {
            for (String name : URL_FIELDS) {
                Field field = AppConfig.class.getField(name);
                String value = (String) field.get(null);
                if (value != null && value.startsWith(old)) {
                    field.set(null, activeCachePath + value.substring(old.length()));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
