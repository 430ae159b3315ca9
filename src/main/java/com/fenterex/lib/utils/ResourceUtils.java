package com.fenterex.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AnimRes;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.util.Log;

import com.decoder.StringDecoder;

/**
 * 资源工具类。获取资源 id、颜色、字符串 object等
 */
public class ResourceUtils {

    private static final String tag = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * 通过ID，获取color
     *
     * @param context    Context
     * @param colorIdStr color id字符串
     * @return color val
     */
    @ColorInt
    public static int getColor2(Context context, String colorIdStr) {
        int colId = getResourceId(context, StringDecoder.decode(new byte[]{}, new byte[]{}), colorIdStr);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(colId);
        } else {
            return context.getResources().getColor(colId);
        }
    }

    /**
     * 通过resource Id字符串，获取layout id
     *
     * @param context       Context
     * @param layIdString lay id
     * @return layout Id
     */
    @LayoutRes
    public static int getLayout(Context context, String layIdString) {
        return getResourceId(context, StringDecoder.decode(new byte[]{}, new byte[]{}), layIdString);
    }

    /**
     * 通过resource Id String 获取style
     *
     * @param context     Context
     * @param styleIdStr style id字符串
     * @return style id
     */
    @StyleRes
    public static int getStyle(Context context, String styleIdStr) {
        return getResourceId(context, StringDecoder.decode(new byte[]{}, new byte[]{}), styleIdStr);
    }

    /**
     * 字符串形式的id获取string
     *
     * @param context     Context
     * @param stringIdStr string Id 字符串
     * @return the String String
     */
    public static String getString2(Context context, String stringIdStr) {
        String string = "";
        try {
            string = context.getResources().getString(getResourceId(context, StringDecoder.decode(new byte[]{}, new byte[]{}), stringIdStr));
        } catch (Exception e) {
            Log.e(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + stringIdStr);
        }
        return string;
    }

    /**
     * 获取string 资源的id
     *
     * @param context     Context
     * @param stringIdStr stringId 字符串形式
     * @return String id
     */
    @StringRes
    public static int getStringId(Context context, String stringIdStr) {
        return getResourceId(context, StringDecoder.decode(new byte[]{}, new byte[]{}), stringIdStr);
    }

    /**
     * 通过drawable的id获取drawable 资源
     *
     * @param context      Context
     * @param drawableStr drawable Id
     * @return the Drawable Drawable
     */
    public static Drawable getDrawable2(Context context, String drawableStr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getDrawable(getDrawableId(context, drawableStr));
        } else {
            return context.getResources().getDrawable(getDrawableId(context, drawableStr));
        }
    }

    /**
     * 通过资源id字符串获取anim id
     *
     * @param context    Context
     * @param animIdStr anim id字符串
     * @return the anim anim
     */
    @AnimRes
    public static int getAnim(Context context, String animIdStr) {
        return getResourceId(context, StringDecoder.decode(new byte[]{}, new byte[]{}), animIdStr);
    }

    /**
     * 通过资源type 与 id名字，获取资源id
     *
     * @param context Context
     * @param type    type
     * @param idStr   idStr
     * @return the resource id resource id
     */
    public static int getResourceId(Context context, String type, String idStr) {
        int id = context.getResources().getIdentifier(idStr, type, context.getPackageName());
        if(id == 0){
            Log.e(tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + idStr);
        }
        return id;
    }

    /**
     * 通过资源id字串 获取view id
     *
     * @param context    Context
     * @param viewIdStr view id的字符串
     * @return view id id
     */
    @IdRes
    public static int getId(Context context, String viewIdStr) {
        return getResourceId(context, StringDecoder.decode(new byte[]{}, new byte[]{}), viewIdStr);
    }

    /**
     * 通过drawable 字符串 获取drawable id
     *
     * @param context      Context
     * @param drawableStr drawable id string
     * @return the drawable id drawable id
     */
    @DrawableRes
    public static int getDrawableId(Context context, String drawableStr) {
        return getResourceId(context, StringDecoder.decode(new byte[]{}, new byte[]{}), drawableStr);
    }

    private static class InstanceHolder{
        private static final ResourceUtils instance = new ResourceUtils();
    }

}
