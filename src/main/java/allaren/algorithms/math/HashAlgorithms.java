/*
 * Hashes a string to an int by folding each char into a running value, using different shift and
 * xor mixing at even and odd positions.
 */
package allaren.algorithms.math;

/**
 * 字符串hash算法
 */
public class HashAlgorithms {

	/**
	 * AP hash (Arash Partow)，奇偶位置的字符交替混合。
	 */
	public static int APHash(String key) {
		int hash = 0xAAAAAAAA;
		for (int i = 0; i < key.length(); i++) {
			if ((i & 1) == 0) {
				hash ^= (hash << 7) ^ key.charAt(i) * (hash >> 3);
			} else {
				hash ^= ~((hash << 11) + (key.charAt(i) ^ (hash >> 5)));
			}
		}
		return hash;
	}
}
