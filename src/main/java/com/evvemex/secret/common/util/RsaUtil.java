package com.evvemex.secret.common.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the server's public key (Base64 of the X.509 encoding). Both directions work block by
 * block, so data of any length fits.
 */
public class RsaUtil {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * UTF-8 text in, Base64 (no line breaks, it goes into a header) out.
     */
    public static String encrypt(String data, String base64Key) throws Exception {
        RSAPublicKey key = readKey(base64Key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding takes 11 bytes of each block.
        byte[] out = doBlocks(cipher, data.getBytes(StandardCharsets.UTF_8), keyBytes(key) - 11);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Base64 of what the server encrypted with its private key in, UTF-8 text out.
     */
    public static String decrypt(String base64Data, String base64Key) throws Exception {
        RSAPublicKey key = readKey(base64Key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] out = doBlocks(cipher, Base64.decode(base64Data, Base64.DEFAULT), keyBytes(key));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static RSAPublicKey readKey(String base64Key) throws Exception {
        X509EncodedKeySpec spec = new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT));
        return (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(spec);
    }

    private static int keyBytes(RSAPublicKey key) {
        return (key.getModulus().bitLength() + 7) / 8;
    }

    private static byte[] doBlocks(Cipher cipher, byte[] input, int blockSize) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < input.length; offset += blockSize) {
            out.write(cipher.doFinal(input, offset, Math.min(blockSize, input.length - offset)));
        }
        return out.toByteArray();
    }
}
