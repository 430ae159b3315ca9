package com.fenterex.lib.utils;

import com.decoder.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    private static final String algorithm = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static final String transformation = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String decrypt(byte[] cipherText, String key, String iv) throws GeneralSecurityException {
        SecretKeySpec aesKeySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm);

        Cipher cipher = Cipher.getInstance(transformation);

        cipher.init(Cipher.DECRYPT_MODE, aesKeySpec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));

        byte[] decryptedBytes = cipher.doFinal(cipherText);

        return new String(decryptedBytes, StandardCharsets.UTF_8);
    }
}
