/*
 * Stand-in for the repackaged image loader (com.fenterex.lib.common.com.bumptech.glide), which is not
 * served here. Only the calls the SDK makes: with(Context).load(int | String).into(ImageView), loading
 * the drawable resource or the image file into the view.
 */
package com.fenterex.lib.common.com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class Glide {
    private final Context context;
    private int resourceId;
    private String path;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide load(int resourceId) {
        this.resourceId = resourceId;
        this.path = null;
        return this;
    }

    public Glide load(String path) {
        this.path = path;
        return this;
    }

    public void into(ImageView view) {
        if (path == null) {
            view.setImageResource(resourceId);
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
