package com.fenterex;

import android.content.Context;

import com.decoder.StringDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 把一条日志写成 getFilesDir() 下的日志文件（名字以 CrashLogFilter 的后缀结尾），由 CrashHandler.processCrashFiles 上传
 */
public class ReportSender {

    public static void sendReport(Context context, Properties properties) {
        File file = new File(context.getFilesDir(), System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{}));
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
