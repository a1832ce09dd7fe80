/*
 * Derives a 9-character key from six chained MD5 rounds, each hashing the previous hex plus a
 * fixed string, then joins three-character slices starting at indices 1, 7 and 12.
 */
package live.util.digest;

/**
 * @category 生成已添加盐的kay
 */
public class SaltedKeyBuilder {

	/**
	 * @description 构建已添加盐的kay
	 */
	public static String buildKey(final String seed) {
		String key = seed;

		for (String layer : new String[] { "<SALT_1>", "<SALT_2>", "<SALT_3>", "<SALT_4>", "<SALT_5>", "<SALT_6>" }) {
			key = DigestBuilder.md5(key + layer);
		}
		
		return key.substring(1, 4) + key.substring(7, 10) + key.substring(12, 15);
	}

}
