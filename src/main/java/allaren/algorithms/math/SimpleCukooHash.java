/*
 * Stores byte-array keys and values as fixed-size records in one byte array, using cuckoo hashing
 * with hash functions numbered from 1 and several slots per position. Add overwrites an existing
 * key and refuses new keys once maxDataCount is reached. Otherwise it places the record in the
 * first empty candidate slot, evicting a random candidate up to 100 times and undoing every
 * eviction in reverse if no slot frees up. Get, Remove and Add all locate records through Find.
 */
package allaren.algorithms.math;

import java.util.Arrays;
import java.util.Random;

/**
 * 简单的布谷鸟hash的实现，基于字节数组存储。
 * 
 * 每个位置有keyCountOfEachPosition个槽，每个槽依次存放：键的长度(1字节)、键、值的长度(1字节)、值；
 * 槽的开头为emptyData时表示空槽。槽的总数为最大数据条数的两倍。
 */
public class SimpleCukooHash {

	/**
	 * 踢出已有键的最大次数
	 */
	private static final int MAX_KICK_COUNT = 100;

	/**
	 * 存储数据
	 */
	private byte[] m_data;

	/**
	 * 存储当前的条数
	 */
	private int m_dataCount;

	/**
	 * Caps how many distinct keys Add accepts; overwrites are allowed at the cap.
	 */
	private int m_maxDataCount;
	private int m_keyLen;
	/**
	 * Prefix that marks a slot as empty; the constructor writes it at the start of every slot.
	 */
	private byte[] m_emptyData;
	private int m_useHashCount;
	private int m_keyCountOfEachPosition;

	/**
	 * 位置的数目
	 */
	private int m_positionCount;

	/**
	 * 每个槽的字节数
	 */
	private int m_slotLen;

	/**
	 * 所有槽都满时，随机选择被踢出的键
	 */
	private Random m_random = new Random(0);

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
		m_maxDataCount = maxDataCount;
		m_keyLen = keyLen;
		m_emptyData = emptyData;
		m_useHashCount = useHashCount;
		m_keyCountOfEachPosition = keyCountOfEachPosition;
		// Rounds up so there are at least twice maxDataCount slots, e.g. maxDataCount 10 with 3
		// slots per position gives (20 + 2) / 3 = 7 positions and 21 slots.
		m_positionCount = (maxDataCount * 2 + keyCountOfEachPosition - 1) / keyCountOfEachPosition;
		// The two extra bytes hold the key length and value length; each field has its full
		// maximum width, so the value always starts keyLen + 1 bytes into the slot.
		m_slotLen = keyLen + valueLen + 2;
		m_data = new byte[m_positionCount * keyCountOfEachPosition * m_slotLen];
		for (int slot = 0; slot < m_positionCount * keyCountOfEachPosition; slot++) {
			System.arraycopy(emptyData, 0, m_data, slot * m_slotLen, emptyData.length);
		}
	}

	public boolean Add(byte[] key, byte[] value) {
		int slot = Find(key, false);
		if (slot >= 0) {
			// 已存在，覆盖原有的值
			Write(m_data, slot * m_slotLen, key, value);
			return true;
		}
		if (m_dataCount >= m_maxDataCount) {
			return false;
		}
		// Holds the record currently looking for a place; Swap exchanges it with a slot's
		// contents.
		byte[] carried = new byte[m_slotLen];
		Write(carried, 0, key, value);
		// Remembers each evicted slot so a failed Add can be undone.
		int[] kicked = new int[MAX_KICK_COUNT];
		for (int kick = 0; kick < MAX_KICK_COUNT; kick++) {
			byte[] carriedKey = ReadField(carried, 0);
			slot = Find(carriedKey, true);
			if (slot >= 0) {
				System.arraycopy(carried, 0, m_data, slot * m_slotLen, m_slotLen);
				m_dataCount++;
				return true;
			}
			// 所有槽都满，踢出其中一个键，再为被踢出的键寻找位置
			kicked[kick] = Slot(carriedKey, m_random.nextInt(m_useHashCount) + 1,
					m_random.nextInt(m_keyCountOfEachPosition));
			// The evicted slot is a random candidate: hash number 1..useHashCount and slot
			// 0..keyCountOfEachPosition-1 within that position.
			Swap(carried, kicked[kick]);
		}
		// 找不到位置，按相反的顺序撤销所有踢出
		for (int kick = MAX_KICK_COUNT - 1; kick >= 0; kick--) {
			// Swapping back in reverse order restores every slot and leaves the new record in
			// carried, so a failed Add leaves the table as it was.
			Swap(carried, kicked[kick]);
		}
		return false;
	}

	public byte[] Get(byte[] key) {
		int slot = Find(key, false);
		if (slot < 0) {
			return null;
		}
		// The value field begins right after the length byte and the full key field.
		return ReadField(m_data, slot * m_slotLen + m_keyLen + 1);
	}

	public boolean Remove(byte[] key) {
		int slot = Find(key, false);
		if (slot < 0) {
			return false;
		}
		// Zeroes the whole slot so no old bytes remain, then writes the empty marker.
		Arrays.fill(m_data, slot * m_slotLen, (slot + 1) * m_slotLen, (byte) 0);
		System.arraycopy(m_emptyData, 0, m_data, slot * m_slotLen, m_emptyData.length);
		m_dataCount--;
		return true;
	}

	public int GetCount() {
		return m_dataCount;
	}

	/**
	 * Returns the backing array itself, so writes to it change the table.
	 */
	public byte[] GetActualData() {
		return m_data;
	}

	/**
	 * 在键的各个位置中查找槽：empty为true时找空槽，否则找存有该键的槽；找不到时返回-1
	 */
	private int Find(byte[] key, boolean empty) {
		for (int index = 1; index <= m_useHashCount; index++) {
			for (int i = 0; i < m_keyCountOfEachPosition; i++) {
				int slot = Slot(key, index, i);
				// An empty slot matches only when an empty slot is sought; an occupied slot
				// matches only when looking for a key and the stored key is equal.
				if (IsEmpty(slot) ? empty : !empty && Arrays.equals(key, ReadField(m_data, slot * m_slotLen))) {
					return slot;
				}
			}
		}
		return -1;
	}

	/**
	 * 第index个hash算法给出的位置中的第i个槽
	 */
	private int Slot(byte[] key, int index, int i) {
		// Clearing the sign bit keeps the modulo non-negative; position 3 with 4 slots per
		// position and i 2 gives slot 14.
		return ((Hash(key, index) & 0x7fffffff) % m_positionCount) * m_keyCountOfEachPosition + i;
	}

	private boolean IsEmpty(int slot) {
		for (int i = 0; i < m_emptyData.length; i++) {
			if (m_data[slot * m_slotLen + i] != m_emptyData[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 读取offset处以1字节长度开头的键或值
	 */
	private byte[] ReadField(byte[] buffer, int offset) {
		// The length byte is read unsigned, so lengths 0..255 round-trip.
		return Arrays.copyOfRange(buffer, offset + 1, offset + 1 + (buffer[offset] & 0xff));
	}

	private void Write(byte[] buffer, int offset, byte[] key, byte[] value) {
		buffer[offset] = (byte) key.length;
		System.arraycopy(key, 0, buffer, offset + 1, key.length);
		buffer[offset + m_keyLen + 1] = (byte) value.length;
		System.arraycopy(value, 0, buffer, offset + m_keyLen + 2, value.length);
	}

	/**
	 * 交换携带的槽与数组中的槽
	 */
	private void Swap(byte[] carried, int slot) {
		byte[] temp = Arrays.copyOfRange(m_data, slot * m_slotLen, (slot + 1) * m_slotLen);
		System.arraycopy(carried, 0, m_data, slot * m_slotLen, m_slotLen);
		System.arraycopy(temp, 0, carried, 0, m_slotLen);
	}

	/**
	 * Index 1 multiplies by 33, 2 by 31, 3 uses shift-add-xor mixing and 4 a rotate-xor seeded
	 * with the length; any other index gives 0. Bytes are signed, so each adds -128..127.
	 */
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
