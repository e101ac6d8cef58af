/*
 * Encrypts or decrypts chat payload bytes with a key that both sides derive the same way. Both
 * public methods run the same crypt helper and differ only in the cipher mode. Each hands its
 * result to the callback synchronously, on the calling thread.
 */
package com.zendavan.common.util;

import com.google.protobuf.ByteString;
import com.zendavan.beas.callback.ResultCallback;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Chat payload cipher (ImProtoCommon.EncryptMethod.ENCRYPT_DES, README "Protocol"): a Diffie-Hellman
 * key agreed from a public and a private key over chat_key.p, then DES. The callback gets null on
 * failure.
 */
public class CryptoUtil {

    /**
     * 解密收到的消息内容
     */
    public static void decryptMessage(String publicKey, String privateKey, ByteString data, ResultCallback<byte[]> callback) {
        callback.affirm(crypt(Cipher.DECRYPT_MODE, publicKey, privateKey, data));
    }

    /**
     * 发送前加密消息内容
     */
    public static void decryptMessageQuiet(String publicKey, String privateKey, ByteString data, ResultCallback<byte[]> callback) {
        callback.affirm(crypt(Cipher.ENCRYPT_MODE, publicKey, privateKey, data));
    }

    private static byte[] crypt(int mode, String publicKey, String privateKey, ByteString data) {
        try {
            // All three keys are hex strings; a malformed or null one throws inside the try, and
            // the result becomes null.
            BigInteger p = new BigInteger(SessionManager.getPrimeKey(), 16);
            BigInteger shared = new BigInteger(publicKey, 16).modPow(new BigInteger(privateKey, 16), p);
            // The key material is the shared secret as lowercase hex without leading zeros, so
            // both peers must format it exactly this way or their keys will differ.
            byte[] md5 = MessageDigest.getInstance("MD5").digest(shared.toString(16).getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DES takes an 8-byte key, so only the first half of the 16-byte MD5 digest is used.
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(md5, 8), "DES"));
            // With PKCS5 padding, encrypting 13 bytes yields 16. Decrypting with a wrong key
            // usually fails the padding check, which returns null.
            return cipher.doFinal(data.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
