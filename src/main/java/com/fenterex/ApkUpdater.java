/*
 * Turns a server's update JSON into a download dialog, then checks a downloaded APK's MD5 and
 * hands it to the system installer. checkUpdate stores the parsed values in the public static
 * fields. verifyAndInstall and Md5CheckTask later read expectedMd5 from those fields, so
 * checkUpdate must run first; while expectedMd5 is still null or empty, verifyAndInstall installs
 * with no check. Both digest paths hash the file in 1024-byte reads, left-pad the hex to 32
 * characters and delete the file on a mismatch. buildInstallIntent is shared by both install
 * branches of verifyAndInstall.
 */
package com.fenterex;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenterex.lib.model.SdkSession;
import com.fenterex.lib.utils.ThreadUtils;
import com.fenterex.lib.utils.fileprovider.LSUpdateProvider;
import com.fenterex.lib.views.weidgets.DownloadDialog;
import com.decoder.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

public class ApkUpdater {

    /**
     * Name of the private SharedPreferences file whose entries map a downloaded file name to its
     * recorded length, as read in checkUpdate.
     */
    public static final String prefsName = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String updateVersion; // 新版版本号
    public static String updateType; // 升级类型
    public static String expectedMd5; // 期望的md5
    public static String updateMessage; // 升级信息
    public static String downloadUrl; // 下载地址

    /**
     * Returns at once for a null info. optString yields an empty string rather than null for a
     * missing key, so the isEmpty check on updateType cannot throw. An empty type means no dialog
     * is shown.
     */
    public static void checkUpdate(Context context, JSONObject info) {
        if (info == null) {
            return;
        }
        updateMessage = info.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        expectedMd5 = info.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        downloadUrl = info.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        updateType = info.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!updateType.isEmpty()) {
            SdkSession.paymentEnabled = true;
            // force is true only when updateType equals one fixed decoded value; every other
            // non-empty type passes false to the dialog.
            boolean force = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(updateType);
            String content = updateMessage;
            String url = downloadUrl;
            String file = null;
            if (!TextUtils.isEmpty(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // The local file name is the part of the URL after the last occurrence of a
                // decoded delimiter. A name lacking a fixed marker gets a suffix appended. When
                // the URL ends in the delimiter, the name is built from SdkSession.resolveRefer
                // plus a suffix instead.
                file = url.substring(url.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1);
                if (!TextUtils.isEmpty(file)) {
                    if (!file.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        file = file + StringDecoder.decode(new byte[]{}, new byte[]{-78, 114});
                    }
                } else {
                    file = SdkSession.resolveRefer(context) + StringDecoder.decode(new byte[]{}, new byte[]{-116, 44});
                }
            }
            File apk = new File(LSUpdateProvider.getUpdateDir(context), file);
            String tt = StringDecoder.decode(new byte[]{}, new byte[]{}) + apk;
            // A previous download counts as complete only when the file exists and its length
            // equals the length stored under its name. For example, a stored 2048 and a 2048-byte
            // file give true. A missing entry reads as 0 and so never matches a non-empty file.
            boolean isSuccess = apk.exists() && context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(file, 0) == apk.length();
            DownloadDialog dialog = new DownloadDialog(context, force, content, url, isSuccess, apk);
            dialog.show();
        }
        // updateVersion is assigned even when updateType is empty, and only after any dialog has
        // been shown.
        updateVersion = info.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Reports through callback with false for a null or non-regular file, or with true right away
     * when no MD5 is expected. Otherwise the file is digested in a background task, and
     * onPostExecute either starts the install intent or shows a toast with the failure text before
     * passing the outcome on.
     */
    public static void verifyAndInstall(final Context context, final File targetFile, @NonNull final InstallCallback callback) {
        if (targetFile == null || !targetFile.isFile()) {
            Toast.makeText(context, StringDecoder.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
            callback.onResult(false);
            return;
        }
        if (TextUtils.isEmpty(expectedMd5)) {
            context.startActivity(buildInstallIntent(context, targetFile));
            callback.onResult(true);
            return;
        }

        ThreadUtils.runInBackground(new ThreadUtils.BackgroundTask() {
            @Override
            protected Object doInBackground(Object o) {
                File file = (File) o;
                String expected = expectedMd5;
                String message = null;
                String actual = null;
                boolean isSuccess;
                if (file.isFile()) {
                    MessageDigest md5 = null;
                    byte[] buf = new byte[1024];

                    try {
                        // Any failure while creating the digest, opening or reading the file sets
                        // md5 to null. actual then stays null, so the comparison below treats the
                        // file as mismatched and deletes it.
                        md5 = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        FileInputStream fis = new FileInputStream(file);

                        int length;
                        while ((length = fis.read(buf, 0, buf.length)) != -1) {
                            md5.update(buf, 0, length);
                        }

                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        md5 = null;
                    }

                    // 读取失败时不计算摘要，actual 保持为 null
                    if (md5 != null) {
                        int target = 32;
                        // Signum 1 makes the digest an unsigned magnitude, and toString(16) drops
                        // leading zeros. A digest whose first byte is 0x0f gives 31 hex digits,
                        // and the loop prepends one character to reach 32.
                        BigInteger bigInt = new BigInteger(1, md5.digest());
                        StringBuilder sb = new StringBuilder(bigInt.toString(16));

                        while (sb.length() < target) {
                            sb.insert(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                        actual = sb.toString();
                    }
                }

                // equals is case-sensitive and the digits from toString(16) are lowercase, so an
                // expected value written in upper case fails and the file is deleted.
                if (!expected.equals(actual)) {
                    message = StringDecoder.decode(new byte[]{}, new byte[]{});
                    file.delete();
                    isSuccess = false;
                } else {
                    isSuccess = true;
                }

                // Result layout read by onPostExecute: index 0 is the Boolean outcome, 1 the
                // failure message (null on success), and 2 the checked file.
                return new Object[]{isSuccess, message, file};
            }

            @Override
            protected void onPostExecute(Object result) {
                Object[] res = (Object[]) result;
                boolean isSuccess = (Boolean) res[0];
                if (isSuccess) {
                    context.startActivity(buildInstallIntent(context, (File) res[2]));
                } else {
                    Toast.makeText(context, (String) res[1], Toast.LENGTH_LONG).show();
                }
                callback.onResult(isSuccess);
            }
        }, targetFile);

    }

    /**
     * Runnable form of the same MD5 check that reports through a Handler instead of a callback.
     * what is 1 for a match. what is 0, with a message in obj, for a mismatch, an unreadable file
     * or a null targetFile. A mismatched file is deleted before the message is sent.
     */
    static final class Md5CheckTask implements Runnable {
        final File targetFile;
        final Handler handler;

        Md5CheckTask(File targetFile, Handler handler) {
            this.targetFile = targetFile;
            this.handler = handler;
        }

        @Override
        public void run() {
            // The pooled Message from obtain is filled on each branch and sent once at the end of
            // run.
            Message msg = Message.obtain();
            File file = targetFile;
            if (file != null) {
                String expected = expectedMd5;
                String actual = null;
                if (file.isFile()) {
                    MessageDigest md5 = null;
                    byte[] buf = new byte[1024];

                    try {
                        md5 = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        FileInputStream fis = new FileInputStream(file);

                        int length;
                        while ((length = fis.read(buf, 0, buf.length)) != -1) {
                            md5.update(buf, 0, length);
                        }

                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        md5 = null;
                    }

                    // 读取失败时不计算摘要，actual 保持为 null
                    if (md5 != null) {
                        int target = 32;
                        BigInteger bigInt = new BigInteger(1, md5.digest());
                        StringBuilder sb = new StringBuilder(bigInt.toString(16));

                        while (sb.length() < target) {
                            sb.insert(0, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }

                        actual = sb.toString();
                    }
                }

                // A failed read leaves actual null, which is never equal to the expected string,
                // so unreadable files take the failure branch.
                if (!expected.equals(actual)) {
                    msg.what = 0;
                    msg.obj = StringDecoder.decode(new byte[]{}, new byte[]{});
                    file.delete();
                } else {
                    msg.what = 1;
                }
            } else {
                msg.what = 0;
                msg.obj = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            handler.sendMessage(msg);
        }
    }

    public static Intent buildInstallIntent(Context context, File targetFile) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = LSUpdateProvider.getUriForFile(context, targetFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(targetFile);
        }
        intent.setDataAndType(contentUri, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return intent;
    }


    /**
     * Receives true when the install intent was started, false when the file was missing or failed
     * the MD5 check.
     */
    public interface InstallCallback {
        void onResult(boolean result);
    }

    public interface UpdateResultCallback {
        void onResult(boolean downloadNow);
    }
}
