/*
 * Reads a channel value for the running app from its own APK file and caches it for the rest of
 * the process. readChannelValue locates the APK through findApkFile, falling back to the package
 * code path. It first tries to parse the ZIP comment as JSON. Otherwise it reads a length-prefixed
 * block from the end of the file with readEncryptedTrailer. That block is optionally decrypted
 * using trailerMagic as key material and wrapped in a one-key JSON object. Lookups then read one
 * field from the cached object.
 */
package com.fenterex;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.decoder.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONObject;

public class ApkChannelReader {
    @Nullable
    private static JSONObject cachedJson;
    private static boolean initialized = false;
    public static final String cipherTransformation = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String keyFactoryAlgorithm = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String trailerMagic = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final Charset charset = StandardCharsets.UTF_8;

    @Nullable
    public static String readChannelValue(Context context) {
        String fieldName = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The flag is set before any work, so a failed or empty read is never retried and later
        // calls only consult cachedJson.
        if (!initialized) {
            initialized = true;
            try {
                File apkFile = findApkFile(context);
                if (apkFile == null) {
                    apkFile = new File(context.getPackageCodePath());
                }
                // A non-empty comment that is not valid JSON throws here, and the trailer is then
                // not tried.
                String comment = ZipCommentReader.readComment(apkFile);
                JSONObject json;
                if (!TextUtils.isEmpty(comment)) {
                    json = new JSONObject(comment);
                    cachedJson = json;
                } else {
                    // No JSON found, fall back to the value stored at the end of the file
                    String trailerValue = readEncryptedTrailer(apkFile, trailerMagic);
                    if (!TextUtils.isEmpty(trailerValue)) {
                        json = new JSONObject().put(StringDecoder.decode(new byte[]{}, new byte[]{}), trailerValue);
                        cachedJson = json;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONObject jsonObject = cachedJson;
        // optString with a null fallback returns null rather than an empty string when the field
        // is absent.
        return jsonObject != null ? jsonObject.optString(fieldName, null) : null;
    }

    private static String readEncryptedTrailer(File file, String magic) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            byte[] bytes = StringDecoder.decode(new byte[]{}, new byte[]{}).getBytes(charset);
            byte[] tmpBuffer = new byte[bytes.length];
            // The marker occupies the last bytes.length bytes; with a 1000-byte file and an 8-byte
            // marker, end is 992.
            long end = randomAccessFile.length() - bytes.length;
            randomAccessFile.seek(end);
            randomAccessFile.readFully(tmpBuffer);
            String magicChannel;
            // Layout read backwards from the end: [data][length: 2 bytes, little endian][marker]
            if (Arrays.equals(tmpBuffer, bytes)) {
                byte[] channelLenByte = new byte[2];
                long channelLenPos = end - 2;
                randomAccessFile.seek(channelLenPos);
                randomAccessFile.readFully(channelLenByte);
                short channelLen = readLittleEndianShort(channelLenByte, 0);
                // Continuing the example, a stored length of 5 moves end to 985, so the inner data
                // spans 985 to 989.
                end = channelLenPos - channelLen;
                byte[] channelBytes = new byte[channelLen];
                randomAccessFile.seek(end);
                randomAccessFile.readFully(channelBytes);
                magicChannel = new String(channelBytes, charset);
            } else {
                magicChannel = null;
            }
            byte[] channelByte;
            // Only a matching inner block leads to reading the channel. A missing outer marker
            // leaves magicChannel null, and equals then returns false.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(magicChannel)) {
                // Before the marker block: [data][length: 2 bytes][encryption flag: 1 byte]
                byte[] encryptionByte = new byte[1];
                // end now marks the start of the inner block. With end at 985, the flag is at 984
                // and the length at 982 to 983. A length of 10 places the data at 972 to 981.
                long encryptionFlagPos = end - 1;
                randomAccessFile.seek(encryptionFlagPos);
                randomAccessFile.readFully(encryptionByte);
                // Any flag byte other than 1 leaves the bytes as plain UTF-8 text.
                boolean encryption_flag = encryptionByte[0] == 1;
                byte[] channelLenByte = new byte[2];
                long channelLenPos = encryptionFlagPos - 2;
                randomAccessFile.seek(channelLenPos);
                randomAccessFile.readFully(channelLenByte);
                short channelLen = readLittleEndianShort(channelLenByte, 0);
                channelByte = new byte[channelLen];
                randomAccessFile.seek(channelLenPos - channelLen);
                randomAccessFile.readFully(channelByte);

                // Decryption needs both the flag and a non-empty key string. Without a key, the
                // raw bytes are returned even when the flag is set.
                if (encryption_flag && magic != null && magic.length() > 0) {
                    // The key material is the magic string's UTF-8 bytes, which DESKeySpec reads
                    // from the start of the array.
                    DESKeySpec keySpec = new DESKeySpec(magic.getBytes(charset));
                    SecretKey key = SecretKeyFactory.getInstance(keyFactoryAlgorithm).generateSecret(keySpec);
                    Cipher cipher = Cipher.getInstance(cipherTransformation);
                    cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(new byte[]{}));
                    channelByte = cipher.doFinal(channelByte);
                }
            } else {
                channelByte = null;
            }
            return channelByte != null ? new String(channelByte, charset) : null;
        } finally {
            // The finally block closes the file on both normal return and any read or cipher
            // exception.
            randomAccessFile.close();
        }
    }


    @Nullable
    public static File findApkFile(Context context) {
        File file = null;
        try {
            // Invokes a static method with a single Context parameter and a null receiver. The
            // class and method are both named by decoded strings.
            Object packageInfo = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{})).getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class).invoke(null, context);
            if (packageInfo instanceof PackageInfo) {
                file = new File(((PackageInfo) packageInfo).applicationInfo.sourceDir);
            }
            // Rejects a missing path or a directory, so the caller falls back to
            // getPackageCodePath.
            if (file != null && file.isFile()) {
                return file;
            }
        } catch (NoSuchMethodException ignored) {
        } catch (ClassNotFoundException ignored) {
        } catch (InvocationTargetException ignored) {
        } catch (IllegalAccessException ignored) {
        }
        // Only the four listed reflection exceptions are swallowed. Other runtime exceptions
        // propagate to readChannelValue's catch.
        return null;
    }


    /**
     * Reads two bytes starting at index i, low byte first. For example, {0x05, 0x00} gives 5. The
     * result is signed, so a high byte of 0x80 or above gives a negative value.
     */
    private static short readLittleEndianShort(byte[] bytes, int i) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(bytes[i]);
        buffer.put(bytes[i + 1]);
        return buffer.getShort(0);
    }
}
