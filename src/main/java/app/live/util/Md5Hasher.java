/*
 * Hashes a string's default-charset bytes with MD5 and returns 32 lowercase hex characters, or
 * null if hashing throws; LiveDownloader names cache files with it.
 */
package app.live.util;

import java.security.MessageDigest;

/**
 * describe :md5加密
 * <p>
 */
public class Md5Hasher {

    /**
     * 生成md5摘要
     *
     * @param s 任意字节串
     * @return
     */
    public static String md5(String s) {
        char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7','8', '9', 'a',
                'b', 'c', 'd', 'e', 'f'};
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());

            byte tmp[] = md.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = tmp[i];
                // High nibble first: byte 0x3c gives '3' then 'c'; the mask keeps the index within
                // 0..15 for negative bytes.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            result = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
