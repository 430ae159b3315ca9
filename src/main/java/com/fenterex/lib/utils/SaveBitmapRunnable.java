/*
 * Saves one screenshot bitmap as a PNG in the public DCIM directory, then registers it with the
 * media store and sends a broadcast carrying the file's URI, using the owning task's context. Any
 * failure while writing or registering is printed and swallowed, so the caller gets no signal.
 */
package com.fenterex.lib.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.decoder.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 保存图片线程
 */
class SaveBitmapRunnable implements Runnable {
    final ScreenshotTask task;
    final Bitmap bitmap;

    SaveBitmapRunnable(ScreenshotTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }


    @Override
    public void run() {
        if (bitmap == null) {
            return;
        }

        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!appDir.isDirectory()) {
            // mkdir creates only this last directory level; if it fails the bitmap is dropped
            // without being written or recycled.
            if (!appDir.mkdir()) {
                return;
            }
        }
        String path = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault()).format(new Date()) + StringDecoder.decode(new byte[]{}, new byte[]{});
        // Two saves whose timestamps format to the same name write to the same file, the later
        // replacing the earlier.
        File file = new File(appDir, path);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            //通过io流的方式来压缩保存图片
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            // Recycling frees the pixels once they are on disk, so this bitmap must not be drawn
            // or saved again afterwards.
            bitmap.recycle();

            //保存图片后插入媒体库并发送广播
            MediaStore.Images.Media.insertImage(task.context.getContentResolver(), file.getAbsolutePath(), path, null);
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.fromFile(file));
            task.context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
