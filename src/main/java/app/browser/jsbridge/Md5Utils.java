package app.browser.jsbridge;

import java.security.MessageDigest;

public class Md5Utils {
    /**
     * Takes the passed input and creates a MD5 hash of it.
     *
     * @param message The input to hash.
     *
     * @return The String hash of the input.
     */
    public static String md5Hex(String message) {
        String digest = null;

        final char[] hexChars = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };

        try {
            // getBytes() uses the default charset, so non-ASCII input hashes alike only where
            // charsets match.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message.getBytes());
            byte[] hash = md.digest();
            // 16 digest bytes become 32 lowercase hex chars; byte 0xA7 gives 'a' then '7'. The &
            // 0xf masks sign extension.
            char[] str = new char[32];
            for (int i = 0, j = 0; i < 16; i++) {
                byte b = hash[i];
                str[j++] = hexChars[(b >>> 4) & 0xf];
                str[j++] = hexChars[b & 0xf];
            }
            digest = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null if message is null or hashing throws.
        return digest;
    }
}
