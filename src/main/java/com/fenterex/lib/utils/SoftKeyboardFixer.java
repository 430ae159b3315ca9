/*
 * Resizes an activity's content view to the visible window height so it stays above the soft
 * keyboard. assistActivity creates an instance whose global layout listener records the view's
 * first height and then calls resizeContent on every layout pass; the listener keeps the instance
 * reachable.
 */
package com.fenterex.lib.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftKeyboardFixer {
    private final View contentView;
    private int originalHeight;
    private int previousDisplayHeight;
    private final FrameLayout.LayoutParams contentLayoutParams;
    private boolean isFirstLayout = true;

    /**
     * Needs the content FrameLayout to already hold a child with FrameLayout.LayoutParams, so it
     * must run after setContentView.
     */
    private SoftKeyboardFixer(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirstLayout) {
                    originalHeight = contentView.getHeight();
                    isFirstLayout = false;
                }
                resizeContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void assistActivity(Activity activity) {
        new SoftKeyboardFixer(activity);
    }

    private void resizeContent() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        // 计算可见区域的高
        int displayHeight = rect.bottom - rect.top;
        // previousDisplayHeight starts at 0, so the first layout always resizes; later passes skip
        // requestLayout unless the visible height changed.
        if (displayHeight != previousDisplayHeight) {
            // 只在可见区域高度变化时重新计算
            // rootView即是我们放标题栏、内容栏、导航栏的总体即所放进去的RootView内容
            int rootViewHeight = contentView.getRootView().getHeight();
            // 计算软键盘真实高度=rootViewHeight - height
            int softInputHeight = rootViewHeight - displayHeight;
            // 软键盘高度超过根布局的1/4时，认为软键盘已弹出
            boolean keyboardShown = softInputHeight > rootViewHeight / 4;
            // Example: root 1920 and visible 1100 give 820, above 480, so the height becomes 1920
            // - 820 = 1100; visible 1800 gives 120, so the first measured height is restored.
            if (keyboardShown) {// 有软件盘
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // contentView重新设置一个高度
                    contentLayoutParams.height = rootViewHeight - softInputHeight + 0;
                } else {
                    contentLayoutParams.height = rootViewHeight - softInputHeight;
                }
            } else {
                contentLayoutParams.height = originalHeight;
            }
            contentView.requestLayout();
            previousDisplayHeight = displayHeight;
        }
    }
}
