/*
 * Receives download events and mirrors them onto the owning DownloadDialog: its action button
 * state, a status notification and toasts. Each callback reads the owner's labels, format pattern
 * and notificationHelper, and writes back targetFile, autoStart or fileSize. onStart stores the
 * formatted total size, which onError later puts into the retry label after network failures. On
 * success the file size is saved to shared preferences under the file name, and the button is set
 * to state 4 and clicked.
 */
package com.fenterex.lib.views.weidgets;

import android.content.Context;

import com.fenterex.ApkUpdater;
import com.fenterex.lib.utils.Downloader;
import com.fenterex.lib.utils.ToastUtil;
import com.decoder.StringDecoder;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;

/**
 * 下载监听器 - 处理下载过程中的各种事件回调
 */
class DownloadTaskListener implements Downloader.DownloadListener {
    
    /**
     * Formats the progress value shown in the notification and on the button, using a pattern from
     * StringDecoder.
     */
    private final DecimalFormat decimalFormat;
    final DownloadDialog owner;
    
    /**
     * 构造函数
     * @param owner 所属的下载对话框
     */
    DownloadTaskListener(DownloadDialog owner) {
        this.owner = owner;
        this.decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    
    @Override
    public void onComplete(File targetFile) {
        // A null or zero-length file counts as a failure and takes the else branch, which leaves
        // the button in state 5.
        if (targetFile != null && targetFile.length() > 0L) {
            owner.targetFile = targetFile;
            owner.autoStart = true;
            
            // 记录已下载的文件大小
            owner.context.getSharedPreferences(ApkUpdater.prefsName, Context.MODE_PRIVATE)
                .edit()
                .putLong(targetFile.getName(), targetFile.length())
                .apply();
            
            // Progress is pinned at 100, and the notification carries an install intent for the
            // downloaded file, built from the application context.
            owner.notificationHelper.showNotification(
                String.format(owner.formatPattern, ApkUpdater.updateVersion),
                owner.appName + StringDecoder.decode(
                    new byte[]{}, 
                    new byte[]{}) + owner.versionName, 
                100,
                ApkUpdater.buildInstallIntent(
                    owner.getContext().getApplicationContext(), 
                    owner.targetFile
                )
            );
            owner.actionButton.setState(4);
            // performClick runs the button's own click handler right after state 4 is set, so the
            // next step starts without user input.
            owner.actionButton.performClick();
        } else {
            owner.actionButton.setState(5, owner.cancelLabel);
            owner.notificationHelper.showNotification(
                String.format(owner.formatPattern, ApkUpdater.updateVersion),
                owner.progressLabel,
                0,
                null
            );
            ToastUtil.toast(owner.context, owner.progressLabel);
        }
    }
    
    @Override
    public void onStop() {
        owner.actionButton.setState(3, owner.pausedLabel);
        owner.notificationHelper.showNotification(
            String.format(owner.formatPattern, ApkUpdater.updateVersion),
            owner.completeLabel,
            0,
            null
        );
    }
    
    @Override
    public void onProgress(float progress, long speed) {
        String progressStr = StringDecoder.decode(
            new byte[]{}, 
            new byte[]{}) + progress;
        String formattedProgress = decimalFormat.format(progress) + 
            StringDecoder.decode(new byte[]{}, new byte[]{});
        
        // The cast truncates the float, e.g. 57.9 becomes 57 for the notification bar, while the
        // text keeps the formatted value.
        owner.notificationHelper.showNotification(
            String.format(owner.formatPattern, ApkUpdater.updateVersion),
            formattedProgress,
            (int) progress,
            null
        );
        owner.actionButton.setState(1).setProgress(formattedProgress, progress);
    }
    
    @Override
    public void onStart(long totalSize, long currentPosition) {
        String sizeInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + 
            totalSize + "     " + currentPosition;
        owner.fileSize = owner.formatSize(totalSize);
    }
    
    @Override
    public void onError(Exception exception) {
        ToastUtil.toast(
            owner.context, 
            owner.progressLabel + StringDecoder.decode(
                new byte[]{}, 
                new byte[]{}) + exception.getMessage()
        );
        
        owner.notificationHelper.showNotification(
            String.format(owner.formatPattern, ApkUpdater.updateVersion),
            owner.progressLabel,
            0,
            null
        );
        
        // Socket timeouts, unknown hosts and SocketExceptions reset the button to state 0 with the
        // idle label and file size so the user can retry; any other error sets state 5.
        if (!(exception instanceof SocketTimeoutException) && 
            !(exception instanceof UnknownHostException) && 
            !(exception instanceof SocketException)) {
            owner.actionButton.setState(5, owner.cancelLabel);
        } else {
            owner.actionButton.setState(
                0, 
                owner.idleLabel + StringDecoder.decode(
                    new byte[]{}, 
                    new byte[]{}) + owner.fileSize + StringDecoder.decode(
                    new byte[]{}, 
                    new byte[]{})
            );
        }
    }
}
