/*
 * Shows an update dialog that downloads an APK to a target file and then verifies and installs it,
 * driven by one action button whose integer state decides what each click does. onCreate builds
 * the view, a Downloader reporting to a DownloadTaskListener, and a NotificationHelper. With
 * autoStart set, the button starts in state 4, whose click verifies and installs, and a
 * notification carrying the install intent is posted; otherwise the button starts in state 0 and
 * the remote file size is fetched for its label. handleButtonState moves the button between states
 * through Downloader start, stop and restart and ApkUpdater.verifyAndInstall. A required update
 * makes the dialog non-cancelable with no close button, and detaching it stops the downloader.
 */
package com.fenterex.lib.views.weidgets;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.ApkUpdater;
import com.fenterex.DensityUtils;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.Downloader;
import com.fenterex.lib.utils.NotificationHelper;
import com.fenterex.lib.utils.ResourceUtils;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.progress_button.AnimButtonLayout;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class DownloadDialog extends Dialog implements View.OnClickListener {
    private final String message;
    final String downloadUrl;
    private final boolean required;
    AnimButtonLayout actionButton;

    /**
     * All label strings are resolved from resources here, so every final label field is set before
     * onCreate reads it; mainProcess becomes autoStart and apk becomes the download target.
     */
    public DownloadDialog(Context context, boolean isForceUpdate, String message, String
            downloadUrl, boolean mainProcess, File apk) {
        super(context, ResourceUtils.getStyle(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.context = context;
        this.required = isForceUpdate;
        this.message = message;
        this.downloadUrl = downloadUrl;
        this.autoStart = mainProcess;
        this.targetFile = apk;
        readyLabel = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        idleLabel = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        completeLabel = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        cancelLabel = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        appName = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        progressLabel = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        loadingLabel = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        formatPattern = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        versionName = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        pausedLabel = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        toastMessage = ResourceUtils.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Kept for the confirm dialog, the alert dialog and the toast created after construction.
     */
    final Context context;
    private RelativeLayout rootLayout;
    private TextView messageView;
    @Nullable
    private ImageView closeButton;
    /**
     * Stays empty until the size request succeeds; fetchFileSize uses that to choose between
     * fetching and displaying.
     */
    String fileSize;
    /**
     * confirmMobileData starts true, so the first download start from state 0 checks the network
     * type.
     */
    boolean autoStart, confirmMobileData = true;
    private final String readyLabel;
    final String idleLabel;
    final String completeLabel;
    final String cancelLabel;
    final String appName;
    final String progressLabel;
    private final String loadingLabel;
    final String formatPattern;
    final String versionName;
    final String pausedLabel;
    private final String toastMessage;
    File targetFile;
    /**
     * Created only in onCreate, so onClick and onDetachedFromWindow depend on onCreate having run.
     */
    Downloader downloader;
    NotificationHelper notificationHelper;
    /**
     * Shared by formatSize; its pattern sets how many decimal places a size shows.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Counts clicks in state 4 to tell a first install attempt from a later one.
     */
    private int retryCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext())
                .inflate(ResourceUtils.getLayout(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), null, false);
        actionButton = rootLayout.findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        messageView = rootLayout.findViewById(ResourceUtils.getId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        messageView.setTextIsSelectable(true);
        actionButton.setOnClickListener(this);
        notificationHelper = new NotificationHelper(getContext());
        // Needs targetFile to be non-null, because its absolute path is read here.
        downloader = new Downloader(getContext(), downloadUrl, targetFile.getAbsolutePath(), new DownloadTaskListener(this));
        setCanceledOnTouchOutside(false);
        // The flags overload of Html.fromHtml exists only from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            messageView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            messageView.setText(Html.fromHtml(message));
        }
        setContentView(rootLayout);
        // Skips the size fetch: the button goes straight to state 4, and the notification is
        // posted at 100.
        if (autoStart) {
            actionButton.setState(4, readyLabel);
            notificationHelper.showNotification(String.format(formatPattern, ApkUpdater.updateVersion), appName + StringDecoder.decode(new byte[]{}, new byte[]{}) + versionName, 100, ApkUpdater.buildInstallIntent(getContext().getApplicationContext(), targetFile));
        } else {
            actionButton.setState(0, idleLabel);
            fetchFileSize();
        }
        // Not cancelable when required, so back presses cannot close a mandatory update.
        setCancelable(!required);
        if (!required) {
            closeButton = new ImageView(getContext());
            closeButton.setImageResource(ResourceUtils.getDrawableId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            // 4 dp is converted to pixels, so the touch padding scales with screen density.
            int pad = DensityUtils.dpToPx(getContext(), 4);
            closeButton.setPadding(pad, pad, pad, pad);
            closeButton.setOnClickListener(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pins the close button to the end edge of the root layout, which is the right side in
            // left-to-right layouts.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            rootLayout.addView(closeButton, layoutParams);
        }
    }

    // Advances the download button to its next state on each click.
    private void handleButtonState() {
        int state = actionButton.getState();
        switch (state) {
            case 0:
                // Once the user has chosen "forever" in the confirm dialog, downloads start
                // without the network check.
                if (!confirmMobileData) {
                    downloader.start();
                } else {
                    String curNetType = CoreData.getInstance().getNetworkType();
                    // Any network type other than the decoded constant needs the user's
                    // confirmation first.
                    if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(curNetType)) {
                        NetworkConfirmDialog dialog = new NetworkConfirmDialog(context);
                        dialog.show();
                        dialog.setConfirmListener(new NetworkConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm(boolean isForever) {
                                // Clearing the flag lasts only for this dialog instance, because
                                // it is an instance field.
                                if (isForever) {
                                    confirmMobileData = false;
                                }
                                downloader.start();
                                actionButton.setState(1, StringDecoder.decode(new byte[]{}, new byte[]{111, -21}));
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        // Leaves the button in state 0 until the user confirms; onCancel does
                        // nothing, so cancelling keeps it idle and clickable.
                        break;
                    } else {
                        downloader.start();
                    }
                }
                actionButton.setState(1, StringDecoder.decode(new byte[]{}, new byte[]{111, -21}));
                break;
            // Pauses: the download stops and state 3 makes the next click resume it.
            case 1:
                downloader.stop();
                actionButton.setState(3, pausedLabel);
                break;
            // Re-applies state 2 without new text.
            case 2:
                actionButton.updateState(2);
                break;
            // Resumes a paused download and returns to state 1.
            case 3:
                downloader.start();
                actionButton.setState(1, StringDecoder.decode(new byte[]{}, new byte[]{111, -15}));
                break;
            case 4:
                retryCount++;
                // From the second click on, ask before verifying and installing again.
                if (retryCount > 1) {
                    retryCount = 0;
                    // A fixed light dialog theme is used here instead of this dialog's own style.
                    AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                            .setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .setPositiveButton(readyLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Re-enters case 4 with retryCount reset to 0, so the
                                    // increment makes it 1 and the verify-and-install branch runs.
                                    handleButtonState();
                                }
                            })
                            .setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Progress is cleared before the restart so the button does
                                    // not show the old download's progress.
                                    actionButton.setProgress(0);
                                    downloader.restart();
                                    actionButton.setState(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            })
                            .create();
                    // Prevents an outside tap from closing the prompt without either choice, which
                    // would leave the button in state 4.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    // Disabled while verification runs, so extra clicks cannot start a second
                    // install; the callback re-enables it whichever result comes back.
                    actionButton.setEnabled(false);
                    actionButton.setState(2, loadingLabel);
                    ApkUpdater.verifyAndInstall(context, targetFile, new ApkUpdater.InstallCallback() {
                        @Override
                        public void onResult(boolean success) {
                            // Success returns to state 4, so a later click can install again;
                            // failure moves to state 5, whose click downloads again.
                            if (success) {
                                actionButton.setState(4, readyLabel);
                            } else {
                                actionButton.setState(5, cancelLabel);
                            }
                            actionButton.setEnabled(true);
                        }
                    });
                }
                break;
            // Starts the download over from zero after a failed verification.
            case 5:
                actionButton.setProgress(0);
                downloader.restart();
                actionButton.setState(1, StringDecoder.decode(new byte[]{}, new byte[]{-2, 2}));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Close-button clicks cancel the dialog; action-button clicks advance the button's state.
        if (v == closeButton) {
            if (required) {
                ToastUtil.mctoast(context, toastMessage, 0);
            } else {
                cancel();
            }
        } else if (v == actionButton) {
            handleButtonState();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the downloader on every detach, so a download does not keep running after the
        // dialog is gone.
        super.onDetachedFromWindow();
        if (!required) {
            SdkSession.paymentEnabled = false;
        }
        downloader.stop();
    }

    // Reads the remote file size on a worker thread once, then shows it on the button.
    public void fetchFileSize() {
        // actionButton is null before onCreate, and any state other than 0 means the label now
        // shows download status that must not be overwritten.
        if (actionButton == null || actionButton.getState() != 0) {
            return;
        }
        // The first call fetches; once fileSize is set, the recursive call takes the else branch
        // and only updates the label.
        if (TextUtils.isEmpty(fileSize)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl)
                                .openConnection();
                        conn.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Both timeouts are 10 seconds (10 * 1000 ms).
                        conn.setReadTimeout(10 * 1000);
                        conn.setConnectTimeout(10 * 1000);
                        // getContentLengthLong needs API 24; older devices fall back to the int
                        // getContentLength.
                        long size = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? conn.getContentLengthLong()
                                : conn.getContentLength();
                        fileSize = formatSize(size);
                        conn.disconnect();
                        // Calling itself again re-checks the button state, so a download started
                        // meanwhile keeps its label.
                        fetchFileSize();
                    } catch (Exception ignored) {

                    }
                }
            }).start();
        } else {
            // Runs on the worker thread, so the view update is posted to the UI thread.
            actionButton.post(new Runnable() {
                @Override
                public void run() {
                    actionButton.setText(idleLabel
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + fileSize + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            });
        }
    }

    // Formats a byte count in units of 1024, 1024^2 or 1024^3 with a unit suffix.
    public String formatSize(long size) {
        // For example, 512000 bytes is under 1048576, so it shows 512000 / 1024.0 = 500.0 in the
        // first unit; sizes under 1024 bytes come out as a fraction of that unit.
        if (size < 1024L * 1024) {
            return decimalFormat.format(size / 1024.0) + StringDecoder.decode(new byte[]{33, -114}, new byte[]{52, -106});
        } else if (size < 1024L * 1024 * 1024) {
            return decimalFormat.format(size / (1024.0 * 1024)) + StringDecoder.decode(new byte[]{41, -6}, new byte[]{72, -100});
        } else {
            return decimalFormat.format(size / (1024.0 * 1024 * 1024)) + StringDecoder.decode(new byte[]{23, -50}, new byte[]{116, -80});
        }
    }

}
