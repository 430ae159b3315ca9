/*
 * Recovers text from data encrypted with the private half of a key pair, given the public half as
 * a Base64 X.509 key; any failure is rethrown unchanged.
 */
package com.fenterex.lib.utils;

import android.util.Base64;

import com.decoder.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 算法
 */
public class RsaUtils {
    /**
     * 使用公钥解密
     *
     * @param data      源数据
     * @param publicKey Base64 编码的公钥
     * @return 解密后的字符串
     */
    public static String decryptWithPublicKey(byte[] data, String publicKey) {
        try {
            byte[] publicKeyBytes = Base64.decode(publicKey, Base64.NO_WRAP);
            X509EncodedKeySpec pubSpec = new X509EncodedKeySpec(publicKeyBytes);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            KeyFactory pubKf = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            PublicKey pubKey = pubKf.generatePublic(pubSpec);
            cipher.init(Cipher.DECRYPT_MODE, pubKey);//注意是使用公钥解密
            // The whole input goes through one doFinal call with no splitting into blocks, and the
            // result is read as UTF-8 text.
            byte[] decryptedData = cipher.doFinal(data);


            return new String(decryptedData, StandardCharsets.UTF_8);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    // 原样抛出异常（包括受检异常），不做包装
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast does nothing at run time, and T is inferred as
        // RuntimeException at the call site, so checked exceptions pass out without a throws
        // clause; the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
