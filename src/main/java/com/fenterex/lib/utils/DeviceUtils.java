/*
 * Static helpers that read device identifiers, network details, package information and system
 * settings for the app. The IMEI, secondary IMEI, MAC address and Android ID are cached through
 * DensityUtils: a hardware or system lookup runs only while the stored value is empty and
 * DensityUtils.isEnabled allows it. getDeviceId builds on several of these helpers, reusing a
 * stored id from DensityUtils or DeviceInfoStore before hashing a fresh one. loadDexClassLoader
 * copies an asset into app storage and builds a class loader only after checkFileMd5 matches the
 * file's digest against a ConfigLoader property.
 */
package com.fenterex.lib.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.OaidCache;
import com.fenterex.lib.bean.DeviceInfo;
import com.fenterex.lib.core.GameCore;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 设备工具类
 */
public class DeviceUtils {
    
    /**
     * 获取MAC地址
     */
    public static String getMacAddress(Context context) {
        synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
            // The cached value is returned as-is when non-empty; a lookup is attempted only on an
            // empty cache and when the enabled check for the decoded key passes.
            String mac = DensityUtils.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            if (TextUtils.isEmpty(mac) && DensityUtils.isEnabled(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    // One interface name is tried first and a second name only if the first is
                    // absent.
                    NetworkInterface networkInterface = NetworkInterface.getByName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (networkInterface == null) {
                        networkInterface = NetworkInterface.getByName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    if (networkInterface == null) {
                        // With neither interface found, the fallback resolves an interface from
                        // the first usable local address instead.
                        mac = getMacAddressFallback();
                    } else {
                        StringBuilder sb = new StringBuilder();
                        // A null hardware address throws NullPointerException here, which lands in
                        // the catch and also switches to the fallback.
                        for (byte b : networkInterface.getHardwareAddress()) {
                            sb.append(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Byte.valueOf(b)));
                        }
                        // The last character of the built text is removed; an empty address leaves
                        // the builder empty and the deletion is skipped.
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        mac = sb.toString();
                    }
                } catch (Exception e) {
                    mac = getMacAddressFallback();
                }
                // The result is stored even when empty, and an empty stored value counts as a
                // miss, so later calls repeat the lookup.
                DensityUtils.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), mac);
            }
            return mac;
        }
    }
    
    /**
     * 获取WiFi SSID
     */
    public static String getWifiSsid(Context context) {
        String ssid = null;
        try {
            // Any failure here leaves ssid null, which becomes an empty string below.
            ssid = ((WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getConnectionInfo().getSSID();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ssid == null) {
            ssid = "";
        }
        // On API 17 and above, a value that starts and ends with the decoded markers loses one
        // character at each end, e.g. a 6-character value becomes 4 characters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ssid.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && ssid.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        // A value equal to the decoded sentinel is reported as an empty string.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(ssid) ? "" : ssid;
    }
    
    /**
     * 获取IMEI
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
            String cached = DensityUtils.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            if (TextUtils.isEmpty(cached) && DensityUtils.isEnabled(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    // From Android 10, or from 6.0 when the permission is not granted, this
                    // returns an empty string without storing it, so later calls try again.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                        return "";
                    }
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String imei;
                    // On 8.0 and above the IMEI is tried first and the MEID only when it is empty;
                    // older releases use getDeviceId.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        imei = telephonyManager.getImei();
                        if (TextUtils.isEmpty(imei)) {
                            imei = telephonyManager.getMeid();
                        }
                    } else {
                        imei = telephonyManager.getDeviceId();
                    }
                    if (TextUtils.isEmpty(imei)) {
                        return "";
                    }
                    // Only a non-empty identifier is saved.
                    DensityUtils.saveImei(context, imei);
                    return imei;
                } catch (Exception e) {
                    String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + e;
                    return "";
                }
            }
            return cached;
        }
    }
    
    /**
     * 获取设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }
    
    /**
     * 获取IP地址
     */
    public static String getIpAddress(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                // On mobile data, every interface is scanned and the first non-loopback IPv4
                // address is returned as text.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                    while (networkInterfaces.hasMoreElements()) {
                        Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress address = inetAddresses.nextElement();
                            if (!address.isLoopbackAddress() && (address instanceof Inet4Address)) {
                                return address.getHostAddress();
                            }
                        }
                    }
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // On Wi-Fi, the int address from WifiManager is converted by intToIp.
                    return intToIp(((WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getConnectionInfo().getIpAddress());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null covers no active or connected network, other network types, no matching address and
        // any exception.
        return null;
    }
    
    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context) {
        // Lookup order is the DensityUtils cache, then the first DeviceInfoStore record, then a
        // freshly computed id.
        String deviceId = DensityUtils.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        List<DeviceInfo> deviceInfo = DeviceInfoStore.loadDeviceInfos(context);
        if (deviceInfo != null && deviceInfo.size() != 0) {
            deviceId = deviceInfo.get(0).getDev();
        }
        if (!TextUtils.isEmpty(deviceId)) {
            // An id taken from DeviceInfoStore is copied into the cache so the next call returns
            // at the first check.
            DensityUtils.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
            return deviceId;
        }
        // The decoded suffix is appended to whichever input is hashed.
        String suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String imei = getImei(context);
        String secondaryImei = getSecondaryImei(context);
        String mac = getMacAddress(context);
        String oaid = OaidCache.getOaid(context);
        // When there is no OAID, IMEI or secondary IMEI, and the MAC is empty or equals one of two
        // decoded placeholders, a random UUID is used, so the id differs on each computation until
        // it is stored.
        if (TextUtils.isEmpty(oaid) && (TextUtils.isEmpty(mac) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mac) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mac)) && TextUtils.isEmpty(imei) && TextUtils.isEmpty(secondaryImei)) {
            deviceId = UUID.randomUUID().toString() + suffix;
        } else {
            // Otherwise the parts are concatenated; with IMEI "123" and empty secondary IMEI, MAC
            // and OAID, the input is "123" followed by the suffix.
            deviceId = imei + secondaryImei + mac + oaid + suffix;
        }
        // The input here is never empty, so hashString returns an empty string only when the
        // digest algorithm fails.
        String hashedId = hashString(deviceId).toLowerCase();
        // The id is persisted only when GameCore.sdkCommonParams is set; otherwise it is returned
        // unsaved, and a UUID-based id will differ on the next call.
        if (GameCore.sdkCommonParams != null) {
            DensityUtils.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), hashedId);
            DeviceInfo newInfo = new DeviceInfo();
            newInfo.setDev(hashedId);
            newInfo.setDevImei(imei);
            DeviceInfoStore.saveDeviceInfo(context, newInfo);
        }
        return hashedId;
    }
    
    /**
     * 获取启动Activity信息
     */
    @Nullable
    public static ActivityInfo getLauncherActivityInfo(Context context) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Activities matching the decoded action and category are scanned, and the first belonging
        // to this package wins; null when none match.
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (resolveInfo.activityInfo.packageName.equals(context.getPackageName())) {
                return resolveInfo.activityInfo;
            }
        }
        return null;
    }
    
    /**
     * 获取时区名称
     */
    public static String getTimeZoneName() {
        String displayName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        // The short, non-daylight name is used, replaced by a decoded alternative when it equals a
        // decoded value.
        return displayName.contentEquals(StringDecoder.decode(new byte[]{}, new byte[]{})) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : displayName;
    }
    
    /**
     * 获取MAC地址（备用方法）
     */
    private static String getMacAddressFallback() {
        try {
            // A null local address makes getByInetAddress throw, and a null hardware address
            // throws on length; both return an empty string.
            byte[] hardwareAddress = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < hardwareAddress.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                // Masking with 255 stops negative bytes from sign-extending, e.g. byte -1 gives
                // "ff" rather than "ffffffff", and a single digit is padded, so 10 gives "0a";
                // output looks like "0A:FF".
                String hexString = Integer.toHexString(hardwareAddress[i] & 255);
                if (hexString.length() == 1) {
                    hexString = '0' + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * 获取副IMEI
     */
    public static String getSecondaryImei(Context context) {
        synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
            String secondaryImei = DensityUtils.getSecondaryImei(context);
            if (TextUtils.isEmpty(secondaryImei) && DensityUtils.isEnabled(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    // The lookup runs only below Android 10 and, from 6.0, only when the
                    // permission is granted.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED)) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // A decoded TelephonyManager method taking an int is invoked by reflection
                        // with slot 1; a null result throws on toString and is swallowed by the
                        // catch.
                        String imei = telephonyManager.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.TYPE).invoke(telephonyManager, 1).toString();
                        if (!TextUtils.isEmpty(imei)) {
                            DensityUtils.saveSecondaryImei(context, imei);
                        }
                    }
                } catch (Exception e) {
                    String message = StringDecoder.decode(new byte[]{}, new byte[]{}) + e;
                }
                // The value is re-read from DensityUtils rather than returned directly, so a
                // failed lookup yields whatever is stored, possibly empty.
                return DensityUtils.getSecondaryImei(context);
            }
            return secondaryImei;
        }
    }
    
    public static DexClassLoader loadDexClassLoader(Context context) {
        // The same relative path names both the target under the files directory and the asset to
        // copy from.
        String path = StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
        File file = new File(context.getFilesDir(), path);
        // A previously copied file whose digest still matches is loaded without copying again.
        if (checkFileMd5(context, file)) {
            // Optimized output goes to the cache directory, with the app's class loader as parent.
            return new DexClassLoader(file.getAbsolutePath(), context.getCacheDir().getAbsolutePath(), null, context.getClassLoader());
        }
        // A missing or unreadable asset makes the method return null instead of throwing.
        try (InputStream inputStream = context.getApplicationContext().getAssets().open(path)) {
            File parentFile = file.getParentFile();
            // 目标目录不可用时跳过从 assets 复制
            if (parentFile != null && (parentFile.isDirectory() || parentFile.mkdirs())) {
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            return null;
        }
        // After copying, a digest mismatch, or a file never written because the directory was
        // unusable, throws a RuntimeException rather than returning null.
        if (!checkFileMd5(context, file)) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return new DexClassLoader(file.getAbsolutePath(), context.getCacheDir().getAbsolutePath(), null, context.getClassLoader());
    }
    
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
    
    public static String getAppName(Context context) {
        try {
            // Any Throwable, not only package-lookup failures, yields an empty string.
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable th) {
            return "";
        }
    }
    
    public static Properties loadAssetProperties(Context context, String assetName) {
        Properties properties = null;
        try {
            // Null is returned when the asset cannot be opened; if load fails partway, the partly
            // filled Properties object is returned.
            InputStream inputStream = context.getResources().getAssets().open(assetName);
            properties = new Properties();
            properties.load(new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8)));
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return properties;
    }
    
    public static String intToIp(int ip) {
        // The lowest byte comes first, so 0x0100A8C0 gives 192, 168, 0 and 1, joined by the
        // decoded separator; masking keeps each part within 0..255 even for negative ints.
        return (ip & 255) + StringDecoder.decode(new byte[]{}, new byte[]{}) + ((ip >> 8) & 255) + StringDecoder.decode(new byte[]{}, new byte[]{}) + ((ip >> 16) & 255) + StringDecoder.decode(new byte[]{}, new byte[]{}) + ((ip >> 24) & 255);
    }
    
    public static String getAndroidId(Context context) {
        synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
            String androidId = DensityUtils.getAndroidId(context);
            // Same cache rule as the IMEI: an empty or failed Settings.System read returns an
            // empty string without storing it.
            if (TextUtils.isEmpty(androidId) && DensityUtils.isEnabled(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    String str = Settings.System.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (TextUtils.isEmpty(str)) {
                        return "";
                    }
                    DensityUtils.saveAndroidId(context, str);
                    return str;
                } catch (Exception e) {
                    return "";
                }
            }
            return androidId;
        }
    }
    
    public static String randomDigits(Context context, int len) {
        SecureRandom secureRandom = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder();
        // Each character is a decimal digit 0..9 drawn from SecureRandom; a len of zero or less
        // gives an empty string.
        for (int i = 0; i < len; i++) {
            stringBuilder.append(secureRandom.nextInt(10));
        }
        return stringBuilder.toString();
    }
    
    public static String formatTimeAgo(Context context, long timestamp) {
        Object[] args;
        if (timestamp == 0) {
            // A zero timestamp is treated as unset and uses a separate resource string.
            return ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String format = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Elapsed time is in whole seconds, and a future timestamp gives a negative value that
        // falls into the under-a-minute branch.
        long elapsedSeconds = (System.currentTimeMillis() - timestamp) / 1000;
        if (elapsedSeconds >= 60) {
            // Buckets by integer division: 150 s gives 2 minutes, 7200 s gives 2 hours, and 200000
            // s gives 2 days; the ranges 12–24 hours, 7–30 days, 30–365 days and beyond use fixed
            // decoded arguments.
            if (elapsedSeconds < 3600) {
                Object[] minuteArgs = new Object[1];
                minuteArgs[0] = (elapsedSeconds / 60) + StringDecoder.decode(new byte[]{}, new byte[]{});
                args = minuteArgs;
            } else if (elapsedSeconds < 43200) {
                Object[] hourArgs = new Object[1];
                hourArgs[0] = ((elapsedSeconds / 60) / 60) + StringDecoder.decode(new byte[]{}, new byte[]{});
                args = hourArgs;
            } else if (elapsedSeconds < 86400) {
                args = new Object[]{StringDecoder.decode(new byte[]{}, new byte[]{})};
            } else if (elapsedSeconds < 604800) {
                Object[] dayArgs = new Object[1];
                dayArgs[0] = (((elapsedSeconds / 60) / 60) / 24) + StringDecoder.decode(new byte[]{}, new byte[]{});
                args = dayArgs;
            } else {
                args = elapsedSeconds < 2592000 ? new Object[]{StringDecoder.decode(new byte[]{}, new byte[]{})}
                        : elapsedSeconds < 31536000 ? new Object[]{StringDecoder.decode(new byte[]{}, new byte[]{})}
                        : new Object[]{StringDecoder.decode(new byte[]{}, new byte[]{})};
            }
        } else {
            args = new Object[]{StringDecoder.decode(new byte[]{}, new byte[]{})};
        }
        return String.format(format, args);
    }
    
    public static String getSignatureHash(Context context, String algorithm) {
        try {
            // From API 28, GET_SIGNING_CERTIFICATES (134217728) and the first signer are used;
            // earlier releases use GET_SIGNATURES (64) and the first signature.
            Signature signature = Build.VERSION.SDK_INT >= 28 ? context.getPackageManager().getPackageInfo(context.getPackageName(), 134217728).signingInfo.getApkContentsSigners()[0] : context.getPackageManager().getPackageInfo(context.getPackageName(), 64).signatures[0];
            StringBuilder sb = new StringBuilder();
            // The caller's algorithm digests the certificate bytes; each byte becomes uppercase
            // hex, with the decoded prefix added when only one hex digit results.
            for (byte b : MessageDigest.getInstance(algorithm).digest(signature.toByteArray())) {
                String hexString = Integer.toHexString(b & 255);
                String upperCase = hexString.toUpperCase();
                if (upperCase.length() == 1) {
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                sb.append(upperCase);
            }
            return sb.toString();
        } catch (Throwable th) {
            th.printStackTrace();
            // Any failure, including an unknown algorithm name, returns an empty string.
            return "";
        }
    }
    
    public static String hashString(String input) {
        // Null or empty input returns an empty string without hashing.
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{})).digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                int i = b & 255;
                // Values below 16 give one hex digit, so the decoded prefix is added first, e.g.
                // 0x07 becomes prefix + "7".
                if (i < 16) {
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
    
    /**
     * 通过反射获取当前进程中的Activity列表
     */
    public static List<Activity> getActivities() {
        ArrayList<Activity> arrayList = new ArrayList<>();
        try {
            // A decoded class is loaded, its static accessor is called for an instance, and a map
            // field is read; each map value's decoded field is cast to Activity.
            Class<?> cls = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method declaredMethod = cls.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            Field declaredField = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            declaredField.setAccessible(true);
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) declaredField.get(invoke)).entrySet()) {
                Object value = entry.getValue();
                Field declaredField2 = value.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                declaredField2.setAccessible(true);
                arrayList.add((Activity) declaredField2.get(value));
            }
        } catch (Exception e) {
            // On any failure the list holds only the activities collected before the error.
            e.printStackTrace();
        }
        return arrayList;
    }
    
    public static void captureView(Context mContext, View childView) {
        // The task runs on the main-thread executor because it draws the view; file writing is
        // moved to the IO executor inside the task.
        ThreadUtils.getMainThreadExecutor().execute(new ScreenshotTask(childView, mContext));
    }
    
    /**
     * 复制文本到剪贴板并提示
     */
    public static boolean copyToClipboard(Context context, String text, String toastMessage) {
        if (text != null) {
            // Null or empty text returns false without a toast.
            if ("".equals(text)) {
                return false;
            }
            try {
                ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(ClipData.newPlainText(null, text));
                    if (clipboardManager.hasPrimaryClip()) {
                        clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    }
                }
                // The toast is shown and true returned even when the clipboard service is null.
                ToastUtil.toast(context, toastMessage);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    
    /**
     * 获取网络类型名称
     */
    public static String getNetworkTypeName(Context context) {
        String defaultName = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            // With no active network, getActiveNetworkInfo returns null, the call throws and the
            // decoded default is returned.
            return ((ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getActiveNetworkInfo().getTypeName();
        } catch (Exception e) {
            e.printStackTrace();
            return defaultName;
        }
    }
    
    /**
     * 校验文件摘要是否与配置中的值一致
     */
    private static boolean checkFileMd5(Context context, File file) {
        String str = null;
        // A missing path or a directory skips hashing, leaving str null, so the result is false.
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            try {
                byte[] digest;
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    while (true) {
                        int read = fileInputStream.read(buffer, 0, 1024);
                        if (read == -1) {
                            break;
                        }
                        instance.update(buffer, 0, read);
                    }
                    digest = instance.digest();
                }
                // Signum 1 keeps the number positive, and toString drops leading zeros, so the
                // text is left-padded to 32 characters; a digest starting with 0x0a first yields
                // 31 characters and gets one prefix.
                BigInteger bigInteger = new BigInteger(1, digest);
                StringBuilder sb = new StringBuilder(bigInteger.toString(16));
                while (sb.length() < 32) {
                    sb.insert(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                str = sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (str == null || str.isEmpty()) {
            return false;
        }
        // The comparison ignores case; a missing property compares against null and gives false.
        return str.equalsIgnoreCase(ConfigLoader.loadProperties(context).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }
    
    private static InetAddress getLocalInetAddress() {
        InetAddress inetAddress = null;
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (true) {
                if (networkInterfaces.hasMoreElements()) {
                    Enumeration<InetAddress> inetAddresses = networkInterfaces.nextElement().getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        inetAddress = inetAddresses.nextElement();
                        // Loopback addresses and those whose text contains the decoded substring
                        // are skipped; the first remaining address is returned, or null.
                        if (inetAddress.isLoopbackAddress() || inetAddress.getHostAddress().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            inetAddress = null;
                        }
                        if (inetAddress != null) {
                            break;
                        }
                    }
                    if (inetAddress != null) {
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inetAddress;
    }
    
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Any exception, such as a missing permission, gives an empty string.
            return telephonyManager.getLine1Number();
        } catch (Exception e) {
            return "";
        }
    }
    
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An unknown package name yields the decoded default version name.
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * 当前默认输入法
     */
    public static String getInputMethod(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
    }

    /**
     * 读取应用 meta-data 中的值，没有时返回 null
     */
    @Nullable
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Non-string values are converted with String.valueOf, e.g. an integer 5 becomes "5";
            // a missing bundle or key gives null.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * SIM 卡状态（TelephonyManager.SIM_STATE_*）
     */
    public static int getSimState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service is reported as SIM_STATE_UNKNOWN.
        return telephonyManager == null ? TelephonyManager.SIM_STATE_UNKNOWN : telephonyManager.getSimState();
    }
}
