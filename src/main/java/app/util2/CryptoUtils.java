/*
 * Encrypts a UTF-8 string with AES-128, keyed by the 16-byte MD5 digest of the key string, and
 * returns the ciphertext as unpadded URL-safe Base64 on a single line.
 */
package app.util2;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密：AES（密钥为 key 的 MD5），结果为 URL 安全的 Base64 文本
 */
public class CryptoUtils {

    public static String encrypt(String data, String key) {
        // Null data passes through as null; a null key fails inside the try and surfaces as
        // IllegalStateException.
        if (data == null) {
            return null;
        }
        try {
            byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            // PKCS5 padding fills whole 16-byte blocks: 5 bytes of data give 16 bytes of
            // ciphertext, and 16 bytes give 32.
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }
}
