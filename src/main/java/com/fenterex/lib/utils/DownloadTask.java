package com.fenterex.lib.utils;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.decoder.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {

    DownloadTask(DeviceInfoStore parent) {
        this.store = parent;
    }

    private final DeviceInfoStore store;

    @Override
    public void run() {
        HttpURLConnection conn = null;
        File targetFile = new File(DeviceInfoStore.getTargetPath(store));
        //断点续传时，读取已下载文件的长度作为起始位置
        long startPos = !DeviceInfoStore.isResumeSupported(store) && targetFile.exists() ? targetFile.length() : 0;
        try {
            URL url = new URL(DeviceInfoStore.getUrl(store));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (startPos > 0 && !DeviceInfoStore.isResumeSupported(store))
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        StringDecoder.decode(new byte[]{}, new byte[]{}) + startPos + StringDecoder.decode(new byte[]{}, new byte[]{}));
            //目标文件的父目录不存在时，创建相应目录
            final File dir = targetFile.getParentFile();
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            //如果目标文件不存在，则创建空文件
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
            //获取下载文件内容长度
            long contentLength = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                    conn.getContentLengthLong() : conn.getContentLength();
            if (contentLength == 0) {
                if (conn != null)
                    conn.disconnect();
                Message msg = Message.obtain(DeviceInfoStore.getHandler(store));
                msg.what = DownloadHandler.SUCCESS;
                msg.obj = targetFile;
                DeviceInfoStore.getHandler(store).sendMessage(msg);
                return;
            }
            contentLength += startPos;
            //以追加或覆盖的方式写入目标文件
            final FileOutputStream fos = new FileOutputStream(targetFile, !DeviceInfoStore.isResumeSupported(store));
            if (200 == conn.getResponseCode() || 206 == conn.getResponseCode()) {
                Message msg = Message.obtain(DeviceInfoStore.getHandler(store));
                msg.what = DownloadHandler.START;
                Bundle b = new Bundle();
                b.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), contentLength);
                b.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), startPos);
                msg.setData(b);
                DeviceInfoStore.getHandler(store).sendMessage(msg);
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int length = -1;
                while ((length = is.read(buffer)) != -1) {
                    if (DeviceInfoStore.isCancelled(store)) {
                        is.close();
                        fos.close();
                        conn.disconnect();
                        DeviceInfoStore.getHandler(store).sendEmptyMessage(DownloadHandler.STOP);
                        return;
                    }
                    fos.write(buffer, 0, length);
                    startPos += length;
                    if (System.currentTimeMillis() - DeviceInfoStore.getLastNotifyTime(store) > store.notifyInterval || startPos == contentLength) {
                        msg = Message.obtain(DeviceInfoStore.getHandler(store));
                        msg.what = DownloadHandler.PROGRESS;
                        msg.getData().putFloat(StringDecoder.decode(new byte[]{}, new byte[]{}), startPos * 100f / contentLength);
                        msg.obj = startPos;
                        DeviceInfoStore.getHandler(store).sendMessage(msg);
                        DeviceInfoStore.setLastNotifyTime(store, System.currentTimeMillis());
                    }
                }
                is.close();
                fos.close();
                if (startPos == contentLength) {
                    msg = Message.obtain(DeviceInfoStore.getHandler(store));
                    msg.what = DownloadHandler.SUCCESS;
                    msg.obj = targetFile;
                    DeviceInfoStore.getHandler(store).sendMessage(msg);
                } else {
                    msg = Message.obtain(DeviceInfoStore.getHandler(store));
                    msg.what = DownloadHandler.FAILURE;
                    msg.obj = new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    DeviceInfoStore.getHandler(store).sendMessage(msg);
                }
            } else {
                Message msg = Message.obtain(DeviceInfoStore.getHandler(store));
                msg.what = DownloadHandler.FAILURE;
                msg.obj = new Exception(conn.getResponseCode() + "");
                DeviceInfoStore.getHandler(store).sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain(DeviceInfoStore.getHandler(store));
            msg.what = DownloadHandler.FAILURE;
            msg.obj = e;
            DeviceInfoStore.getHandler(store).sendMessage(msg);
        } finally {
            if (conn != null)
                conn.disconnect();
        }
    }
}
