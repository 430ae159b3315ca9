/*
 * Builds the registration-success panel: it inflates a layout, looked up by name, into itself and
 * fills it with the app's version name and code, icon and label. When CoreData's stored game data
 * holds a packed value, it appends one extra line built from it. Every view lookup uses a name
 * produced by StringDecoder and resolved through ResourceUtils, so all setup runs once in the
 * constructor. The continue button closes the hosting LoginRegisterActivity, then either opens
 * LSBindInfoActivity or asks LoginManager to check the login state, depending on three SdkSession
 * flags.
 */
package com.fenterex.lib.moudle.login.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenterex.CommonUtil;
import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.ZipString;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;
import com.fenterex.LoginManager;
import com.decoder.StringDecoder;

/**
 * 注册成功界面
 */
public class RegisterSuccessView extends LinearLayout implements View.OnClickListener {

    /**
     * Because inflate is given this as the root, the returned view is this panel itself, so
     * rootView and this are the same object.
     */
    private View rootView;
    private Button continueButton;
    private LinearLayout infoLayout;
    /**
     * Stays null when the context is not a LoginRegisterActivity, and onClick then skips finishing
     * it.
     */
    private LoginRegisterActivity activity;

    /**
     * Passes a default style attribute of 0, so all setup still happens in initViews.
     */
    public RegisterSuccessView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflation must come first, because every later findViewById searches the inflated tree and
     * would return null before it.
     */
    private void initViews(Context context) {
        if (context instanceof LoginRegisterActivity) {
            activity = (LoginRegisterActivity) context;
        }
        String layoutName = StringDecoder.decode(new byte[]{}, new byte[]{});
        rootView = LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayout(getContext(), layoutName), this);
        String continueButtonName = StringDecoder.decode(new byte[]{}, new byte[]{});
        continueButton = rootView.findViewById(ResourceUtils.getId(getContext(), continueButtonName));
        continueButton.setOnClickListener(this);
        String infoLayoutName = StringDecoder.decode(new byte[]{}, new byte[]{});
        infoLayout = rootView.findViewById(ResourceUtils.getId(getContext(), infoLayoutName));
        String vcodeTextId = StringDecoder.decode(new byte[]{}, new byte[]{});
        final TextView vCodeText = rootView.findViewById(ResourceUtils.getId(getContext(), vcodeTextId));
        // setElevation only exists from API 21, so older devices show the text without the 2dp
        // shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vCodeText.setElevation(DensityUtils.dp2px(getContext(), 2));
        }
        String versionTextId = StringDecoder.decode(new byte[]{}, new byte[]{});
        final TextView version_text = rootView.findViewById(ResourceUtils.getId(getContext(), versionTextId));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            version_text.setElevation(DensityUtils.dp2px(getContext(), 2));
        }
        // The version name and code are passed as the format argument of two string resources,
        // which are also resolved by name.
        String versionName = DeviceUtils.getAppVersionName(context);
        String versionCode = CommonUtil.getVersionCode(context);
        String vcodeTextFormat = StringDecoder.decode(new byte[]{}, new byte[]{});
        vCodeText.setText(context.getResources().getString(ResourceUtils.getStringId(context, vcodeTextFormat), versionName));
        // Selectable text lets the user copy the version values.
        vCodeText.setTextIsSelectable(true);
        String versionTextFormat = StringDecoder.decode(new byte[]{}, new byte[]{});
        version_text.setText(context.getResources().getString(ResourceUtils.getStringId(context, versionTextFormat), versionCode));
        version_text.setTextIsSelectable(true);
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // The application's own launcher icon is shown in the panel.
        Drawable icon = pm.getApplicationIcon(applicationInfo);

        String gameIconId = StringDecoder.decode(new byte[]{}, new byte[]{});
        ImageView gameIconView = rootView.findViewById(ResourceUtils.getId(getContext(), gameIconId));
        gameIconView.setImageDrawable(icon);
        String appName = DeviceUtils.getAppName(getContext());
        String gameNameTextId = StringDecoder.decode(new byte[]{}, new byte[]{});
        TextView gameNameText = rootView.findViewById(ResourceUtils.getId(getContext(), gameNameTextId));
        gameNameText.setText(appName);
        // A null default means a missing key skips the extra line entirely.
        String zippedGameData = CoreData.getInstance().getGameData(getContext()).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (zippedGameData != null) {
            String gameDataJson = ZipString.zipString2Json(zippedGameData);
            // The line is added only when unpacking yields non-empty text, so a value that decodes
            // to nothing adds no view.
            if (!TextUtils.isEmpty(gameDataJson)) {
                TextView textView = new TextView(getContext());
                textView.setIncludeFontPadding(false);
                textView.setTextColor(ResourceUtils.getColor2(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
                textView.getPaint().setFakeBoldText(true);
                // The single-argument setTextSize uses sp, so 11 scales with the user's font
                // setting.
                textView.setTextSize(11);

                String gameDataTextFormat = StringDecoder.decode(new byte[]{}, new byte[]{});
                textView.setText(getContext().getString(ResourceUtils.getStringId(getContext(), gameDataTextFormat), gameDataJson));
                textView.setTextIsSelectable(true);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // 13dp is converted to pixels for the current screen density before it is used as
                // the margin.
                params.topMargin = DensityUtils.dp2px(getContext(), 13);
                infoLayout.addView(textView, params);
            }
        }
    }

    /**
     * Returns the container that holds the optional game-data line, so callers can reach or extend
     * it.
     */
    public View getInfoLayout() {
        return infoLayout;
    }

    /**
     * 获取布局 View
     */
    public View getView() {
        // Returns this panel, because inflation attached the layout to it.
        return rootView;
    }

    @Override
    public void onClick(View v) {
        try {
            // Only the continue button is handled; clicks from any other view do nothing.
            if (v == continueButton) {
                if (activity != null) {
                    activity.finish();
                }
                // If any one of the three flags is set, the bind-info screen opens with true
                // passed as its flag; only when all three are false does the login-state check
                // run.
                if (com.fenterex.lib.model.SdkSession.timeoutSet || com.fenterex.lib.model.SdkSession.adEnabled || com.fenterex.lib.model.SdkSession.loginPending) {
                    // The activity is started from CoreData's stored context, because the hosting
                    // activity has already been finished.
                    CoreData.getInstance().getContext().startActivity(LSBindInfoActivity.newIntent(CoreData.getInstance().getContext(), true));
                } else {
                    LoginManager.getInstance().checkLoginState();
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed launch leaves the user on
            // whatever screen remains.
            e.printStackTrace();
        }
    }
}
