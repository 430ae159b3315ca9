/*
 * Chooses one ReadyCallback provider for the device and caches it in a static field. getInstance
 * switches to the application context and returns the cached provider if there is one. Otherwise
 * it asks createAdapter for a device-specific provider, chosen by testing Build fields and system
 * properties in a fixed order. If that gives null or a provider that is not ready, it tries
 * OaidFetcher, then BackupOaidProvider, and finally FallbackOaidProvider, logging the class it
 * settles on. The shared field has no locking, so concurrent first calls may each build a
 * provider.
 */
package com.fenterex;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;

import com.decoder.StringDecoder;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DeviceAdapterFactory {

	/**
	 * Once this is non-null, getInstance returns it on every later call, whatever context is
	 * passed.
	 */
	private static ReadyCallback adapter;

	/**
	 * Picks a provider for the current device from its manufacturer, brand,
	 * display id and system properties; returns null when none matches.
	 */
	private static ReadyCallback createAdapter(Context c) {
		// Branches are tested top to bottom and the first match wins, so a device that fits
		// several branches gets the earliest provider; reordering them changes which provider such
		// devices receive.
		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return new VendorOaidProvider(c);
		}
		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return new VendorOaidProvider(c);
		}
		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| Build.DISPLAY.toUpperCase().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return new ReflectOaidSource(c);
		}
		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return new ServiceOaidProvider(c);
		}
		// Besides comparing Build fields, this branch also matches when the system property read
		// through DensityUtils.getString is non-empty; "" is the default when the property is
		// absent.
		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| !TextUtils.isEmpty(DensityUtils.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
				|| Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return new PropertyOaidProvider(c);
		}
		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return new BrandOaidProvider(c);
		}
		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| !TextUtils.isEmpty(DensityUtils.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
			return new ProviderCaller(c);
		}
		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return new ManufacturerOaidProvider(c);
		}
		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| !TextUtils.isEmpty(DensityUtils.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))) {
			return new SystemPropertyOaidProvider(c);
		}
		if (Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{})) || Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| !TextUtils.isEmpty(DensityUtils.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), ""))
				|| Build.MANUFACTURER.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
				|| Build.BRAND.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
			return new ExtraVendorProvider(c);
		}
		// Null means no branch matched, and getInstance then falls back to its generic chain of
		// providers.
		return null;
	}

	public static ReadyCallback getInstance(@NonNull Context c) {
		// The provider built below is cached for the process, so it is given the application
		// context rather than whatever shorter-lived context the caller passed.
		if (!(c instanceof Application)) {
			c = c.getApplicationContext();
		}

		if (null != adapter) {
			return adapter;
		}
		// createAdapter runs only while nothing is cached, because every path below leaves adapter
		// non-null.
		adapter = createAdapter(c);

		// 系统adapter判空处理
		if (null == adapter || !adapter.isReady()) {
			// Each generic candidate is kept only if isReady() returns true, except
			// FallbackOaidProvider, which is assigned with no check, so the method never returns
			// null.
			OaidFetcher oaidAdapter = new OaidFetcher(c);
			if (oaidAdapter.isReady()) {
				adapter = oaidAdapter;
				DebugLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + OaidFetcher.class.getName());
			} else {
				BackupOaidProvider backupAdapter = new BackupOaidProvider(c);
				if (backupAdapter.isReady()) {
					adapter = backupAdapter;
					DebugLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + BackupOaidProvider.class.getName());
				} else {
					adapter = new FallbackOaidProvider();
					DebugLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + FallbackOaidProvider.class.getName());
				}
			}
		} else {
			DebugLog.log(StringDecoder.decode(new byte[]{}, new byte[]{}) + adapter.getClass().getName());
		}

		return adapter;
	}
}
