package allaren.algorithms.common;

/**
 * A key and its value.
 */
public class Pair<K, V> {
	/**
	 * The fields are package-visible and not final, so code in this package can change them after
	 * construction.
	 */
	K key;
	V value;

	public Pair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
