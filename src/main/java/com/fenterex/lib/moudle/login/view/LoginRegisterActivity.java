/*
 * Hosts the login and registration screens in one ScrollView container and shows a single page
 * view at a time. onCreate reads the starting page number from the intent extra under pageTypeKey,
 * defaulting to 4, and calls showPage. showPage clears the container, picks an optional slide-in
 * animation and adds the view for that page. The views for pages 3, 4 and 5 are created once and
 * reused, while page 1's view is rebuilt on every call. dispatchTouchEvent watches for a
 * four-finger hold-and-swipe that opens a DeviceInfoDialog. Back presses, and destruction without
 * finish(), report results to the CoreData listener, and onResume pushes saved credentials into
 * the history page.
 */
package com.fenterex.lib.moudle.login.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.views.weidgets.DeviceInfoDialog;
import com.fenterex.DensityUtils;
import com.fenterex.LoginRegisterPresenter;
import com.fenterex.LoginPopPresenter;
import com.fenterex.LoginController;
import com.decoder.StringDecoder;

import java.util.Arrays;

public class LoginRegisterActivity extends Activity {
    /**
     * Intent extra key holding the starting page number; page 4 also reads it to decide whether to
     * show quick login.
     */
    public static String pageTypeKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Start Y of each finger, indexed by pointer id; a zero in the first slot means no gesture
     * start has been recorded yet.
     */
    private final float[] touchDownY = new float[]{0, 0, 0, 0};
    Animation currentAnimation;
    public ViewGroup container;
    public RegisterSuccessView registerSuccessView;
    private LoginView loginView;
    private PhoneLoginView phoneLoginView;
    private AccountHistoryView accountHistoryView;
    private TranslateAnimation slideFromRightAnimation;
    private TranslateAnimation slideFromLeftAnimation;
    /**
     * Last page passed to showPage; onBackPressed reads it to block back on page 3.
     */
    private int currentPage;
    /**
     * Set in finish() so onDestroy can tell an explicit finish from other kinds of destruction.
     */
    private boolean finishing;
    private long touchStartTime;
    /**
     * Highest finger count since the last full release; once it is above four, the gesture checks
     * are skipped until ACTION_UP resets it.
     */
    private int maxPointerCount;
    private DeviceInfoDialog deviceInfoDialog;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int pointerCount = ev.getPointerCount();
        if (maxPointerCount < pointerCount) {
            maxPointerCount = pointerCount;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the start only when the fourth finger lands and no fifth has touched
                // down, and only if no start is stored yet.
                if (maxPointerCount <= 4 && pointerCount == 4) {
                    if (touchDownY[0] == 0) {
                        touchStartTime = System.currentTimeMillis();
                        try {
                            for (int i = 0; i < 4; i++) {
                                touchDownY[i] = ev.getY(ev.getPointerId(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (maxPointerCount <= 4) {
                    try {
                        // Four fingers held over 3 seconds and each swiped more than 500px opens the dialog
                        if (pointerCount == 4 && System.currentTimeMillis() - touchStartTime > 3000) {
                            // Raising the peak to 5 makes this check run at most once per touch
                            // sequence, whether or not it succeeds.
                            maxPointerCount = 5;
                            // Each finger counts if it moved more than 500 px vertically from its
                            // stored start; for example, a start of 200 and a current Y of 750
                            // give 550, which counts.
                            boolean[] valid = new boolean[]{false, false, false, false};
                            for (int i = 3; i > -1; i--) {
                                int pointerId = ev.getPointerId(i);
                                valid[i] = (Math.abs(ev.getY(pointerId) - touchDownY[pointerId]) > 500);
                            }
                            if (valid[0] && valid[1] && valid[2] && valid[3]) {
                                // The dialog is created on first use, reused after that, and never
                                // shown twice at once.
                                if (deviceInfoDialog == null) {
                                    deviceInfoDialog = new DeviceInfoDialog(this, true);
                                }
                                if (!deviceInfoDialog.isShowing()) {
                                    deviceInfoDialog.show();
                                }
                                // Returning true consumes this pointer-up, so the child views
                                // never receive it.
                                return true;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The last finger has lifted, so the peak and start positions are cleared for the
                // next gesture.
                if (pointerCount == 1) {
                    maxPointerCount = 0;
                    Arrays.fill(touchDownY, 0);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showPage(int newPage, int animType) {
        // Does nothing until onCreate has created the container.
        if (container == null) {
            return;
        }
        int screenWidth = container.getWidth();
        // Before layout the container reports a width of 0, so the screen width is used as the
        // slide distance instead.
        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }
        container.removeAllViews();

        switch (animType) {
            case 1: {
                // slide in from the right
                if (slideFromRightAnimation == null) {
                    // The animation is built only on first use, so it keeps the width measured
                    // then; it runs for 200 ms.
                    slideFromRightAnimation = new TranslateAnimation(screenWidth, 0, 0, 0);
                    slideFromRightAnimation.setDuration(200);
                }
                currentAnimation = slideFromRightAnimation;
                break;
            }
            case 2: {
                // slide in from the left
                if (slideFromLeftAnimation == null) {
                    slideFromLeftAnimation = new TranslateAnimation(-screenWidth, 0, 0, 0);
                    slideFromLeftAnimation.setDuration(200);
                }
                currentAnimation = slideFromLeftAnimation;
                break;
            }
            default: {
                // animType 0, which onCreate passes, and any other value show the page without
                // animation.
                currentAnimation = null;
                //none
                break;
            }
        }
        switch (newPage) {
            case 1:
                // Page 1 gets a new view and a new LoginController on every call, unlike the other
                // pages.
                accountHistoryView = new AccountHistoryView(this);
                accountHistoryView.setPresenter(new LoginController(this, this));
                container.addView(accountHistoryView);
                if (currentAnimation != null) {
                    accountHistoryView.startAnimation(currentAnimation);
                }
                break;
            case 3:
                //注册完成
                if (registerSuccessView == null) {
                    // The posted task runs after the view is attached, and it runs again each time
                    // page 3 is shown.
                    registerSuccessView = new RegisterSuccessView(this, null);
                }
                container.addView(registerSuccessView);
                registerSuccessView.post(new Runnable() {
                    @Override
                    public void run() {
                        String toastMsg;
                        // On Android 6.0 and later, without the checked permission, only a message
                        // is shown; otherwise DeviceUtils.captureView captures the info layout and
                        // a different message is shown.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                                && LoginRegisterActivity.this.checkCallingOrSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                            toastMsg = LoginRegisterActivity.this.getString(ResourceUtils.getStringId(LoginRegisterActivity.this,
                                    StringDecoder.decode(new byte[]{}, new byte[]{23, 109})));
                        } else {
                            DeviceUtils.captureView(LoginRegisterActivity.this, registerSuccessView.getInfoLayout());
                            toastMsg = LoginRegisterActivity.this.getString(ResourceUtils.getStringId(LoginRegisterActivity.this,
                                    StringDecoder.decode(new byte[]{}, new byte[]{105, -37})));
                        }
                        ToastUtil.toast(LoginRegisterActivity.this, toastMsg);

                    }
                });
                if (currentAnimation != null) {
                    registerSuccessView.startAnimation(currentAnimation);
                }
                break;
            case 5:
                if (loginView == null) {
                    loginView = new LoginView(this);
                    loginView.setPresenter(new LoginPopPresenter(LoginRegisterActivity.this));
                }
                container.addView(loginView);
                if (currentAnimation != null) {
                    loginView.startAnimation(currentAnimation);
                }
                break;
            case 4:
                if (phoneLoginView == null) {
                    phoneLoginView = new PhoneLoginView(LoginRegisterActivity.this);
                    phoneLoginView.setPresenter(new LoginRegisterPresenter(this));
                }
                // Quick login is visible only when the intent's starting page was 1; a start on
                // page 1 followed by a move to page 4 shows it, while a direct start on 4 hides
                // it.
                phoneLoginView.setQuickLoginVisible(getIntent().getIntExtra(pageTypeKey, 4) == 1);
                container.addView(phoneLoginView);
                if (currentAnimation != null) {
                    phoneLoginView.startAnimation(currentAnimation);
                }
                break;
            // Any other page number leaves the container empty but is still recorded as the
            // current page.
            default:

                break;
        }
        currentPage = newPage;
    }

    @Override
    public void finish() {
        // The flag is set before super.finish() so onDestroy sees it; overridePendingTransition(0,
        // 0) removes the exit animation.
        finishing = true;
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // On page 3, back is ignored entirely and nothing is reported to the listener.
        if (currentPage == 3) {
            return;
        }
        // Other pages report code 205 to the listener before closing.
        CoreData.getInstance().getListener().login(205, StringDecoder.decode(new byte[]{}, new byte[]{}));
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close the activity.
        setFinishOnTouchOutside(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A ScrollView lets tall pages scroll; it wraps its content and is centred in the window.
        container = new ScrollView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            container.setElevation(10);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.CENTER;
        setContentView(container, params);
        // Page 4 is used when the intent carries no page extra.
        currentPage = getIntent().getIntExtra(pageTypeKey, 4);
        showPage(currentPage, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (phoneLoginView != null) {
            // Stops the countdown so it does not keep running after the activity is destroyed.
            phoneLoginView.cancelCountDown();
        }
        if (!finishing) {
            // Destroyed without finish(): report a failed login when the launcher activity is singleTask
            ActivityInfo activityInfo = DeviceUtils.getLauncherActivityInfo(this);
            // Reports -1 only when the launcher activity uses singleTask launch mode.
            if (activityInfo != null && activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                CoreData.getInstance().getListener().login(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed once: it is cleared after use, so each time it is set, only the
        // next resume refreshes the view.
        if (SdkSession.networkReady) {
            if (accountHistoryView != null) {
                // Saved credentials are pushed into the history view only when page 1 has been
                // shown at least once.
                String account = DensityUtils.savedAccount(this);
                String password = DensityUtils.savedPassword(this);
                String accountInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + account
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + password;
                accountHistoryView.setAccount(account, password);
            }
            SdkSession.networkReady = false;
        }
    }
}
