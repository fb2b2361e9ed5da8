package allaren.algorithms.math;

/**
 * 简单的布谷鸟hash的实现，基于字节数组存储。
 */
public class SimpleCukooHash {

	/**
	 * 存储数据
	 */
	private byte[] m_data;

	/**
	 * 存储当前的条数
	 */
	private int m_dataCount;

	/**
	 * 构造方法
	 * 
	 * @param maxDataCount
	 *            最大数据条数
	 * @param keyLen
	 *            key的最大长度
	 * @param valueLen
	 *            value的最大长度
	 * @param emptyData
	 *            空数据的标识
	 * @param useHashCount
	 *            使用的hash算法数目
	 * @param keyCountOfEachPosition
	 *            每个hash出现的key的最大数目
	 */
	public SimpleCukooHash(int maxDataCount, int keyLen, int valueLen, byte[] emptyData, int useHashCount,
			int keyCountOfEachPosition) {

	}

	public boolean Add(byte[] key, byte[] value) {

		return false;

	}

	public byte[] Get(byte[] key) {

		return null;

	}

	public boolean Remove(byte[] key) {

		return false;

	}

	public int GetCount() {

		return 0;

	}

	public byte[] GetActualData() {

		return null;

	}

	private int Hash(byte[] key, int index) {
		int ret = 0;
		switch (index) {
		case 1:
			for (int i = 0; i < key.length; i++) {
				ret = ret * 33 + key[i];
			}

			break;
		case 2:
			for (int i = 0; i < key.length; i++) {
				ret = ret * 31 + key[i];
			}
			break;
		case 3:
			for (int i = 0; i < key.length; i++) {
				ret += key[i];
				ret += ret << 10;
				ret ^= ret >> 6;
			}
			ret += ret << 3;
			ret ^= ret >> 11;
			ret += ret << 15;

			break;
		case 4:
			// 移位异或hash
			ret = key.length;

			for (int i = 0; i < key.length; i++) {
				ret = (ret << 4) ^ (ret >> 28) ^ key[i];
			}
			break;
		default:
			break;
		}
		return ret;
	}
}
