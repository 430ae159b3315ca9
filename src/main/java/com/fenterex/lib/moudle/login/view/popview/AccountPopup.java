/*
 * Shows a dropdown list of saved accounts under an anchor view, and works as a toggle: a call made
 * while the window is open dismisses it instead of showing it again. Accounts are reloaded from
 * AccountStore on every call. The list view, PopupWindow, dismiss listener and adapter are rebuilt
 * only when no window is currently showing, and each helper receives this instance so it can reach
 * the shared fields. The context must be an Activity, because its layout inflater is handed to the
 * adapter.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.decoder.StringDecoder;
import com.fenterex.DensityUtils;
import com.fenterex.UserInfo;
import com.fenterex.AccountListAdapter;
import com.fenterex.lib.core.LoginCallback;
import com.fenterex.lib.utils.AccountStore;
import com.fenterex.lib.utils.ResourceUtils;

import java.util.List;

/**
 * 账号选择弹窗组件
 *
 */
public class AccountPopup {

    private final Context context;
    private final String itemLayoutName;
    private LoginCallback adapterCallback;
    private AccountListAdapter adapter;
    /**
     * Package-private rather than private; null until the first successful call, then it holds the
     * window from the latest build.
     */
    PopupWindow popupWindow;
    List<UserInfo> accounts;


    /**
     * 显示账号选择弹窗
     *
     * @param anchorView     弹窗锚点视图
     * @param checkBox       关联的复选框
     * @param popupHeightDp  账号不少于 3 个时弹窗的高度（dp）
     * @param listener       账号选择监听器
     */
    public void showAccountPopup(View anchorView, final CheckBox checkBox, int popupHeightDp, final AccountSelectListener listener) {
        // Reloaded on each call so the list reflects the store as it is now. With an empty store
        // the method returns at once, so no window is shown and an already open one is left open.
        accounts = AccountStore.loadAccounts(context);
        if (accounts.isEmpty()) {
            return;
        }

        if (popupWindow == null || !popupWindow.isShowing()) {
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + accounts;
            for (int i = 0; i < accounts.size(); i++) {
                String msg1 = StringDecoder.decode(new byte[]{}, new byte[]{}) + accounts.get(i).getAccount() + StringDecoder.decode(new byte[]{}, new byte[]{}) + accounts.get(i).getPassword();
            }

            // The box is checked whenever a new window is built; the same box is handed to the
            // dismiss listener below.
            if (checkBox != null) {
                checkBox.setChecked(true);
            }

            ListView listView = (ListView) View.inflate(context, ResourceUtils.getLayout(context, StringDecoder.decode(new byte[]{}, new byte[]{})), null);
            listView.setOnItemClickListener(new ItemClickListener(this,listener));
            // With 1 or 2 accounts the window wraps its rows. With 3 or more it is fixed at
            // popupHeightDp converted to pixels, so a long list scrolls inside that height.
            int popupHeight = accounts.size() < 3 ? WindowManager.LayoutParams.WRAP_CONTENT : DensityUtils.dp2px(context, popupHeightDp);
            // The window is as wide as the anchor. The last argument makes it focusable.
            popupWindow = new PopupWindow(listView, anchorView.getWidth(), popupHeight, true);
            // 设置透明背景
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setFocusable(true);
            // Outside touches dismiss the window. The non-null background set above is what lets
            // this work on older platform versions.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupDismissListener(this,checkBox));
            adapterCallback = new LoginViewCallback(this, listener);
            // The cast throws ClassCastException if the context passed to the constructor is not
            // an Activity.
            adapter = new AccountListAdapter(context, popupWindow, ((Activity) context).getLayoutInflater(), accounts, itemLayoutName, adapterCallback);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        // A window built just above is not yet showing, so it is shown. If the window was already
        // open when the call began, building was skipped and this branch closes it instead.
        if (!popupWindow.isShowing()) {
            if (checkBox != null) {
                checkBox.invalidate();
            }
            // Both branches place the window directly below the anchor's bottom-left corner with
            // no offset.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                popupWindow.showAsDropDown(anchorView, 0, 0);
            } else {
                popupWindow.showAsDropDown(anchorView);
            }
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * 构造方法
     *
     * @param context    上下文
     * @param itemLayoutName 账号列表项的布局名
     */
    public AccountPopup(Context context, String itemLayoutName) {
        this.context = context;
        this.itemLayoutName = itemLayoutName;
    }

    /**
     * 账号选择监听器接口
     */
    public interface AccountSelectListener {
        /**
         * 账号选择回调
         *
         * @param username 用户名
         * @param pwd      密码
         * @param userId   用户ID
         */
        void onAccountSelected(String username, String pwd, long userId);

        void onDismissed();
    }

}
