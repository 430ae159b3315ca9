/*
 * Accepts only file names ending in a fixed suffix, which selects the files that
 * CrashHandler.processCrashFiles uploads.
 */
package com.fenterex;

import com.decoder.StringDecoder;

import java.io.File;
import java.io.FilenameFilter;

// 过滤CRASH日志
final class CrashLogFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
