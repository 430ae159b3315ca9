/*
 * Decides whether an activation may be reported, using two switches read from GameData when the
 * application starts. One is a time limit that allows it only on the day of first install. The
 * other is a marker check that allows it once per stored flag and marker file. onApplicationCreate
 * must run first, since it sets both switches, stores the first-install time and creates the day
 * marker file. isActivationAllowed and isPreActivationAllowed then read that state, and with both
 * switches off everything is allowed.
 */
package com.fenterex.lib.ad.analytics;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.fenterex.DensityUtils;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.utils.DeviceInfoStore;
import com.decoder.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

class FileMarkerGate extends I.IA {

    /**
     * Preference key holding the first-install time in milliseconds; 0 means not yet recorded.
     */
    private final static String timeKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    private final static String markerKeyPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});

    private String cachedPath;

    private boolean timeLimited;

    private boolean requiresMarker;

    /**
     * 仅当标记未保存且标记文件不存在时返回 true，并写入标记和文件
     */
    private boolean ensureMarkerFile(Context context, int indexAgent) throws IOException {
        // The referrer must split into at least two parts, or split[1] throws
        // ArrayIndexOutOfBoundsException, which isActivationAllowed catches and turns into allow.
        String refer = GameCore.getRefer(context);
        String[] split = refer.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Same layout as getMarkerPath but with indexAgent appended, so each index gets its own
        // file.
        File target = new File(DeviceInfoStore.getCachePath(context)
            + StringDecoder.decode(new byte[]{}, new byte[]{})
            + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + split[0] + StringDecoder.decode(new byte[]{}, new byte[]{}) + split[1]
            + context.getPackageName().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "")
            + indexAgent);
        String key = markerKeyPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + indexAgent;
        // After the true result the flag is stored, so a second call returns false; with the flag
        // stored, a deleted file is just recreated and false is still returned.
        if (!DensityUtils.getBoolean(context, key, false)) {
            if (!target.isFile()) {
                String key1 = markerKeyPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + indexAgent;
                DensityUtils.putBoolean(context, key1, true);
                if (!target.getParentFile().isDirectory()) target.getParentFile().mkdirs();
                target.createNewFile();
                return true;
            }
            String key1 = markerKeyPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + indexAgent;
            // A file already present without the flag also stores the flag and returns false, so a
            // leftover file blocks the one-time true.
            DensityUtils.putBoolean(context, key1, true);
        } else {
            if (!target.isFile()) {
                if (!target.getParentFile().isDirectory()) target.getParentFile().mkdirs();
                target.createNewFile();
            }
        }
        return false;
    }

    @Override
    public void onApplicationCreate(Application application) {
        super.onApplicationCreate(application);
        GameData gameData = CoreData.getInstance().getGameData(application);
        // Each switch is on only when its property exactly equals a fixed string; a missing
        // property leaves it off.
        requiresMarker = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));
        timeLimited = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(gameData.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));

        long time = DensityUtils.getLong(application, timeKey, 0L);
        // Only the first launch writes the time, so later launches keep the original install day.
        if (time == 0L) {
            //首次安装
            DensityUtils.putLong(application, timeKey, System.currentTimeMillis());
        }

        try {
            if (timeLimited || requiresMarker) {
                File markerFile = new File(getMarkerPath(application));
                if (!markerFile.isFile()) {
                    if (!markerFile.getParentFile().isDirectory()) {
                        markerFile.getParentFile().mkdirs();
                    }
                    markerFile.createNewFile();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isActivationAllowed(Context context, int indexAgent) {
        if (!timeLimited && !requiresMarker) return true;
        try {
            boolean markOn = false;
            if (timeLimited) {
                long time = DensityUtils.getLong(context, timeKey, 0L);
                // A launch on a later day than install leaves markOn false, so after the install
                // day the time limit always blocks.
                if (time == 0L || isSameDay(time)) {
                    File markerFile = new File(getMarkerPath(context));
                    if (markerFile.isFile()) {
                        //标记文件当天修改过才允许
                        markOn = isSameDay(markerFile.lastModified());
                    } else {
                        if (!markerFile.getParentFile().isDirectory()) {
                            markerFile.getParentFile().mkdirs();
                        }
                        markerFile.createNewFile();
                        //标记文件不存在，创建后允许
                        markOn = true;
                    }
                }
            } else {
                markOn = true;
            }

            boolean indexOn = false;
            if (requiresMarker) {
                // Always checks index 3 rather than the caller's indexAgent, so every agent index
                // shares the same one-time result.
                indexOn = ensureMarkerFile(context, 3);
            } else {
                indexOn = true;
            }

            return markOn && indexOn;
        } catch (Exception e) {
            //出现异常时默认放行
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean isPreActivationAllowed(Context context, int indexAgent) {
        // Runs the same checks with the same side effects, so calling this first consumes the
        // one-time true from ensureMarkerFile and a later isActivationAllowed returns false.
        return isActivationAllowed(context, indexAgent);
    }

    private String getMarkerPath(Context context) {
        // Built once and cached; later calls ignore the context passed in.
        if (TextUtils.isEmpty(cachedPath)) {
            String refer = GameCore.getRefer(context);
            String[] split = refer.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cachedPath = DeviceInfoStore.getCachePath(context)
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}) + split[0] + StringDecoder.decode(new byte[]{}, new byte[]{}) + split[1]
                + context.getPackageName().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        }
        return cachedPath;
    }

    private boolean isSameDay(long savedTime) {
        Calendar currentCal = Calendar.getInstance();
        currentCal.setTime(new Date(System.currentTimeMillis()));

        Calendar lastCal = Calendar.getInstance();
        lastCal.setTime(new Date(savedTime));

        // Compares calendar fields in the default time zone, e.g. Dec 31 and Jan 1 fail the year
        // check even when only hours apart.
        if (lastCal.get(Calendar.YEAR) == currentCal.get(Calendar.YEAR)) {
            return lastCal.get(Calendar.DAY_OF_YEAR) - currentCal.get(Calendar.DAY_OF_YEAR) == 0;
        }
        return false;
    }

}
