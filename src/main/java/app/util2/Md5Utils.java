/*
 * Computes the MD5 digest of a string's bytes and returns it as 32 lowercase hex characters, or
 * null if the digest step throws.
 */
package app.util2;

import java.security.MessageDigest;

/**
 * MD5工具类
 */

public class Md5Utils {

    public static String md5Hex(String str) {
        char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
            byte[] md5Bytes = md.digest();

            char[] charArr = new char[32];
            int index = 0;
            for (byte b : md5Bytes) {
                // Each of the 16 digest bytes fills two of the 32 slots, high nibble first; for
                // example 0xA3 becomes 'a' then '3'.
                charArr[index++] = hexDigits[b >>> 4 & 0xf];
                charArr[index++] = hexDigits[b & 0xf];
            }
            result = new String(charArr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
