/*
 * Downloads a URL into a file on a background thread, resuming from the file's current length
 * unless a restart was asked for, and passes every event to a DownloadListener on the main thread.
 * start() and restart() submit the shared downloadRunnable to a cached thread pool. The runnable
 * reads the stopping and restart flags and posts What_* messages to handler, which maps each code
 * to one listener method. stop() and restart() only set stopping, which the read loop checks after
 * each read; restart() then queues waitTask, which waits for the running task and calls restart()
 * again.
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.decoder.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

//文件下载
public class Downloader {
    final String url;
    /**
     * Target file path; its current length is the resume offset unless restart is set.
     */
    final String filePath;
    final DownloadListener listener;

    /**
     * An unbounded cached pool lets waitTask run alongside the download it waits on.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    Future<?> downloadTask;
    /**
     * Asks the running download to stop; the read loop checks it only after a read returns data,
     * so a blocked read delays the stop.
     */
    boolean stopping;
    /**
     * When true, the runnable ignores any existing file content and writes from offset zero.
     */
    boolean restart;

    /**
     * Only stores the target; nothing runs until start() or restart() is called.
     */
    public Downloader(final Context context, final String url, final String filePath, final DownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    //停止下载
    private void requestStop(final boolean restart) {
        // While a task is running, only the flag is set, and the runnable posts What_stopCallback
        // itself when it sees the flag. Otherwise there is nothing to stop, so the callback is
        // posted here, unless the caller is restart(), which wants no stop notice.
        if (downloadTask != null && !downloadTask.isDone()) {
            stopping = true;
        } else {
            if (!restart) {
                handler.sendEmptyMessage(What_stopCallback);
            }
        }
    }

    //开始下载，断点续传
    public void start() {
        // A live task means a second runnable would write the same file at the same time, so the
        // call is rejected through onError instead.
        if (downloadTask != null && !downloadTask.isDone()) {
            //正在执行，不能马上再次启动下载
            final Message message = Message.obtain(handler);
            message.what = What_errorCallback;
            message.obj = new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            handler.sendMessage(message);
            return;
        }
        // Both flags are reset before submit so that an earlier stop request or restart does not
        // carry over; restart false makes the runnable resume from the file length.
        stopping = false;
        restart = false;
        downloadTask = executor.submit(downloadRunnable);
    }

    //从头重新下载
    public void restart() {
        requestStop(true);//发起停止，不通知
        // The old task is still alive, so the new download cannot start yet and a helper task
        // waits for it.
        if (downloadTask != null && !downloadTask.isDone()) {
            //等待
            if (waitTask != null && !waitTask.isDone()) {
                //已经在等待，忽略本次请求
                final Message message = Message.obtain(handler);
                message.what = What_errorCallback;
                message.obj = new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                handler.sendMessage(message);
                return;
            }
            // The helper blocks on get() until the stopping task returns, then calls restart()
            // again, which now takes the else branch because downloadTask is done.
            waitTask = executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        downloadTask.get();
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                    while (!downloadTask.isDone()) ;
                    restart();//等待请求停止下载结束后再次重新下载
                }
            });

        } else {
            // With restart true, the runnable skips the existing file length and opens the file
            // without append.
            stopping = false;
            restart = true;
            downloadTask = executor.submit(downloadRunnable);
        }
    }

    /**
     * Holds the pending helper from restart(); a second restart while it is still live is rejected
     * with onError.
     */
    private Future<?> waitTask;

    //停止下载
    public void stop() {
        requestStop(false);//发起停止，并通知
    }

    /**
     * Message codes shared by the worker thread and handler; handleMessage maps each code to one
     * listener method.
     */
    private final static int What_progressCallback = 0;
    private final static int What_completeCallback = 1;
    private final static int What_errorCallback = 2;
    private final static int What_startCallback = 3;
    private final static int What_stopCallback = 4;

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread no matter which
     * executor thread posted the message.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case What_progressCallback://进度回调
                    // The percentage travels in the message Bundle and the byte count in obj as a
                    // boxed Long.
                    listener.onProgress(msg.getData().getFloat(StringDecoder.decode(new byte[]{}, new byte[]{})), (long) msg.obj);
                    break;
                case What_completeCallback://完成回调
                    listener.onComplete((File) msg.obj);
                    break;
                case What_errorCallback://错误回调
                    listener.onError((Exception) msg.obj);
                    break;
                case What_startCallback://开始下载回调
                    final Bundle startBundle = msg.getData();
                    listener.onStart(startBundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{})), startBundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    break;
                case What_stopCallback://停止下载回调
                    listener.onStop();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 进度回调时间间隔
     */
    public int progressIntervalMillis = 888;
    /**
     * Time of the last progress message; it starts at 0, so the first chunk of the first download
     * always reports.
     */
    long lastProgressTime = 0;
    private final Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            long fileSize = 0;
            long fileRead = 0;

            //文件
            final File file = new File(filePath);
            // The resume offset is the number of bytes already on disk; for example, a 4096-byte
            // partial file makes fileRead 4096.
            if (!restart && file.exists()) {
                fileRead = file.length();
            }

            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            int responseCode;

            HttpURLConnection urlConnection = null;

            int len;
            final byte[] buffer = new byte[1024];

            Message msg;

            try {
                //链接
                final URL url = new URL(Downloader.this.url);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod(StringDecoder.decode(new byte[]{-66, 21, -83}, new byte[]{}));
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{-122, -45, -85, -46, -96, -33, -79, -43, -86, -46}, new byte[]{}), StringDecoder.decode(new byte[]{16, -105, 62, -126, 118, -77, 55, -101, 45, -105}, new byte[]{}));

                //设置下载开始位置
                if (fileRead > 0 && !restart) {
                    urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{-19, 7, -47, 1, -38}, new byte[]{}), StringDecoder.decode(new byte[]{-38, 2, -52, 30, -53, 70}, new byte[]{}) + fileRead + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                final File dirFile = file.getParentFile();
                if (!(dirFile.isDirectory())) {
                    dirFile.mkdirs();
                }
                if (!(file.exists())) {
                    file.createNewFile();
                }

                // Before API 24 the int getter is used, which returns -1 for an unknown length or
                // one beyond the int range; -1 is later treated as an unknown length.
                fileSize = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? urlConnection.getContentLength() : urlConnection.getContentLengthLong();
                // A zero length means there is nothing to read, so the existing file is reported
                // complete without opening an output stream.
                if (fileSize == 0) {
                    //文件下载完成
                    urlConnection.disconnect();
                    msg = Message.obtain(handler);
                    msg.what = What_completeCallback;
                    msg.obj = file;
                    handler.sendMessage(msg);
                    return;
                }
                // With 200 the body is the whole file, so fileSize stays the full length and the
                // stream below opens without append, overwriting the old bytes.
                if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
                    fileRead = 0;//服务器忽略了下载开始位置，从头写文件
                }
                // With 206 the reported length covers only the remainder, so adding the offset
                // gives the total: 6000 remaining plus 4096 on disk gives 10096. A -1 length stays
                // negative.
                if (fileSize > 0) {
                    fileSize += fileRead;
                }

                // Appends only when resuming; otherwise the file is truncated and rewritten from
                // the start.
                outputStream = new FileOutputStream(file, fileRead > 0);
                responseCode = urlConnection.getResponseCode();
                // Any other status skips the body and is reported below as an error carrying the
                // numeric code.
                if (HttpURLConnection.HTTP_OK == responseCode || HttpURLConnection.HTTP_PARTIAL == urlConnection.getResponseCode()) {
                    //请求应答创建完成，开始下载
                    msg = Message.obtain(handler);
                    msg.what = What_startCallback;
                    final Bundle startBundle = new Bundle();
                    startBundle.putLong(StringDecoder.decode(new byte[]{-17, -126, -27, -114, -59, -114, -25, -116, -3, -125}, new byte[]{}), fileSize);
                    startBundle.putLong(StringDecoder.decode(new byte[]{-94, 31, -77, 24, -92, 4, -75, 57, -88, 16, -92}, new byte[]{}), fileRead);
                    msg.setData(startBundle);
                    handler.sendMessage(msg);

                    //请求接收
                    inputStream = urlConnection.getInputStream();

                    while (true) {
                        if (-1 != (len = inputStream.read(buffer))) {
                            // The flag is checked after a chunk arrives, so that chunk is dropped
                            // rather than written; the partial file stays on disk for a later
                            // resume.
                            if (stopping) {
                                //停止下载
                                inputStream.close();
                                outputStream.close();
                                urlConnection.disconnect();
                                handler.sendEmptyMessage(What_stopCallback);
                                return;
                            }
                            //写文件
                            outputStream.write(buffer, 0, len);
                            fileRead += len;

                            //进度回调
                            if (System.currentTimeMillis() - lastProgressTime > progressIntervalMillis || fileRead == fileSize) {
                                msg = Message.obtain(handler);
                                msg.what = What_progressCallback;
                                final Bundle bundle = msg.getData();
                                bundle.putFloat(StringDecoder.decode(new byte[]{124, 42, 99, 63, 126, 61, 127, 43}, new byte[]{}), fileSize > 0 ? 100f * fileRead / fileSize : 0);
                                msg.obj = fileRead;
                                handler.sendMessage(msg);
                                lastProgressTime = System.currentTimeMillis();
                            }

                        } else {
                            //接收结束
                            break;
                        }
                    }

                    inputStream.close();
                    outputStream.close();

                    // An unknown length (-1) cannot be checked, so end of stream counts as
                    // success; with a known length, any shortfall is reported as an error.
                    if (fileRead == fileSize || fileSize < 0) {//长度未知时，接收结束即完成
                        msg = Message.obtain(handler);
                        msg.what = What_completeCallback;
                        msg.obj = file;
                        handler.sendMessage(msg);
                        return;
                    }
                    msg = Message.obtain(handler);
                    msg.what = What_errorCallback;
                    msg.obj = new Exception(StringDecoder.decode(new byte[]{9, 1, 24, 6, 15, 26, 30, 39, 3, 14, 15, 84, 75, 73, 74, 23, 5, 26, 30, 17, 4, 0, 38, 17, 4, 19, 30, 28}, new byte[]{}));
                    handler.sendMessage(msg);
                    return;
                }
                msg = Message.obtain(handler);
                msg.what = What_errorCallback;
                // The error message is only the response status code, for example 404.
                msg.obj = new Exception("" + urlConnection.getResponseCode());
                handler.sendMessage(msg);

            } catch (final Exception ex) {
                ex.printStackTrace();
                msg = Message.obtain(handler);
                msg.what = What_errorCallback;
                msg.obj = ex;
                handler.sendMessage(msg);
            } finally {
                // Runs on every exit path, including the early returns, so streams already closed
                // above are closed again, and any IOException is ignored.
                try {
                    if (null != outputStream) {
                        outputStream.close();
                    }
                    if (null != inputStream) {
                        inputStream.close();
                    }
                } catch (final IOException ignored) {
                }
                if (null != urlConnection) {
                    urlConnection.disconnect();
                }
            }
        }
    };

    /**
     * Called on the main thread through handler: onStart gets the total size (-1 if unknown) and
     * the starting offset, and onProgress gets a percentage from 0 to 100 (0 when the size is
     * unknown) and the bytes so far.
     */
    public interface DownloadListener {
        void onStart(final long fileSize, final long fileRead);// 开始下载

        void onProgress(final float progress, final long fileRead);// 下载进度

        void onStop();// 下载停止

        void onComplete(final File file);// 完成下载

        void onError(final Exception ex);// 下载异常
    }
}
