package com.zendavan.stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's backend: its side of the README's "Protocol" that the app has no
 * class for (the app only decrypts replies and only uses keys): reply encryption and chat key pairs.
 */
class Crypto {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final BigInteger PRIME = BigInteger.probablePrime(512, RANDOM);
    /** The one prime of every chat_key, lower-case hex. */
    static final String P = PRIME.toString(16);

    /** {private, public}: x random in [2, p-2], g^x mod p with g = 2, lower-case hex. */
    static String[] newPair() {
        BigInteger x;
        do {
            x = new BigInteger(PRIME.bitLength(), RANDOM);
        } while (x.compareTo(BigInteger.valueOf(2)) < 0 || x.compareTo(PRIME.subtract(BigInteger.valueOf(2))) > 0);
        return new String[]{x.toString(16), BigInteger.valueOf(2).modPow(x, PRIME).toString(16)};
    }

    /** Reply data: Base64 of AES/ECB/PKCS5Padding over the UTF-8 text, keyed with the data_key (EncryptUtils.decrypt reverses it). */
    static String encrypt(String text, String dataKey) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(dataKey.getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
