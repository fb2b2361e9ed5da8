/*
 * Implements Map with cuckoo hashing over two key tables and two matching value tables, each
 * indexed by its own hash of the key's toString text, plus a HashMap for entries that cannot be
 * placed. put overwrites a key found in either table or in the overflow map. Otherwise it
 * displaces occupants back and forth between the tables for up to 20 moves, then parks the last
 * displaced entry in the overflow map. Lookups check one slot in each table, then the overflow
 * map. entrySet, keySet, values and containsValue work on a fresh HashMap snapshot, so changes
 * made through those views never reach the tables.
 */
package allaren.algorithms.math;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 布谷鸟散列
 * 
 * 
 */
public class CukooHash<K, V> implements Map<K, V> {

	/**
	 * 支持数据的最大值
	 */
	int m_maxCount = 0;
	/**
	 * Counts entries in both tables and in the overflow map together; size and isEmpty read only
	 * this field.
	 */
	int m_curCount = 0;

	/**
	 * 存储两个hash数组。
	 */
	Object[][] m_keyArrays = new Object[2][];

	/**
	 * Parallel to m_keyArrays: the value of the key at [t][i] sits at the same [t][i].
	 */
	Object[][] m_valueArrays = new Object[2][];

	/**
	 * 两个数组中都无法放入的数据的冲突存储区域
	 */
	Map<K, V> m_conflictHashMap = new HashMap<K, V>();

	/**
	 * 构造方法
	 */
	public CukooHash(int maxCount) {
		this.m_maxCount = maxCount;
		// Each table is 70% of maxCount long, e.g. maxCount 100 gives two tables of 70 slots each.
		// A maxCount below 2 gives zero-length tables, and the modulo in hashOne then divides by
		// zero.
		int arrayLen = (int) (maxCount * 0.7);
		this.m_keyArrays[0] = new Object[arrayLen];
		this.m_keyArrays[1] = new Object[arrayLen];

		this.m_valueArrays[0] = new Object[arrayLen];
		this.m_valueArrays[1] = new Object[arrayLen];
	}

	public void clear() {
		for (int first = 0; first < 2; first++) {
			for (int second = 0; second < this.m_keyArrays[first].length; second++) {
				this.m_keyArrays[first][second] = null;
				this.m_valueArrays[first][second] = null;
			}
		}
		this.m_conflictHashMap.clear();
		this.m_curCount = 0;
	}

	public boolean containsKey(Object key) {
		return this.locate(key) >= 0 || this.m_conflictHashMap.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return this.copy().containsValue(value);
	}

	public Set<Entry<K, V>> entrySet() {
		return this.copy().entrySet();
	}

	public V get(Object key) {
		int pos = this.locate(key);
		if (pos >= 0) {
			// pos packs table and index: index 5 in table 1 is (5 << 1) | 1 = 11, and 11 & 1 = 1,
			// 11 >> 1 = 5.
			return (V) this.m_valueArrays[pos & 1][pos >> 1];
		}
		return this.m_conflictHashMap.get(key);
	}

	public boolean isEmpty() {
		return (this.m_curCount == 0);
	}

	public Set<K> keySet() {
		return this.copy().keySet();
	}

	public V put(K key, V value) {
		int pos = this.locate(key);
		if (pos >= 0) {
			// 覆盖原有对象,并返回旧的对象
			Object tempObj = this.m_valueArrays[pos & 1][pos >> 1];
			this.m_valueArrays[pos & 1][pos >> 1] = value;
			return (V) tempObj;
		}
		// A key already in the overflow map is replaced there, so it is neither added to the
		// tables as well nor counted twice.
		if (this.m_conflictHashMap.containsKey(key)) {
			return this.m_conflictHashMap.put(key, value);
		}
		// Counted once for the new key; the kicking below only moves existing entries, even when
		// the last one ends up in the overflow map.
		this.m_curCount++;

		String keyText = key.toString();
		// 第一个数组的位置被占用而第二个数组的位置空闲时，直接放入第二个数组，否则放入第一个数组
		int table = 0;
		if (this.m_keyArrays[0][hashOne(keyText)] != null && this.m_keyArrays[1][hashTwo(keyText)] == null) {
			table = 1;
		}
		Object curKey = key;
		Object curValue = value;
		int maxKickCount = 20;
		// Each pass writes the carried entry into its slot in the current table and picks up the
		// former occupant, which then tries its slot in the other table; an empty slot ends the
		// chain.
		for (int index = 0; index < maxKickCount; index++) {
			int hash = this.hash(table, curKey.toString());
			Object tempKey = this.m_keyArrays[table][hash];
			Object tempValue = this.m_valueArrays[table][hash];
			this.m_keyArrays[table][hash] = curKey;
			this.m_valueArrays[table][hash] = curValue;
			if (tempKey == null) {
				return null;
			}
			// 位置发生了冲突，取出的键值到另一个数组中继续寻找位置
			curKey = tempKey;
			curValue = tempValue;
			table = 1 - table;
		}
		// 踢出次数用尽仍无法放入，存储于冲突存储区域
		this.m_conflictHashMap.put((K) curKey, (V) curValue);
		return null;
	}

	public void putAll(Map<? extends K, ? extends V> map) {
		for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
			this.put(entry.getKey(), entry.getValue());
		}
	}

	public V remove(Object key) {
		int pos = this.locate(key);
		if (pos >= 0) {
			Object tempObj = this.m_valueArrays[pos & 1][pos >> 1];
			this.m_keyArrays[pos & 1][pos >> 1] = null;
			this.m_valueArrays[pos & 1][pos >> 1] = null;
			this.m_curCount--;
			return (V) tempObj;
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
	 * 键在两个数组中的位置：(下标 << 1) | 数组序号，不在数组中时为-1
	 */
	private int locate(Object key) {
		String keyText = key.toString();
		for (int table = 0; table < 2; table++) {
			int hash = this.hash(table, keyText);
			// A null key throws at toString above; an empty slot never matches because equals
			// against null is false.
			if (key.equals(this.m_keyArrays[table][hash])) {
				return (hash << 1) | table;
			}
		}
		return -1;
	}

	/**
	 * 两个数组与冲突存储区域中所有键值的副本
	 */
	private Map<K, V> copy() {
		Map<K, V> ret = new HashMap<K, V>(this.m_conflictHashMap);
		for (int table = 0; table < 2; table++) {
			for (int index = 0; index < this.m_keyArrays[table].length; index++) {
				if (this.m_keyArrays[table][index] != null) {
					ret.put((K) this.m_keyArrays[table][index], (V) this.m_valueArrays[table][index]);
				}
			}
		}
		return ret;
	}

	private int hash(int table, String key) {
		return table == 0 ? hashOne(key) : hashTwo(key);
	}

	private int hashOne(String key) {
		// Java's % keeps the sign of a negative hashCode, so the length is added back: -3 % 7 = -3
		// becomes 4.
		int hash = key.hashCode() % this.m_keyArrays[0].length;
		if (hash < 0) {
			hash += this.m_keyArrays[0].length;
		}
		return hash;
	}

	private  int hashTwo(String key)
	{
	    // Folds each char with xor-then-multiply, then mixes the bits with shift-add and shift-xor
	    // steps. The result is reduced by table 0's length, which equals table 1's.
	    int prime = 0x01000193;
	    int hash = 0x811C9DC5;
	    
	    for (int i=0; i < key.length(); i++)
	    {
	        hash = (hash ^ key.charAt(i)) * prime;
	    }

	    hash += hash << 13;
	    hash ^= hash >> 7;
	    hash += hash << 3;
	    hash ^= hash >> 17;
	    hash += hash << 5;

	    hash = hash % this.m_keyArrays[0].length;
	    if (hash < 0) {
	        hash += this.m_keyArrays[0].length;
	    }
	    return hash;
	}
}
