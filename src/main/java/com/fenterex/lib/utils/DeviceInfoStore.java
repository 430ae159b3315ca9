/*
 * Keeps a list of DeviceInfo records in one file under a cache directory, stored as JSON passed
 * through ZipString. saveDeviceInfo first reads the stored list through loadDeviceInfos and writes
 * only when no usable record exists, so later calls keep the first saved record. Both methods find
 * the file through getCachePath, which also creates the directory.
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.lib.bean.DeviceInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfoStore {
    /**
     * 存放设备信息的目录
     */
    private static final String DIR_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 存放设备信息的文件
     */
    private static final String INFO_FILE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * External storage becomes the root only when its state equals the decoded value; otherwise
     * rootDir stays null and the directory resolves as a relative path. The returned path ends
     * with a separator.
     */
    public static String getCachePath(Context context) {
        File rootDir = null;
        boolean storageStateMatches = Environment.getExternalStorageState().equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (storageStateMatches) {
            rootDir = Environment.getExternalStorageDirectory();
            try {
                if (!rootDir.isDirectory())
                    rootDir.mkdirs();
            } catch (Exception e) {
            }
        }

        //创建缓存目录
        File cacheDir = new File(rootDir, DIR_NAME);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir.getPath() + File.separator;
    }

    //设备信息列表
    @Nullable
    public static List<DeviceInfo> loadDeviceInfos(Context context) {
        File file = null;
        try {
            file = new File(getCachePath(context), INFO_FILE_NAME);
        } catch (Exception e) {
        }
        if (file == null) {
            return null;
        }
        // Lines are joined with no separator between them before decoding.
        StringBuilder info = new StringBuilder();
        try {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = br.readLine()) != null) {
                    info.append(line);
                }
            } finally {
                if (br != null) {
                    br.close();
                }
            }
        } catch (Exception e) {
        }
        // A missing or unreadable file leaves the builder empty and gives null, while text that
        // fails to decode or parse gives the empty list created below.
        if (info.length() == 0) {
            return null;
        }
        List<DeviceInfo> infos = new ArrayList<>();
        try {
            infos = DensityUtils.parseList(ZipString.zipString2Json(info.toString()), DeviceInfo.class);
        } catch (Exception e) {
        }
        return infos;
    }

    public static void saveDeviceInfo(Context context, DeviceInfo info) {
        List<DeviceInfo> infos = loadDeviceInfos(context);
        File file = null;
        try {
            file = new File(getCachePath(context), INFO_FILE_NAME);
        } catch (Exception e) {
        }
        // Only the first stored record is checked: if its dev value is non-empty, nothing is
        // written. A null or empty list, or a first record without dev, lets the write go ahead.
        if (file == null || (infos != null && !infos.isEmpty() && !TextUtils.isEmpty(infos.get(0).getDev()))) {//文件已存在，且已有内容
            return;
        }
        List<DeviceInfo> saveList = new ArrayList<>();
        saveList.add(info);
        FileWriter writer = null;
        try {
            String content = DensityUtils.toJson(saveList);
            // Opened with append false, so the file is replaced by a list holding only the new
            // record.
            writer = new FileWriter(file.getAbsolutePath(), false);
            writer.write(ZipString.json2ZipString(content));
            writer.close();
        } catch (IOException e) {
        }
    }

    /**
     * Callbacks for a download: total length and start offset, progress percentage with bytes
     * written, stop, success with the file, and failure.
     */
    public interface DownloadListener {
        void onStart(long contentLength, long startPos);

        void onProgress(float progress, long downloadLength);

        void onStop();

        void onSuccess(File file);

        void onFailure(Exception e);
    }
}
