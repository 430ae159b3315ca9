/*
 * Backs a popup list of saved accounts, newest first, binding each row's account name and, when
 * the layout has one, a relative login time. Tapping a name hands a Bundle of that account's
 * stored details to the LoginCallback and closes the popup. Tapping delete arms a shared confirm
 * dialog. Its action removes the account from AccountStore and from the list. It then tells the
 * callback which account is current and whether the switch control should hide.
 */
package com.fenterex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenterex.lib.core.LoginCallback;
import com.fenterex.lib.utils.AccountStore;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.views.weidgets.LoadingDialog;
import com.decoder.StringDecoder;

import java.util.Collections;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    private final Context context;
    private final LoginCallback listener;
    private final LayoutInflater inflater;
    private final PopupWindow popupWindow;
    private List<UserInfo> accounts;
    private LoadingDialog confirmDialog;
    private final String layoutName;

    public AccountListAdapter(Context context, PopupWindow popupWindow, LayoutInflater inflater, List<UserInfo> accounts,String layoutName, LoginCallback listener) {
        this.context = context;
        this.popupWindow=popupWindow;
        this.inflater = inflater;
        // Reverses the caller's list in place so the entry added last shows first; the adapter
        // keeps this same list, so later removals change it too.
        if (accounts!=null&&accounts.size()>0){
            Collections.reverse(accounts);
        }
        this.accounts = accounts;
        this.listener = listener;
        this.layoutName = layoutName;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty popup rather than failing.
        return accounts!=null ? accounts.size():0;
    }

    @Override
    public Object getItem(int position) {
        return accounts!=null ? accounts.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once from the named layout, with view ids resolved at run time from
        // decoded names through ResourceUtils; the views are cached in a ViewHolder tag that
        // recycled rows reuse.
        if (convertView == null) {
            convertView = inflater.inflate(ResourceUtils.getLayout(context, layoutName), null);
            holder = new ViewHolder();
            holder.accountView = (TextView) convertView.findViewById(ResourceUtils.getId(context,StringDecoder.decode(new byte[]{}, new byte[]{})));
            holder.timeView = (TextView) convertView.findViewById(ResourceUtils.getId(context,StringDecoder.decode(new byte[]{}, new byte[]{})));
            holder.deleteView = convertView.findViewById(ResourceUtils.getId(context,StringDecoder.decode(new byte[]{}, new byte[]{})));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.accountView.setText(accounts.get(position).getAccount());
        // The time view is optional in the layout, so it is filled only when found.
        if (holder.timeView != null) {
            holder.timeView.setText(DeviceUtils.formatTimeAgo(this.context, accounts.get(position).getLoginTime()));
        }

        holder.accountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing and the popup stays open.
                if (listener != null) {
                    Bundle bundle = new Bundle();
                    // Keys are decoded at run time; the bundle carries the tapped row's account,
                    // password, app name and login time.
                    bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), accounts.get(position).getAccount());
                    bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), accounts.get(position).getPassword());
                    bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), accounts.get(position).getAppname());
                    bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}),accounts.get(position).getLoginTime());
                    listener.selectAccount(bundle);
                    // The popup closes only after the listener has received the selection.
                    if(popupWindow!=null){
                        popupWindow.dismiss();
                    }
                }
            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete does not remove at once; it installs this action on the shared confirm
                // dialog.
                showConfirmDialog(AccountListAdapter.this,context, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            boolean isLastAccount = false;
                            // When the removed entry is the one remembered as last used, its saved
                            // account, password and app name are blanked so they no longer name a
                            // deleted account.
                            if (accounts.get(position).getAccount().equals(DensityUtils.getLastAccount(context))) {
                                isLastAccount = true;
                                DensityUtils.setLastAccount(context, "");
                                DensityUtils.setLastPassword(context, "");
                                DensityUtils.setLastAppName(context, "");
                            }
                            // Removal goes through the store first, then the list, then
                            // notifyDataSetChanged so the popup redraws without the row.
                            AccountStore.removeAccount(context, accounts.get(position).getAccount());
                            accounts.remove(position);
                            notifyDataSetChanged();
                            // After removing the last-used account, the first remaining entry,
                            // which is the newest, becomes current. Example: with three saved
                            // accounts, deleting the last-used one leaves two; entry 0 is set
                            // current and the switch stays. Deleting one more leaves one, so
                            // hideSwitch runs.
                            if (isLastAccount) {
                                if (accounts.size()>0){
                                    String account = accounts.get(0).getAccount();
                                    String password = accounts.get(0).getPassword();
                                    long loginTime = accounts.get(0).getLoginTime();
                                    listener.setCurrentAccount(account, password, loginTime);
                                }
                            }
                            // An empty list clears the current account with empty strings and time
                            // 0.
                            if(accounts.size()==0){
                                listener.setCurrentAccount("", "", 0);
                            }

                            // With fewer than two accounts left there is nothing to switch to.
                            if(accounts.size()<2){
                                listener.hideSwitch();
                            }
                            // The dismiss sits inside the try, so any exception above is only
                            // printed and the dialog stays open.
                            confirmDialog.dismiss();
                        }  catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        return convertView;


    }

    /**
     * Creates one LoadingDialog per adapter on first use and replaces its confirm listener each
     * time, so confirming runs the action of the row tapped most recently.
     */
    static void showConfirmDialog(AccountListAdapter adapter,Context context, View.OnClickListener listener){
        if (adapter.confirmDialog == null) {
            adapter.confirmDialog = new LoadingDialog(context);
        }
        adapter.confirmDialog.setConfirmListener(listener);
    }

    /**
     * Holds a row's views in the convertView tag to skip repeated findViewById lookups.
     */
    public class ViewHolder {
        public TextView accountView;
        public TextView timeView;
        private View deleteView;
    }
}
