package com.fenterex;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.fenterex.lib.utils.fileprovider.LSUpdateProvider;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApkUpdaterTest {

    @Test
    public void installIntentHandsTheDownloadedApkToTheInstallerThroughTheUpdateProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(LSUpdateProvider.getUpdateDir(context), "game 2.apk");
        Files.write(apk.toPath(), new byte[]{1, 2, 3});

        Intent intent = ApkUpdater.buildInstallIntent(context, apk);

        Uri uri = intent.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("game 2.apk", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
