/*
 * SdkSession holds process-wide static flags and state shared across the SDK, and resolves the
 * channel value from up to three sources in a fixed order.
 */
package com.fenterex.lib.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenterex.ApkChannelReader;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.init.GameData;
import com.decoder.StringDecoder;

import org.json.JSONObject;

public class SdkSession {

	/**
	 * It is computed once, when the class is initialized, as whole seconds since the epoch; for
	 * example 12345678 ms becomes "12345".
	 */
	public static final String sessionId =  "" + (System.currentTimeMillis() / 1000);
	public static boolean isForeground;
	public static boolean logEnabled = true; // 是否上传日志
	public static boolean autoReport = true;// 是否自动上报角色信息
	public static boolean crashReportEnabled; // 是否上传崩溃日志
	public static boolean adEnabled; // 是否显示游戏内广告
	public static boolean paymentEnabled; // 是否开启支付
	public static boolean sdkInitialized; // 是否初始化成功
	public static boolean hasRoleInfo; // 是否已经上报角色信息

	public static boolean timeoutSet; // 超时线程是否已启动
	public static int retryCount; // init重试次数
	@Nullable
	public static JSONObject cachedConfig; // 最新一次config内容
	public static boolean loginPending; // 是否有pending中的登录
	public static boolean networkReady; // 网络是否就绪
	public static boolean skipQuietLogin; // 是否跳过静默登录

	/**
	 * 获取渠道号。
	 * 优先级：sdkCommonParams → ApkChannelReader → GameData.get(context).getRefer()
	 */
	public static String resolveRefer(@NonNull Context context) {
		// The first source is a non-empty refer on GameCore.sdkCommonParams, which wins even if
		// the APK channel differs.
		if (GameCore.sdkCommonParams != null && !TextUtils.isEmpty(GameCore.sdkCommonParams.refer)) {
			return GameCore.sdkCommonParams.refer;
		}
		String runtimeChannel = ApkChannelReader.readChannelValue(context);
		// The APK channel value is used only if it is non-empty and fully matches the decoded
		// pattern; otherwise it falls through.
		if (!TextUtils.isEmpty(runtimeChannel) &&
			runtimeChannel.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return runtimeChannel;
		}
		// This is the last fallback, and its value is returned without a check.
		return GameData.get(context).getRefer();
	}
}
