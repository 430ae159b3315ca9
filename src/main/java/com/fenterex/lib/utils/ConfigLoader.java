package com.fenterex.lib.utils;

import android.content.Context;

import com.decoder.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.Properties;

public class ConfigLoader {
    private static Properties properties;
    private static final String keySource = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String ivSource = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static Properties loadProperties(Context context) {
        if (properties == null) {
            synchronized (ConfigLoader.class) {
                if (properties == null) {
                    properties = new Properties();
                    String assetPath = StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
                    try (InputStream inputStream = context.getApplicationContext().getAssets().open(assetPath)) {
                        int available = inputStream.available();
                        byte[] buffer = new byte[available];
                        if (inputStream.read(buffer) != -1) {
                            String content = "";
                            try {
                                // the first 128 bytes hold the RSA-encrypted AES key, the rest is the AES-encrypted content
                                String aesKey = RsaUtils.decryptWithPublicKey(Arrays.copyOfRange(buffer, 0, 128), keySource);
                                byte[] encryptedData = Arrays.copyOfRange(buffer, 128, available);
                                content = AesUtils.decrypt(encryptedData, aesKey, ivSource);
                            } catch (Exception ignored) {
                            }
                            properties.load(new StringReader(content));
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return properties;
    }
}
