package com.fenterex;

import android.content.Context;
import android.util.SparseArray;

import com.fenterex.lib.views.weidgets.WebPageDialog2;

import java.util.HashMap;
import java.util.Map;

/**
 * 按类型与序号保存的网页弹窗（登录后公告、悬浮图标页、支付前页面）
 */
public class PendingLoginStore {

    private static PendingLoginStore instance;
    private final Map<EventType, SparseArray<WebPageDialog2>> dialogs = new HashMap<>();

    public enum EventType {
        NORMAL, ALTERNATE, ICON, SECTION_PREFIX
    }

    public static PendingLoginStore getInstance() {
        if (instance == null) {
            synchronized (PendingLoginStore.class) {
                if (instance == null) {
                    instance = new PendingLoginStore();
                }
            }
        }
        return instance;
    }

    /**
     * 取出或新建该类型、该序号的弹窗并加载 url；页面通过 JS 自行显示
     */
    public synchronized WebPageDialog2 getDialog(Context context, EventType type, int index, String url) {
        SparseArray<WebPageDialog2> array = dialogs.get(type);
        if (array == null) {
            array = new SparseArray<>();
            dialogs.put(type, array);
        }
        WebPageDialog2 dialog = array.get(index);
        if (dialog == null) {
            dialog = new WebPageDialog2(context);
            array.put(index, dialog);
            dialog.setUrl(url);
            dialog.create();
        } else {
            dialog.loadUrl(url);
        }
        return dialog;
    }

    public void save(Context context, EventType type, int index, String url) {
        getDialog(context, type, index, url);
    }

    public synchronized SparseArray<WebPageDialog2> getDialogs(EventType type) {
        return dialogs.get(type);
    }

    public synchronized void clear() {
        for (SparseArray<WebPageDialog2> array : dialogs.values()) {
            for (int i = 0; i < array.size(); i++) {
                WebPageDialog2 dialog = array.valueAt(i);
                dialog.dismiss();
                dialog.destroyWebView();
            }
        }
        dialogs.clear();
    }
}
