/*
 * Renders a view into a bitmap on the thread that runs it, which captureView makes the main
 * thread, then hands the bitmap to the IO executor. There it is written as a PNG into the public
 * DCIM directory and registered with MediaStore, and a broadcast with the file's URI is sent.
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.decoder.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class ScreenshotTask implements Runnable {

    final View view;
    final Context context;

    ScreenshotTask(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap bitmap;
        try {
            // From 8.0 the view is drawn into a new ARGB_8888 bitmap; older releases copy the
            // drawing cache, then release it. A zero width or height makes bitmap creation throw,
            // and any exception ends the task silently.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888, true);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            } else {
                view.setDrawingCacheEnabled(true);
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
            return;
        }

        final Bitmap screenshot = bitmap;
        ThreadUtils.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (screenshot != null) {
                    File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                    // The DCIM directory is created if missing; if that fails, nothing is written.
                    if (dcimDir.isDirectory() || dcimDir.mkdir()) {
                        // The name is the current time in a decoded pattern plus a decoded
                        // extension, so two captures within the same formatted time write to the
                        // same file.
                        String name = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.getDefault()).format(new Date()) + StringDecoder.decode(new byte[]{}, new byte[]{});
                        File imagePathFile = new File(dcimDir, name);
                        try {
                            FileOutputStream out = new FileOutputStream(imagePathFile);
                            try {
                                screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                                // The bitmap is recycled right after compression since nothing
                                // later reads it.
                                screenshot.recycle();

                                // A copy is inserted into MediaStore, and a decoded broadcast
                                // action carries the file's URI.
                                MediaStore.Images.Media.insertImage(context.getContentResolver(), imagePathFile.getAbsolutePath(), name, null);
                                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.fromFile(imagePathFile));
                                context.sendBroadcast(intent);
                            } finally {
                                // The stream is closed in finally even when compression or
                                // registration throws.
                                out.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
