package allaren.algorithms.math;

import java.util.Collection;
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
	 * 存储两个hash数组。
	 */
	int[][] m_keyArrays = new int[2][];

	Object[][] m_valueArrays = new Object[2][];

	/**
	 * 构造方法
	 */
	public CukooHash(int maxCount) {
		this.m_maxCount = maxCount;
		int arrayLen = (int) (maxCount * 0.7);
		this.m_keyArrays[0] = new int[arrayLen];
		this.m_keyArrays[1] = new int[arrayLen];

		this.m_valueArrays[0] = new Object[arrayLen];
		this.m_valueArrays[1] = new Object[arrayLen];
	}

	public void clear() {
		for (int first = 0; first < 2; first++) {
			for (int second = 0; second < this.m_keyArrays[first].length; second++) {
				this.m_keyArrays[first][second] = 0;
				this.m_valueArrays[first][second] = 0;
			}
		}
	}

	public boolean containsKey(Object key) {
		return false;
	}

	public boolean containsValue(Object value) {
		return false;
	}

	public Set<Entry<K, V>> entrySet() {
		return null;
	}

	public V get(Object key) {
		return null;
	}

	public boolean isEmpty() {
		return false;
	}

	public Set<K> keySet() {
		return null;
	}

	public V put(K key, V value) {
		return null;
	}

	public void putAll(Map<? extends K, ? extends V> map) {

	}

	public V remove(Object key) {
		return null;
	}

	public int size() {
		return 0;
	}

	public Collection<V> values() {
		return null;
	}



	private int hashOne(String key) {
		return key.hashCode() % this.m_keyArrays[0].length;
	}

	private  int hashTwo(String key)
	{
	    int prime = 0x01000193;
	    int hash = 0x811C9DC5;
	    
	    for (int i=0; i < key.length(); i++)
	    {
	        hash = (int)(hash ^ key.charAt(i)) * prime;
	    }

	    hash += hash << 13;
	    hash ^= hash >> 7;
	    hash += hash << 3;
	    hash ^= hash >> 17;
	    hash += hash << 5;

	    return hash % this.m_keyArrays[0].length;
	}
}
