/*
 * Encrypts a string with a fixed RSA public key and returns the result as Base64 text, so only the
 * holder of the matching private key can read it.
 */
package com.jx885.axjk.proxy.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    private static final String PUBLIC_KEY =
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCDyrhRc2FUPQquIYvhy1hiWzEVr39y/hRhoJq0t7+Rwwwy0/6xL6iiRv2jGQcLg6eXEcld6XASQU8JTwAgKFF55IKSYxNYqIaMrumAWhKV8Vrn+8jKic8U4hhrBxhqZjSQDwh9lpKwyUZVAPZYDq3KWNHSgeHqaP+uPx7EbLV7kQIDAQAB";
    private static final String TRANSFORMATION = "RSA/None/PKCS1Padding";
    private static final String RSA = "RSA";

    public RSAUtils() {
    }

    public static String encryptByPublicKey(String input) throws Exception {
        // Each call rebuilds the key from its Base64 X.509 form before encrypting; nothing is
        // cached between calls.
        byte[] decode = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decode);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // PKCS#1 padding is random, so the same input gives different output each call.
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // The UTF-8 bytes must fit in a single RSA block less the 11 bytes that PKCS#1 padding
        // uses, or doFinal throws; longer input is not split into chunks.
        byte[] bytes = cipher.doFinal(input.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(bytes,Base64.NO_WRAP);
    }
}
