/*
 * Runnable that opens a connection to the dialog's download URL with 10-second connect and read
 * timeouts, stores the formatted content length on the dialog and then calls the dialog's
 * fetchFileSize. If any step throws, the exception is swallowed, so fetchFileSize is not called
 * and fileSize keeps its earlier value.
 */
package com.fenterex.lib.views.weidgets;

import android.os.Build;

import com.decoder.StringDecoder;

import java.net.HttpURLConnection;
import java.net.URL;

//内容长度获取任务
class ContentLengthTask implements Runnable {
    final DownloadDialog dialog;

    ContentLengthTask(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(dialog.downloadUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            // The long form of the content length is read on API 24 and above; older releases fall
            // back to the int form.
            long length = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? conn.getContentLengthLong() : conn.getContentLength();
            // fileSize is assigned before fetchFileSize runs, so that call sees the new value.
            dialog.fileSize = dialog.formatSize(length);
            conn.disconnect();
            dialog.fetchFileSize();
        } catch (Exception e) {
        }
    }
}
