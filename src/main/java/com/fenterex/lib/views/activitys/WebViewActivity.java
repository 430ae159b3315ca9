/*
 * Hosts a general in-app browser whose intent supplies the URL, whether to show the toolbar
 * (default true) and the screen orientation. The web view fills all height left above an optional
 * 1 dp divider and a 42 dp toolbar with four equal buttons: back, forward, reload and close. For
 * uploads, openFileChooser stores the web view's callback and starts a picker with request code
 * 111; onActivityResult later answers that callback and clears it. WebViewVisibilityListener reads
 * the package-visible web view and buttons to dim back and forward when there is no history.
 */
package com.fenterex.lib.views.activitys;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenterex.DensityUtils;
import com.fenterex.lib.utils.SoftKeyboardFixer;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.decoder.StringDecoder;

public class WebViewActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra keys that callers must use; they are decoded once, when the class loads.
     */
    public static final String EXTRA_URL = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_SHOW_TOOLBAR = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_ORIENTATION = StringDecoder.decode(new byte[]{}, new byte[]{});
    ProgressWebView webView;
    /**
     * Null when the toolbar is hidden, so every reader checks before use; the other buttons follow
     * the same rule.
     */
    @Nullable
    ImageView backButton;
    @Nullable
    ImageView forwardButton;
    @Nullable
    private ImageView reloadButton;
    @Nullable
    private ImageView closeButton;
    /**
     * The web view's pending upload callback, held between openFileChooser and onActivityResult.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Below Lollipop, or with no chooser parameters, it uses a fallback intent aimed at the media
     * store's external images. Otherwise it takes the platform's chooser intent and adds two
     * extras: a flag for multiple selection and the accepted types. The code 111 must match the
     * one onActivityResult checks.
     */
    static void openFileChooser (WebViewActivity webViewActivity, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        webViewActivity.filePathCallback = valueCallback;
        webViewActivity.startActivityForResult(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || fileChooserParams == null ? new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, StringDecoder.decode(new byte[]{}, new byte[]{})) : fileChooserParams.createIntent().putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE).putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), fileChooserParams.getAcceptTypes()), 111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for any other request code are ignored.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                if (filePathCallback != null) {
                    // Multi-select results come as ClipData with one URI per item, so three picked
                    // images give an array of length 3. A single pick comes as the data string and
                    // gives a one-element array, and with neither the callback gets null.
                    Uri[] uriArr = null;
                    if (intent != null) {
                        if (intent.getClipData() != null) {
                            uriArr = new Uri[intent.getClipData().getItemCount()];
                            for (int i = 0; i < intent.getClipData().getItemCount(); i++) {
                                uriArr[i] = intent.getClipData().getItemAt(i).getUri();
                            }
                        } else {
                            String dataString = intent.getDataString();
                            if (dataString != null) {
                                uriArr = new Uri[]{Uri.parse(dataString)};
                            }
                        }
                    }
                    // The callback is answered once and then dropped, since WebView expects every
                    // file chooser callback to receive a value; a cancel answers it with null.
                    filePathCallback.onReceiveValue(uriArr);
                    filePathCallback = null;
                }
            } else if (resultCode == RESULT_CANCELED && filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The default, SCREEN_ORIENTATION_BEHIND, follows the orientation of the activity below in
        // the stack.
        setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_BEHIND));
        webView = new ProgressWebView(this);
        webView.setFileChooserCallback(new FileChooserHandler(this));
        webView.setViewVisibilty(new WebViewVisibilityListener(this));
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 against the fixed-height toolbar lets the web view take all the remaining
        // space.
        linearLayout.addView(this.webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        if (getIntent().getBooleanExtra(EXTRA_SHOW_TOOLBAR, true)) {
            LinearLayout toolbar = new LinearLayout(this);
            toolbar.setOrientation(LinearLayout.HORIZONTAL);
            toolbar.setBackgroundColor(Color.WHITE);
            backButton = new ImageView(this);
            backButton.setBackground(DensityUtils.createItemBackground(this));
            // Back and forward start at 0.3 alpha, dimmed until the listener finds history to move
            // through.
            backButton.setAlpha(0.3F);
            backButton.setScaleType(ImageView.ScaleType.CENTER);
            backButton.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            forwardButton = new ImageView(this);
            forwardButton.setBackground(DensityUtils.createItemBackground(this));
            forwardButton.setAlpha(0.3F);
            forwardButton.setScaleType(ImageView.ScaleType.CENTER);
            forwardButton.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            reloadButton = new ImageView(this);
            reloadButton.setBackground(DensityUtils.createItemBackground(this));
            reloadButton.setScaleType(ImageView.ScaleType.CENTER);
            reloadButton.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            closeButton = new ImageView(this);
            closeButton.setBackground(DensityUtils.createItemBackground(this));
            closeButton.setScaleType(ImageView.ScaleType.CENTER);
            closeButton.setImageResource(ResourceUtils.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            this.backButton.setOnClickListener(this);
            this.forwardButton.setOnClickListener(this);
            this.reloadButton.setOnClickListener(this);
            this.closeButton.setOnClickListener(this);
            // Zero width with weight 1 splits the toolbar into four equal parts.
            toolbar.addView(this.backButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            toolbar.addView(this.forwardButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            toolbar.addView(this.reloadButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            toolbar.addView(this.closeButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
            View view = new View(this);
            view.setBackgroundColor(-921103);
            linearLayout.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
            linearLayout.addView(toolbar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics())));
        }
        setContentView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.setWebViewLoadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public void onBackPressed() {
        // Hardware back walks the web history first and leaves the activity only when no history
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before the activity's own teardown.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            if (webView.canGoBack()) {
                // When the current page equals the decoded constant and two steps back exist, it
                // jumps back two entries. With history A, B and then that page, it lands on A
                // rather than B.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(webView.getUrl()) && webView.canGoBackOrForward(-2)) {
                    webView.goBackOrForward(-2);
                    return;
                }
                webView.goBack();
            }
        } else if (view == forwardButton) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (view == reloadButton) {
            webView.reload();
        } else if (view == closeButton) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // This runs only for configuration changes the manifest lets the activity handle itself.
        // Entering landscape sets fullscreen and applies SoftKeyboardFixer, and nothing here
        // undoes either on a return to portrait.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            SoftKeyboardFixer.assistActivity(this);
        }
    }


}
