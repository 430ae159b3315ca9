/*
 * Downloads the downloader's url into its filePath on the calling thread over one HTTP connection,
 * resuming from the current file length unless restart is set. Outcomes are posted to
 * downloader.handler as START, PROGRESS, STOP, SUCCESS or FAILURE messages, so listener calls run
 * on that handler's thread. The read loop checks the shared stopping flag to end early and updates
 * lastProgressTime to throttle progress messages.
 */
package com.fenterex.lib.utils;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.decoder.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {

    DownloadTask(Downloader parent) {
        this.downloader = parent;
    }

    private final Downloader downloader;

    @Override
    public void run() {
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        InputStream is = null;
        File targetFile = new File(downloader.filePath);
        //断点续传时，读取已下载文件的长度作为起始位置
        long startPos = !downloader.restart && targetFile.exists() ? targetFile.length() : 0;
        // With restart false and an existing 4096-byte file, startPos is 4096 and the resume
        // header is added below; with restart true or no file it is 0.
        try {
            URL url = new URL(downloader.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (startPos > 0 && !downloader.restart)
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
            // A length of zero is reported as SUCCESS at once with the existing file and no START
            // message; an unknown length is -1 and falls through.
            if (contentLength == 0) {
                if (conn != null)
                    conn.disconnect();
                Message msg = Message.obtain(downloader.handler);
                msg.what = DownloadHandler.SUCCESS;
                msg.obj = targetFile;
                downloader.handler.sendMessage(msg);
                return;
            }
            //服务器忽略了断点时，从头写入
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode())
                startPos = 0;
            // A 206 reply's length counts only the remaining bytes, so adding startPos gives the
            // total: 4096 on disk plus 6000 remaining gives 10096. An unknown length stays -1.
            if (contentLength > 0)
                contentLength += startPos;
            //以追加或覆盖的方式写入目标文件
            fos = new FileOutputStream(targetFile, startPos > 0);
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode() || HttpURLConnection.HTTP_PARTIAL == conn.getResponseCode()) {
                Message msg = Message.obtain(downloader.handler);
                msg.what = DownloadHandler.START;
                Bundle b = new Bundle();
                b.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), contentLength);
                b.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), startPos);
                msg.setData(b);
                downloader.handler.sendMessage(msg);
                is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int length = -1;
                while ((length = is.read(buffer)) != -1) {
                    // Checked after each read, so the chunk just read is dropped on stop; the
                    // partial file stays on disk for a later resume.
                    if (downloader.stopping) {
                        is.close();
                        fos.close();
                        conn.disconnect();
                        downloader.handler.sendEmptyMessage(DownloadHandler.STOP);
                        return;
                    }
                    fos.write(buffer, 0, length);
                    startPos += length;
                    // Progress is sent when the interval has passed since the last one or on the
                    // final byte; with the totals above, 5048 bytes gives 5048 * 100 / 10096 =
                    // 50.0, and an unknown length reports 0.
                    if (System.currentTimeMillis() - downloader.lastProgressTime > downloader.progressIntervalMillis || startPos == contentLength) {
                        msg = Message.obtain(downloader.handler);
                        msg.what = DownloadHandler.PROGRESS;
                        msg.getData().putFloat(StringDecoder.decode(new byte[]{}, new byte[]{}), contentLength > 0 ? startPos * 100f / contentLength : 0);
                        msg.obj = startPos;
                        downloader.handler.sendMessage(msg);
                        downloader.lastProgressTime = System.currentTimeMillis();
                    }
                }
                is.close();
                fos.close();
                // A known length that was not reached means the stream ended early, which is
                // reported as FAILURE.
                if (startPos == contentLength || contentLength < 0) {//长度未知时，读到结尾即完成
                    msg = Message.obtain(downloader.handler);
                    msg.what = DownloadHandler.SUCCESS;
                    msg.obj = targetFile;
                    downloader.handler.sendMessage(msg);
                } else {
                    msg = Message.obtain(downloader.handler);
                    msg.what = DownloadHandler.FAILURE;
                    msg.obj = new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    downloader.handler.sendMessage(msg);
                }
            } else {
                Message msg = Message.obtain(downloader.handler);
                msg.what = DownloadHandler.FAILURE;
                // Replies other than 200 and 206 fail with the status code as the exception
                // message.
                msg.obj = new Exception(conn.getResponseCode() + "");
                downloader.handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = Message.obtain(downloader.handler);
            msg.what = DownloadHandler.FAILURE;
            msg.obj = e;
            downloader.handler.sendMessage(msg);
        } finally {
            // Closing here covers exits through the exception path; streams closed above are
            // closed a second time.
            try {
                if (fos != null)
                    fos.close();
                if (is != null)
                    is.close();
            } catch (IOException ignored) {
            }
            if (conn != null)
                conn.disconnect();
        }
    }
}
