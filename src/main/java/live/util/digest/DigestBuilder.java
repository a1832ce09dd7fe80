/*
 * Wraps a java.security.MessageDigest to build hex or octal digest strings from text, numbers and
 * bytes. update, updateBytes, updateInt and updateLong feed bytes as given, while appendObject,
 * appendInt, appendLong and appendRaw put the prefix and a '|' before each value, so the same
 * values give different digests depending on the family used. The static md5 and sha1 helpers
 * create a builder, feed one input and return upper-case hex. toString, hexDigest and octalDigest
 * call MessageDigest.digest, which resets it, so each round of input yields one result.
 */
package live.util.digest;

import java.security.MessageDigest;

/**
 * 生成MD5, SHA-1 Signature
 */
public class DigestBuilder {

    public final static String MD5_ALGORITHM = "MD5";
    public final static String SHA1_ALGORITHM = "SHA-1";

    /**
     * Stays null if the constructor's algorithm lookup fails, since the exception is only printed;
     * every later call then throws NullPointerException.
     */
    public MessageDigest digest = null;

    public String prefix;

    public DigestBuilder() {
        this(MD5_ALGORITHM);
    }

    public DigestBuilder(String algorithm) {
        try {
            digest = MessageDigest.getInstance(algorithm);
        } catch (Exception e) {
            System.err.println("MD5初始化失败");
            e.printStackTrace(System.err);
        }
    }

    /**
     * 生成MD5字符
     */
    public static String md5(String input) {
        DigestBuilder builder = new DigestBuilder(MD5_ALGORITHM);
        builder.update(input);
        return builder.toString();
    }

    /**
     * 生成MD5字符
     */
    public static String md5(byte[] input) {
        DigestBuilder builder = new DigestBuilder(MD5_ALGORITHM);
        builder.updateBytes(input);
        return builder.toString();
    }

    /**
     * 生成SHA-1字符
     */
    public static String sha1(String input) {
        DigestBuilder builder = new DigestBuilder(SHA1_ALGORITHM);
        builder.update(input);
        return builder.toString();
    }

    /**
     * 生成SHA-1字符
     */
    public static String sha1(byte[] input) {
        DigestBuilder builder = new DigestBuilder(SHA1_ALGORITHM);
        builder.updateBytes(input);
        return builder.toString();
    }

    /**
     * 重置
     */
    public void reset() {
        digest.reset();
    }

    /**
     * 加入字节流
     */
    public DigestBuilder update(byte[] input) {
        // Null or empty arrays are skipped here, whereas updateBytes passes its input straight to
        // MessageDigest.
        if (input != null && input.length > 0) {
            digest.update(input);
        }
        return this;
    }

    /**
     * 加入字节流
     */
    public DigestBuilder updateBytes(byte[] input) {
        digest.update(input);
        return this;
    }

    /**
     * 加入对象
     */
    public DigestBuilder update(Object input) {
        if (input != null && input.toString() != null) {
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // where that charset differs.
            digest.update(input.toString().getBytes());
        }
        return this;
    }

    /**
     * 设置首部字符串
     */
    public DigestBuilder setPrefix(String prefix) {
        this.prefix = prefix;
        return this;
    }

    /**
     * 加入一个对象
     */
    public DigestBuilder appendObject(Object obj) {
        this.appendLowerCase(obj != null ? obj.toString() : null);
        return this;
    }

    public DigestBuilder appendLowerCase(String obj) {
        // Without a prefix each value still gets a leading '|'; the whole string, prefix included,
        // is lower-cased, so prefix "K" with appendObject("AbC") feeds "k|abc", and a null value
        // feeds just "k|".
        String prefix = this.prefix != null ? this.prefix + "|" : "|";
        if (obj != null) {
            digest.update((prefix + obj).toLowerCase().getBytes());
        } else {
            digest.update(prefix.getBytes());
        }
        return this;
    }

    /**
     * Same framing as appendLowerCase but case is kept, so prefix "K" and "AbC" feed "K|AbC".
     */
    public DigestBuilder appendRaw(String obj) {
        String prefix = this.prefix != null ? this.prefix + "|" : "|";
        if (obj != null) {
            digest.update((prefix + obj).getBytes());
        } else {
            digest.update(prefix.getBytes());
        }
        return this;
    }

    /**
     * 加入int类型的数据到算法中
     */
    public DigestBuilder updateInt(int input) {
        // Feeds the decimal text, e.g. -12 as the three bytes of "-12", not the binary int.
        digest.update(String.valueOf(input).getBytes());
        return this;
    }

    /**
     * 加入int类型的数据到算法中
     */
    public DigestBuilder appendInt(int obj) {
        this.appendLowerCase(String.valueOf(obj));
        return this;
    }

    /**
     * 加入long类型的数据到算法中
     */
    public DigestBuilder updateLong(long input) {
        digest.update(String.valueOf(input).getBytes());
        return this;
    }

    /**
     * 加入long类型的数据到算法中
     */
    public DigestBuilder appendLong(long obj) {
        this.appendLowerCase(String.valueOf(obj));
        return this;
    }

    /**
     * 生成签名
     */
    @Override
    public String toString() {
        return toHex();
    }

    /** 十六进制 */
    private String toHex() {
        byte[] b = digest.digest();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            int a = (int) b[i];
            // Java bytes are signed, so adding 256 maps -1 to 255 and gives "FF"; single digits
            // get a leading 0, e.g. 10 becomes "0A", so MD5 yields 32 characters and SHA-1 yields
            // 40.
            if (a < 0)
                a += 256;
            String t = Integer.toHexString(a).toUpperCase();
            if (t.length() == 1)
                buf.append("0");
            buf.append(t.toUpperCase());
        }
        return buf.toString();
    }

    /** 八进制 */
    private String toOctal() {
        byte[] b = digest.digest();
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            int a = (int) b[i];
            if (a < 0)
                a += 256;
            // No per-byte padding, so lengths vary: 8 gives "10" and 255 gives "377".
            String t = Integer.toOctalString(a).toUpperCase();
            buf.append(t.toUpperCase());
        }
        return buf.toString();
    }

    /** 十六进制，补齐或截取到指定长度 */
    public String hexDigest(int length) {
        return padTo(toHex(), length);
    }

    /** 八进制，补齐或截取到指定长度 */
    public String octalDigest(int length) {
        return padTo(toOctal(), length);
    }

    /**
     * 补齐或者截取需要的字符串
     */
    private String padTo(String source, int length) {
        // A null source or non-positive length returns source unchanged; longer strings keep their
        // last length characters and shorter ones are left-padded with '0', e.g. hexDigest(8) of
        // an MD5 keeps the last 8 hex digits.
        if (source != null && length > 0) {
            if (length > 0 && source.length() != length) {
                if (source.length() > length) { // 大于长度需要截取
                    return source.substring(source.length() - length);
                } else { // 小于长度需要补0
                    for (; source.length() < length; ) {
                        source = "0" + source;
                    }
                }
            }
        }
        return source;
    }

}
