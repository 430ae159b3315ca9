/*
 * Runs a side panel 320 dp wide and full height, pinned to the start edge, that hosts a
 * ProgressWebView with three tabs, each loading a fixed AppConfig URL. Intent extras pick the
 * starting tab and URL. switchTab keeps tabMode, the static pageType, currentUrl, the tab icons
 * and the text colours in step. PopupVisibilityCallback lets the web view show or hide
 * popupContainer, set the title and raise backToHomeFlag, which the next container click consumes
 * to return to tab 1. SdkSession.hasRoleInfo is true from onCreate until finish or onDestroy.
 */
package com.fenterex.lib.moudle.login.view.popview;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.AppConfig;
import com.fenterex.DensityUtils;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.views.weidgets.ProgressWebView;

public class FloatMenuActivity extends Activity implements View.OnClickListener {
    private ProgressWebView webView;
    private TextView titleText;
    View popupContainer;
    private ImageView tabIcon1;
    private ImageView tabIcon2;
    private ImageView tabIcon3;
    private TextView leftTabText;
    private TextView middleTabText;
    private TextView rightTabText;
    private View leftTab;
    private View middleTab;
    private View rightTab;
    /**
     * Both colour strings are parsed by Color.parseColor on every highlight call, so each must be
     * a colour string it accepts; otherwise it throws IllegalArgumentException.
     */
    private final String selectedColor = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final String normalColor = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Starts at 1, so an intent asking for tab 1 takes the "already selected" path in switchTab.
     */
    public int tabMode = 1;
    public static final String urlExtraKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String typeExtraKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    private String currentUrl;
    /**
     * Raised by PopupVisibilityCallback.backToHome and cleared by the next click on
     * popupContainer.
     */
    boolean backToHomeFlag = false;
    /**
     * Static, so it outlives the activity. When a later launch carries no type extra, it opens on
     * the last tab that was selected.
     */
    public static int pageType = 1;

    /**
     * Static so the callback class can set the title. The null check covers calls that arrive
     * before onCreate has looked up the view.
     */
    static void setWebTitle(FloatMenuActivity floatMenuActivity, String title) {
        if (floatMenuActivity.titleText != null) {
            floatMenuActivity.titleText.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DensityUtils.setupWindow(getWindow());
        getWindow().setGravity(Gravity.START);
        setFinishOnTouchOutside(true);
        this.setContentView(ResourceUtils.getLayout(this, StringDecoder.decode(new byte[]{}, new byte[]{})));

        // Converts 320 dp to pixels with the screen density; at density 3.0, for example, this
        // gives 960 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getResources().getDisplayMetrics());
        getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        SdkSession.hasRoleInfo = true;
        popupContainer = findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        webView = (ProgressWebView) this.findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        titleText = (TextView) this.findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        tabIcon1 = (ImageView) this.findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));

        tabIcon2 = (ImageView) this.findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        tabIcon3 = (ImageView) this.findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        leftTabText = (TextView) this.findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        middleTabText = (TextView) this.findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        rightTabText = (TextView) this.findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        leftTab = this.findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        middleTab = this.findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        rightTab = this.findViewById(ResourceUtils.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Sets the left tab's icon before switchTab runs, because switchTab(1) on a fresh activity
        // does not touch any icon.
        tabIcon1.setImageResource(ResourceUtils.getDrawableId(FloatMenuActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        leftTab.setOnClickListener(this);
        middleTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        popupContainer.setOnClickListener(this);
        webView.setViewVisibilty(new PopupVisibilityCallback(this));
        // Falls back to the static pageType when the intent has no type extra.
        int type = getIntent().getIntExtra(FloatMenuActivity.typeExtraKey, pageType);
        currentUrl = getIntent().getStringExtra(FloatMenuActivity.urlExtraKey);
        String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + type + StringDecoder.decode(new byte[]{}, new byte[]{}) + currentUrl;
        // With type 1 the intent URL is loaded as given. With type 2 or 3 it is replaced by that
        // tab's AppConfig path before loading.
        switchTab(type);
    }


    /**
     * A repeated tap on the current tab refreshes its highlight and reloads currentUrl. Any other
     * mode updates the tab state, then loads the new URL.
     */
    private void switchTab(int mode) {
        if (tabMode == mode) {
            // 当前 tab 再次选中时，只刷新高亮并重新加载 URL
            if (tabMode == 1) {
                highlightLeftTab();
            } else if (tabMode == 2) {
                highlightMiddleTab();
            } else if (tabMode == 3) {
                highlightRightTab();
            }
            // Uses the same history flag and reload as the main path below, so a repeated tap
            // restarts the current tab from its URL.
            webView.setNeedClearHistory(true);
            webView.setWebViewLoadUrl(currentUrl);
            return;
        }
        tabMode = mode;
        // There is no default case. A mode outside 1 to 3 still overwrites tabMode, but keeps
        // currentUrl, the icons and the colours, and then reloads the current URL.
        switch (mode) {
            case 1:
                pageType = 1;
                currentUrl = AppConfig.archivePathA;
                tabIcon1.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                tabIcon2.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                tabIcon3.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                highlightLeftTab();
                break;
            case 2:
                pageType = 2;
                currentUrl = AppConfig.bundlePathE;
                tabIcon1.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                tabIcon2.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                tabIcon3.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                highlightMiddleTab();
                break;
            case 3:
                pageType = 3;
                currentUrl = AppConfig.bundlePathF;
                tabIcon1.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                tabIcon2.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                tabIcon3.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                highlightRightTab();
                break;

        }
        webView.setNeedClearHistory(true);
        webView.setWebViewLoadUrl(currentUrl);
    }

    /**
     * Exactly one of the three tab labels gets selectedColor; the other two get normalColor.
     */
    private void highlightRightTab() {
        leftTabText.setTextColor(Color.parseColor(normalColor));
        middleTabText.setTextColor(Color.parseColor(normalColor));
        rightTabText.setTextColor(Color.parseColor(selectedColor));
    }

    private void highlightMiddleTab() {
        leftTabText.setTextColor(Color.parseColor(normalColor));
        middleTabText.setTextColor(Color.parseColor(selectedColor));
        rightTabText.setTextColor(Color.parseColor(normalColor));
    }

    private void highlightLeftTab() {
        leftTabText.setTextColor(Color.parseColor(selectedColor));
        middleTabText.setTextColor(Color.parseColor(normalColor));
        rightTabText.setTextColor(Color.parseColor(normalColor));
    }

    /**
     * Clears the session flag and sets the closing animation. overridePendingTransition right
     * after finish applies it to this exit.
     */
    @Override
    public void finish() {
        super.finish();
        SdkSession.hasRoleInfo = false;
        overridePendingTransition(ResourceUtils.getAnim(this, StringDecoder.decode(new byte[]{}, new byte[]{})), ResourceUtils.getAnim(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the web view's history first and closes the activity only when there
        // is nowhere left to go.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // A container click returns to tab 1 and hides the container if the web view asked for
        // home. Otherwise it acts as a web back button.
        if (view == popupContainer) {
            if (backToHomeFlag) {
                backToHomeFlag = false;
                // If tab 1 is already selected, this reloads currentUrl rather than switching to
                // archivePathA.
                switchTab(1);
                popupContainer.setVisibility(View.GONE);
                return;
            }
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (view == leftTab) {
            switchTab(1);
        } else if (view == middleTab) {
            switchTab(2);
        } else if (view == rightTab) {
            switchTab(3);
        }
    }

    /**
     * Also clears the flag here, which covers destruction that does not go through finish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SdkSession.hasRoleInfo = false;
    }
}
