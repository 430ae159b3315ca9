package com.fenterex;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fenterex.lib.utils.ResourceUtils;

/**
 * 重写布局的
 */
public abstract class BaseCustomLayout extends LinearLayout {
    protected Context mContext;

    public BaseCustomLayout(Context context, String name) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(ResourceUtils.getLayout(context, name), this);
        initData(context);
        initViews();
    }

    public abstract void initViews();

    public abstract void initData(Context context);
}
