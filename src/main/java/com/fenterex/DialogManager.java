/*
 * Keeps one shared registry of dialogs grouped by the Activity class that shows them, so all
 * dialogs of a class can be closed together. Callers register a dialog with addDialog and drop a
 * single one with removeDialog; dismissAll dismisses a class's whole list and forgets it.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Dialog;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 对Dialog管理的类
 */

public class DialogManager {
    /**
     * 静态的DialogManager实例对象
     */
    private static DialogManager instance;
    /**
     * 按Activity类保存的Dialog列表
     */
    private Map<Class<? extends Activity>, List<Dialog>> dialogsByActivity = new WeakHashMap<>();

    private DialogManager() {
    }

    /**
     * 获取DialogManager实例
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }

        return instance;
    }

    /**
     * 从Activity对应的列表中删除Dialog
     */
    public void removeDialog(Class<? extends Activity> activity, Dialog dialog) {
        // Unknown classes are ignored, and a list emptied here stays in the map. A dialog added
        // twice loses only its first entry.
        if (dialogsByActivity.containsKey(activity)) {
            dialogsByActivity.get(activity).remove(dialog);
        }

    }

    /**
     * 关闭并移除Activity对应的全部Dialog
     */
    public void dismissAll(Class<?> activityKey) {
        // The list is detached before dismissing, so a repeat call for the same class finds null
        // and returns.
        List<Dialog> dialogs = dialogsByActivity.remove(activityKey);
        if (dialogs == null) {
            return;
        }
        for (Dialog dialog : dialogs) {
            dialog.dismiss();
        }
    }

    /**
     * Dialog添加时调用
     */
    public void addDialog(Class<? extends Activity> activity, Dialog dialog) {
        // The list is created on first use, and duplicates are not checked.
        if (!dialogsByActivity.containsKey(activity)) {
            dialogsByActivity.put(activity, new LinkedList<>());
        }
        dialogsByActivity.get(activity).add(dialog);
    }
}
