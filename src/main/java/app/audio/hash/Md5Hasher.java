/*
 * Hashes a string by taking the MD5 digest of its default-charset bytes and writing that number in
 * base 36.
 */
package app.audio.hash;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher implements StringHasher {
    public static final String ALGORITHM = "MD5";
    public static final int RADIX = 36;

    @Override
    public String hash(String str) {
        // The digest bytes are read as a signed big-endian number, and abs() drops any minus sign,
        // so 16 bytes give at most 25 base-36 characters.
        return new BigInteger(digest(str.getBytes())).abs().toString(RADIX);
    }

    private byte[] digest(byte[] bytes) {
        try {
            MessageDigest instance = MessageDigest.getInstance(ALGORITHM);
            instance.update(bytes);
            return instance.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
