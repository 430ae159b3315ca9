package com.fenterex.lib.utils.fileprovider;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the downloaded update APK to the package installer as a content:// URI (API 24+).
 * Its folders come from the XML resource that its manifest entry names in
 * {@code <meta-data android:name="android.support.FILE_PROVIDER_PATHS" android:resource="@xml/…"/>}:
 * {@code <paths><external-files-path name="…" path="…"/></paths>}, with the tags files-path, cache-path,
 * external-files-path and external-cache-path; the first folder is where updates are downloaded.
 */
public class LSUpdateProvider extends ContentProvider {

    public static final String META_DATA_PATHS = "android.support.FILE_PROVIDER_PATHS";

    /** The folder the update APK is downloaded to. */
    public static File getUpdateDir(Context context) {
        File dir = readRoots(context, readInfo(context)).values().iterator().next();
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static Uri getUriForFile(Context context, File file) {
        ProviderInfo info = readInfo(context);
        String path = canonical(file).getPath();
        String bestName = null;
        String bestRoot = null;
        for (Map.Entry<String, File> root : readRoots(context, info).entrySet()) {
            String rootPath = root.getValue().getPath();
            if ((path.equals(rootPath) || path.startsWith(rootPath + File.separator))
                    && (bestRoot == null || rootPath.length() > bestRoot.length())) {
                bestName = root.getKey();
                bestRoot = rootPath;
            }
        }
        if (bestName == null) {
            throw new IllegalArgumentException("Not in a shared folder: " + file);
        }
        String relative = path.substring(Math.min(path.length(), bestRoot.length() + 1));
        return new Uri.Builder().scheme("content").authority(info.authority.split(";")[0])
                .encodedPath(Uri.encode(bestName) + '/' + Uri.encode(relative, "/")).build();
    }

    private static ProviderInfo readInfo(Context context) {
        try {
            return context.getPackageManager().getProviderInfo(
                    new ComponentName(context, LSUpdateProvider.class), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("LSUpdateProvider is not declared in the manifest", e);
        }
    }

    private static Map<String, File> readRoots(Context context, ProviderInfo info) {
        Map<String, File> roots = new LinkedHashMap<>();
        try (XmlResourceParser xml = context.getResources().getXml(info.metaData.getInt(META_DATA_PATHS))) {
            for (int type = xml.next(); type != XmlResourceParser.END_DOCUMENT; type = xml.next()) {
                if (type != XmlResourceParser.START_TAG) {
                    continue;
                }
                File base;
                switch (xml.getName()) {
                    case "files-path":
                        base = context.getFilesDir();
                        break;
                    case "cache-path":
                        base = context.getCacheDir();
                        break;
                    case "external-files-path":
                        base = context.getExternalFilesDir(null);
                        break;
                    case "external-cache-path":
                        base = context.getExternalCacheDir();
                        break;
                    default:
                        base = null;
                }
                String name = xml.getAttributeValue(null, "name");
                if (base != null && name != null) {
                    String path = xml.getAttributeValue(null, "path");
                    roots.put(name, canonical(new File(base, path == null ? "" : path)));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the paths of LSUpdateProvider", e);
        }
        return roots;
    }

    private static File canonical(File file) {
        try {
            return file.getCanonicalFile();
        } catch (IOException e) {
            return file.getAbsoluteFile();
        }
    }

    private File fileForUri(Uri uri) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        File root = segments.isEmpty() ? null : readRoots(getContext(), readInfo(getContext())).get(segments.get(0));
        if (root == null) {
            throw new FileNotFoundException("No shared folder for " + uri);
        }
        File file = canonical(new File(root, TextUtils.join(File.separator, segments.subList(1, segments.size()))));
        if (!file.getPath().startsWith(root.getPath() + File.separator)) {
            throw new SecurityException("Outside its shared folder: " + uri);
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileForUri(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File file = fileForUri(uri);
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        String extension = name == null ? null : MimeTypeMap.getFileExtensionFromUrl(name);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
