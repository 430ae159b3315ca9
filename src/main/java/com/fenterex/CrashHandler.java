/*
 * Catches uncaught exceptions, sends each distinct crash once through BackgroundDispatcher, then
 * hands control to the handler it replaced, or kills the process. install wraps both the
 * process-wide default handler and the main thread's own handler, and skips either one that is
 * already a CrashHandler. processCrashFiles runs on a worker thread: it reads the crash log files
 * that CrashLogFilter accepts from the app files directory and posts each non-empty report with
 * device details. It deletes a file once its upload succeeded or it held no report. Because
 * reportedCrashes is static, every handler instance shares it, so chained handlers upload one
 * crash only once.
 */
package com.fenterex;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.decoder.StringDecoder;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.http.DeviceReporter;
import com.fenterex.lib.http.HttpUtil;
import com.fenterex.lib.utils.DeviceUtils;
import com.fenterex.lib.utils.PlayTimeCounter;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

/**
 * 用于捕获和处理应用crash的处理类
 * 同一个异常只上报一次，避免重复发送crash日志
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    //用于记录已报错的crash标志
    public static Set<String> reportedCrashes = Collections.synchronizedSet(new HashSet<String>());

    /**
     * May be null; uncaughtException then prints the trace and kills the process itself.
     */
    @Nullable
    private final Thread.UncaughtExceptionHandler defaultHandler;//用于记录当前已有的任何存在的默认handler从而进行其他的处理

    /**
     * Holds only the application context, so a handler that lives as long as the process does not
     * keep an activity alive. It stays null when the constructor gets a null context, and the
     * dispatcher send is then skipped.
     */
    private WeakReference<Context> contextRef;

    // 对之前的异常进行上传日志操作
    @WorkerThread
    public static void processCrashFiles(@NonNull Context context) {
        File dir = context.getFilesDir();
        File[] crashLogFiles = dir.listFiles(new CrashLogFilter());
        // listFiles returns null when the directory cannot be read, and then no file is processed.
        if (crashLogFiles != null) {
            for (File file : crashLogFiles) {
                Exception exception = null;
                try (FileInputStream inputStream = new FileInputStream(file.getAbsolutePath())) {
                    Properties properties = new Properties();
                    properties.load(inputStream);
                    reportCrashFile(context, file, properties);
                } catch (Exception ex) {
                    exception = ex;
                }

                // A file that cannot be read or parsed is only printed and kept, and the loop goes
                // on to the next file.
                if (exception != null) {
                    exception.printStackTrace();
                }
            }
        }
    }

    //上传日志文件，成功后删除
    @WorkerThread
    private static void reportCrashFile(Context context, File file, Properties properties) {
        // Starts true, so a file with no report skips the upload and is deleted at the end.
        boolean success = true;

        String label = properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // Unlike label and detail, report has no default and may be null, which the emptiness
        // check below handles.
        String report = properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String detail = properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        // 只上传含有内容的日志文件，其余直接删除
        if (!TextUtils.isEmpty(report)) {
            DeviceReporter.getInstance();
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), label);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), report);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), detail);

                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MANUFACTURER);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + context.getResources().getDisplayMetrics().widthPixels);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + context.getResources().getDisplayMetrics().heightPixels);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName());
                //SDK已初始化或已同意隐私政策时才附带设备信息
                if (GameCore.sdkapi != null || PrivacyPolicyDialog.isAgreedPrivacyPolicy(context)) {
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getAndroidId(context));
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getDeviceId(context));
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.DISPLAY);
                    jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.FINGERPRINT);
                }

                // HttpUtil.post returns its result directly, and the method waits on it, which is
                // why it must run on a worker thread.
                String originalParam = DensityUtils.buildParams(context,jsonObject).toString();
                success = HttpUtil.post(AppConfig.cacheKeyB, StringDecoder.encode(0, originalParam), false).isSuccess();
            } catch (Exception ex) {
                ex.printStackTrace();
                success = false;
            }

        }
        // A failed post leaves the file in place, so the next processCrashFiles call retries it.
        if (success) {
            file.delete();
        }

    }

    public CrashHandler(Context context, @Nullable Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
        if (context != null) {
            // The application context is stored instead of the one passed in.
            contextRef = new WeakReference<>(context.getApplicationContext());
        }
    }


    // 监听调用handler
    public static void install(Context context) {
        //设置一般的异常捕捉处理
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Comparing class names keeps a second install call from wrapping a CrashHandler in
        // another CrashHandler.
        if (defaultHandler == null || !CrashHandler.class.getName().equals(defaultHandler.getClass().getName())) {
            CrashHandler crashHandler = new CrashHandler(context, defaultHandler);
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }

        //设置主线程异常捕捉处理
        Thread.UncaughtExceptionHandler defaultMainUEH = Looper.getMainLooper().getThread().getUncaughtExceptionHandler();

        // A thread's own handler is used before the default one, so the main thread is wrapped
        // separately. Without an explicitly set handler, this call returns the thread's
        // ThreadGroup. A main-thread crash then runs this handler, then the ThreadGroup, then the
        // default CrashHandler.
        if (defaultMainUEH == null || !CrashHandler.class.getName().equals(defaultMainUEH.getClass().getName())) {
            // 替换主线程原有的Handler
            CrashHandler mainCrashHandler = new CrashHandler(context, defaultMainUEH);
            Looper.getMainLooper().getThread().setUncaughtExceptionHandler(mainCrashHandler);
        }

    }

    //当捕捉到异常的操作
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        String stackTrace = StringDecoder.decode(new byte[]{}, new byte[]{}) + stackTraceToString(ex);

        // Throwable does not override hashCode, so the hex part is the identity hash. The same
        // exception object passing through two chained handlers yields one id, while a new
        // exception of the same class yields another.
        String id = thread.toString() + ex.getClass().getName() + StringDecoder.decode(new byte[]{}, new byte[]{}) + Integer.toHexString(ex.hashCode());
        // add returns false for an id already present, so the second handler in a chain only
        // delegates and uploads nothing.
        boolean needsUpload = reportedCrashes.add(id);
        if (needsUpload) {
            Context context = (contextRef != null ? contextRef.get() : null);
            if (context != null) {
                // 发送堆栈信息
                BackgroundDispatcher dispatcher = BackgroundDispatcher.getInstance();
                dispatcher.sendData(contextRef.get(), StringDecoder.decode(new byte[]{}, new byte[]{}), null, stackTraceToString(ex));
                //线程睡眠，使得线程把crash日志提交给后台再继续
                SystemClock.sleep(300);
            }
            // Play time is uploaded only when the crashing thread is the main thread.
            if (Looper.getMainLooper().getThread() == thread) {
                PlayTimeCounter counter = PlayTimeCounter.getInstance();
                counter.uploadPlayTime(3);
            }
        }

        // Delegation happens whether or not an upload was made, so the replaced handler's crash
        // handling still runs.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // 没有原有的handler时直接结束进程
            ex.printStackTrace();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Returns an empty string for null; otherwise returns the full printStackTrace text, including
     * causes.
     */
    public static String stackTraceToString(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter writer = new PrintWriter(stringWriter);
        e.printStackTrace(writer);

        // Flushing ensures that everything printed has reached the StringWriter before it is read.
        writer.flush();

        return stringWriter.toString();
    }
}
