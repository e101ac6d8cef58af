/*
 * Checks that a payload run through CryptoUtil with one party's private key and the other's public
 * key comes back only when the receiver uses the matching pair. All keys are built on one 512-bit
 * prime, which is saved into the session as chat_key.p.
 */
package com.zendavan.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.google.protobuf.ByteString;
import com.zendavan.common.base.CommonApp;
import com.zendavan.common.entity.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {
    private static final BigInteger TWO = BigInteger.valueOf(2);

    @Test
    public void payloadEncryptedBeforeSendingDecryptsOnlyWithTheMatchingKeys() {
        // A fixed seed makes the prime and all three key pairs the same on every run.
        Random random = new Random(42);
        BigInteger p = BigInteger.probablePrime(512, random);
        String[] a = pair(p, random), b = pair(p, random), c = pair(p, random);
        // Before any CryptoUtil call, the session must hold the same prime the pairs were built
        // on.
        SessionManager.saveLoginData(CommonApp.getGson().fromJson(
                "{\"uid\":\"1\",\"chat_key\":{\"p\":\"" + p.toString(16) + "\"}}", LoginBean.DataEntity.class));
        byte[] plain = "hello, bo".getBytes();
        final byte[][] got = new byte[3][];

        // SendMsgHandle: peer public key, own private key
        CryptoUtil.decryptMessageQuiet(b[1], a[0], ByteString.copyFrom(plain), bytes -> got[0] = bytes);
        assertFalse(Arrays.equals(plain, got[0]));
        // CommonChatBean: sender public key, own private key
        CryptoUtil.decryptMessage(a[1], b[0], ByteString.copyFrom(got[0]), bytes -> got[1] = bytes);
        assertArrayEquals(plain, got[1]);
        // Another sender's key, or an empty one, gives null (the caller then reports -1).
        got[2] = plain;
        CryptoUtil.decryptMessage(c[1], b[0], ByteString.copyFrom(got[0]), bytes -> got[2] = bytes);
        assertNull(got[2]);
        got[2] = plain;
        CryptoUtil.decryptMessage("", b[0], ByteString.copyFrom(got[0]), bytes -> got[2] = bytes);
        assertNull(got[2]);
    }

    /** {private, public} in lower-case hex, as the server hands them out. */
    private static String[] pair(BigInteger p, Random random) {
        // x has at most 510 bits and then gets 2 added, so it lies between 2 and 2^510 + 1, below
        // the 512-bit p; the public half is 2^x mod p.
        BigInteger x = new BigInteger(p.bitLength() - 2, random).add(TWO);
        return new String[]{x.toString(16), TWO.modPow(x, p).toString(16)};
    }
}
