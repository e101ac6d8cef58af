package com.zendavan.beas.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password transform, request signature and response decryption (README, "Protocol").
 */
public class EncryptUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 密码变换: MD5, upper-case hex (callers lower-case it).
     */
    public static String encrypt(String text) {
        return hex("MD5", text);
    }

    /**
     * 请求签名: SHA-1, upper-case hex.
     */
    public static String digest(String text) {
        return hex("SHA-1", text);
    }

    /**
     * 接口数据解密: Base64 text, AES/ECB/PKCS5Padding with the data_key bytes as the key.
     */
    public static String decrypt(String data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), UTF8);
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
