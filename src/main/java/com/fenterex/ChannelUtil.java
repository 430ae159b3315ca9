/*
 * Reads a channel string for this app from a content provider and turns it into a channel ID.
 * queryChannel queries the provider with the package name as the selection argument, then caches
 * the first usable value in a static field. getChannelId parses that value as JSON and joins two
 * numeric fields with a separator. If the value is empty or cannot be parsed, it returns a fixed
 * string instead.
 */
package com.fenterex;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelUtil {
    private final static String CONTENT_URI =
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            );

    /**
     * Shared by all callers and not keyed by package. After one success, every queryChannel call
     * returns that value, whatever packageName it is given.
     */
    private static String cachedChannel;

    /**
     * 获取渠道号
     */
    public static String getChannelId(Context context) {
        String jsonString = queryChannel(context, context.getPackageName());

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // Each missing key defaults to 1. So JSON holding only the first key, as 12,
                // yields 12, the separator, then 1.
                long cpsChannel = jsonObject.optLong(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), 1);
                long subChannel = jsonObject.optLong(StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), 1);
                return cpsChannel + StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ) + subChannel;
            } catch (JSONException ignored) {
            }
        }
        // Reached for an empty provider result or for JSON that fails to parse.
        return StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        );
    }

    public static String queryChannel(Context context, String packageName) {
        String cached = cachedChannel;
        if (cached != null) {
            return cached;
        }
        Uri uri = Uri.parse(CONTENT_URI);
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor;
        // If the query throws or returns no cursor, the method returns the cache, which is
        // normally still null here, so a later call queries again.
        try {
            cursor = contentResolver.query(uri, null, null, new String[]{packageName}, null);
        } catch (Throwable ignored) {
            return cachedChannel;
        }
        if (cursor == null) {
            return cachedChannel;
        }
        try {
            // The result of moveToFirst is ignored. With an empty cursor getString throws, the
            // exception is swallowed, and the cache stays unset.
            cursor.moveToFirst();
            // The column chosen depends on width: five or more columns read index 4, three or four
            // read index 0, and two or fewer read nothing.
            if (cursor.getColumnCount() > 4) {
                cachedChannel = cursor.getString(4);
            } else if (cursor.getColumnCount() > 2) {
                cachedChannel = cursor.getString(0);
            }
        } catch (Throwable ignored) {
        } finally {
            try {
                // Closed in finally, so the cursor is released even when reading throws.
                cursor.close();
            } catch (Throwable ignored) {
            }
        }
        return cachedChannel;
    }

}
