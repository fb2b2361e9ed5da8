/*
 * Implements Map with cuckoo hashing in one key array and one value array, twice maxCount long.
 * Each key has two candidate slots, from hashOne (String.hashCode) and hashTwo
 * (HashAlgorithms.APHash) of its toString text, and a HashMap holds entries that cannot be placed.
 * put overwrites a key already in either slot or in the overflow map, or fills an empty candidate
 * slot. Failing that, it runs up to twenty displacements in two rounds of ten, each moving the
 * carried key to the candidate slot other than the one it was just taken from; any leftover entry
 * goes to the overflow map. entrySet, keySet and values read a HashMap snapshot.
 */
package allaren.algorithms.math;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 布谷鸟散列
 * 
 * 使用两个hash函数在同一块数组中定位，无法放入时存储于冲突存储区域。
 * 
 * 
 */
public class CukooHashOne<K, V> implements Map<K, V> {
	/**
	 * 支持数据的最大值
	 */
	int m_maxCount = 0;
	/**
	 * Counts entries in the array and in the overflow map together.
	 */
	int m_curCount = 0;

	/**
	 * 存储键的数组，长度为最大数据量的两倍，通过两次hash定位。
	 * 
	 * 两次hash都无法放入的数据存储于冲突存储区域 m_conflictHashMap。
	 */
	Object[] m_keyArrays;

	Object[] m_valueArrays;

	Map<K, V> m_conflictHashMap;

	/**
	 * 构造方法
	 */
	public CukooHashOne(int maxCount) {
		this.m_maxCount = maxCount;

		// Two slots per expected entry, e.g. maxCount 50 gives 100 slots. A maxCount of 0 gives an
		// empty array, and the modulo in the hash methods then divides by zero.
		int arrayLen = maxCount * 2;
		this.m_keyArrays = new Object[arrayLen];
		this.m_valueArrays = new Object[arrayLen];

		this.m_conflictHashMap = new HashMap<K, V>();
	}

	public void clear() {
		for (int index = 0; index < this.m_valueArrays.length; index++) {
			this.m_keyArrays[index] = null;
			this.m_valueArrays[index] = null;
		}

		this.m_conflictHashMap.clear();
		this.m_curCount = 0;
	}

	public boolean containsKey(Object key) {
		String keyText = key.toString();
		int hash1 = hashOne(keyText);
		// Matches by reference or equals in slot hash1, then in slot hash2, then in the overflow
		// map; a null key throws at toString.
		if (this.m_keyArrays[hash1] != null && (this.m_keyArrays[hash1] == key || this.m_keyArrays[hash1].equals(key))) {
			return true;
		} else {
			int hash2 = hashTwo(keyText);
			if (this.m_keyArrays[hash2] != null && (this.m_keyArrays[hash2] == key || this.m_keyArrays[hash2].equals(key))) {
				return true;
			} else {
				if (this.m_conflictHashMap.containsKey(key)) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	public boolean containsValue(Object value) {
		for (int index = 0; index < this.m_valueArrays.length; index++) {
			// A slot counts only when its key is non-null, so the null value of an empty slot does
			// not match a search for null.
			if (this.m_keyArrays[index] != null && (value == this.m_valueArrays[index] || value != null && value.equals(this.m_valueArrays[index]))) {
				return true;
			}
		}
		if (this.m_conflictHashMap.containsValue(value)) {
			return true;
		} else {
			return false;
		}
	}

	public Set<Entry<K, V>> entrySet() {
		return this.copy().entrySet();
	}

	public V get(Object key) {
		String keyText = key.toString();
		int hash1 = hashOne(keyText);
		if (this.m_keyArrays[hash1] != null && (key == this.m_keyArrays[hash1] || key.equals(this.m_keyArrays[hash1]))) {
			return (V) this.m_valueArrays[hash1];
		}

		int hash2 = hashTwo(keyText);
		if (this.m_keyArrays[hash2] != null && (key == this.m_keyArrays[hash2] || key.equals(this.m_keyArrays[hash2]))) {
			return (V) this.m_valueArrays[hash2];
		}

		return this.m_conflictHashMap.get(key);
	}

	public boolean isEmpty() {
		return (this.m_curCount == 0);
	}

	public Set<K> keySet() {
		return this.copy().keySet();
	}

	public V put(K inputKey, V inputValue) {
		K key = inputKey;
		V value = inputValue;

		String keyText = key.toString();
		int hash1 = hashOne(keyText);
		// Comparing key.equals with an empty slot yields false, so only a stored equal key is
		// overwritten.
		if (key.equals(this.m_keyArrays[hash1]) || key == this.m_keyArrays[hash1]) {
			// 覆盖原有对象,并返回旧的对象
			Object tempObj = this.m_valueArrays[hash1];
			this.m_valueArrays[hash1] = value;
			return (V) tempObj;
		}
		int hash2 = hashTwo(keyText);
		if (key.equals(this.m_keyArrays[hash2]) || key == this.m_keyArrays[hash2]) {
			// 覆盖原有对象,并返回旧的对象
			Object tempObj = this.m_valueArrays[hash2];
			this.m_valueArrays[hash2] = value;
			return (V) tempObj;
		}
		if (this.m_conflictHashMap.containsKey(key)) {
			// 已在冲突存储区域中，覆盖原有对象
			return this.m_conflictHashMap.put(key, value);
		}
		// Prefers the first hash's slot when both candidate slots are empty.
		int pos = -1;// 记录要不要插入, -1, hash1, hash2
		if (this.m_keyArrays[hash1] == null) {
			pos = hash1;
		} else if (this.m_keyArrays[hash2] == null) {
			pos = hash2;
		}
		if (pos >= 0) {
			// 直接赋值
			this.m_keyArrays[pos] = key;
			this.m_valueArrays[pos] = value;
			this.m_curCount++;
			return null;
		} else {
			int maxKickCount = 10;
			// The starting slot of each round is fixed here from the input key's two slots; the
			// hash1 and hash2 variables are reused afterwards.
			int[] kickHash = new int[] { hash1, hash2 };
			for (int kickHashPos = 0; kickHashPos < kickHash.length; kickHashPos++) {
				int prePos = kickHash[kickHashPos];
				for (int index = 0; index < maxKickCount; index++) {
					// 看看是否还能用hash1获取hash
					keyText = key.toString();
					hash1 = hashOne(keyText);
					// If the carried key did not just come from its hash1 slot, it goes there;
					// otherwise it goes to its hash2 slot.
					if (prePos != hash1) {
						if (this.m_keyArrays[hash1] == null) {
							// 直接赋值终止
							this.m_keyArrays[hash1] = key;
							this.m_valueArrays[hash1] = value;
							this.m_curCount++;
							return null;
						}
						// 位置发生了冲突，取出该位置原有的键值，放入当前键值，再继续为取出的键值寻找位置
						K tempKey = (K) this.m_keyArrays[hash1];
						V tempValue = (V) this.m_valueArrays[hash1];

						this.m_keyArrays[hash1] = key;
						this.m_valueArrays[hash1] = value;

						key = tempKey;
						value = tempValue;
						// Records where the evicted key sat, so the next pass sends it to its
						// other slot. E.g. a key evicted from slot 7, its hash1, next tries its
						// hash2.
						prePos = hash1;
					} else {
						hash2 = hashTwo(keyText);
						if (this.m_keyArrays[hash2] == null) {
							this.m_keyArrays[hash2] = key;
							this.m_valueArrays[hash2] = value;
							this.m_curCount++;
							return null;
						}

						K tempKey = (K) this.m_keyArrays[hash2];
						V tempValue = (V) this.m_valueArrays[hash2];

						this.m_keyArrays[hash2] = key;
						this.m_valueArrays[hash2] = value;

						key = tempKey;
						value = tempValue;
						prePos = hash2;
					}
				}
			}
			/**
			 * <pre>
			 * 到最后这个也没插入，就是有问题，放回conflict map
			 */
			this.m_curCount++;
			return this.m_conflictHashMap.put(key, value);
		}
	}

	public void putAll(Map<? extends K, ? extends V> map) {
		for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
			this.put(entry.getKey(), entry.getValue());
		}
	}

	public V remove(Object key) {
		String keyText = key.toString();
		// Checks both candidate slots with equals only, then falls back to the overflow map.
		for (int pos : new int[] { hashOne(keyText), hashTwo(keyText) }) {
			if (key.equals(this.m_keyArrays[pos])) {
				Object tempObj = this.m_valueArrays[pos];
				this.m_keyArrays[pos] = null;
				this.m_valueArrays[pos] = null;
				this.m_curCount--;
				return (V) tempObj;
			}
		}
		if (this.m_conflictHashMap.containsKey(key)) {
			this.m_curCount--;
			return this.m_conflictHashMap.remove(key);
		}
		return null;
	}

	public int size() {
		return this.m_curCount;
	}

	public Collection<V> values() {
		return this.copy().values();
	}

	/**
	 * 表中与冲突存储区域中所有键值的副本
	 */
	private Map<K, V> copy() {
		Map<K, V> ret = new HashMap<K, V>(this.m_conflictHashMap);
		for (int index = 0; index < this.m_keyArrays.length; index++) {
			if (this.m_keyArrays[index] != null) {
				ret.put((K) this.m_keyArrays[index], (V) this.m_valueArrays[index]);
			}
		}
		return ret;
	}

	public int hashOne(String key) {
		int hash = key.hashCode() % this.m_keyArrays.length;
		if (hash < 0) {
			hash += this.m_keyArrays.length;
		}
		return hash;
	}

	public int hashTwo(String key) {
		// Reduces the APHash result into the array range the same way hashOne does.
		int hash = HashAlgorithms.APHash(key) % this.m_keyArrays.length;
		if (hash < 0) {
			hash += this.m_keyArrays.length;
		}
		return hash;
	}
}
