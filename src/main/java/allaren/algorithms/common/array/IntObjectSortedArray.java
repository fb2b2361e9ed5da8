/*
 * Maps int keys to non-null values using an ascending array of stored ids and a parallel data
 * array. A null data slot is a gap that still keeps an id, so binary search stays valid. Keys are
 * stored doubled, and the gap ids that arrangeData writes are odd, so a gap never matches a real
 * key. add, get, has and delete all locate a slot with find. add shifts entries toward the nearest
 * gap, and both add and delete rebuild through arrangeData when churn or fill level crosses a
 * threshold.
 */
package allaren.algorithms.common.array;

/**
 * int key, Object value.
 */
@SuppressWarnings("unchecked")
public final class IntObjectSortedArray<T> {

	/**
	 * Walks live entries in slot order from a start slot, wrapping at the end. It holds the arrays
	 * it was given, so it does not see a later rebuild by add or delete.
	 */
	public static class CircleIterator<T> {
		int[] m_ids;
		Object[] m_data;
		int m_currentPos;
		boolean m_isStarted;

		CircleIterator(int[] ids, Object[] data, int startPos) {
			m_ids = ids;
			m_data = data;
			m_currentPos = startPos;
			m_isStarted = false;
		}

		public void next() {
			// The first call only skips forward to a live slot; later calls step one slot first.
			if (m_isStarted) {
				m_currentPos = (m_currentPos + 1) % m_ids.length;
			}
			while (m_data[m_currentPos] == null) {
				m_currentPos++;
				if (m_currentPos >= m_ids.length) {
					m_currentPos = 0;
				}
			}
			m_isStarted = true;
		}

		public int getId() {
			return m_ids[m_currentPos] >> 1;
		}

		public T getData() {
			return (T) m_data[m_currentPos];
		}
	}

	int[] m_ids;
	T[] m_data;
	int m_currentNum;
	int m_addOrDelTimes;

	public int size() {
		return m_currentNum;
	}

	public void clear() {
		m_ids = new int[] { 0xC0000001, 0xD0000001, 0xE0000001, 0xF0000001, 0xFF000001, 0xFFF00001, 0xFFFF0001, 0xFFFFF001, 0, 0xFFF, 0xFFFF, 0xFFFFF,
				0x0FFFFFFF, 0x0FFFFFFF, 0x1FFFFFFF, 0x2FFFFFFF, 0x3FFFFFFF, 0x4FFFFFFF, 0x5FFFFFFF, 0x6FFFFFFF, 0x7FFFFFFF };
		m_data = (T[]) new Object[m_ids.length];
		m_currentNum = 0;
		m_addOrDelTimes = 0;
	}

	public IntObjectSortedArray() {
		m_ids = new int[] { 0xC0000001, 0xD0000001, 0xE0000001, 0xF0000001, 0xFF000001, 0xFFF00001, 0xFFFF0001, 0xFFFFF001, 0, 0xFFF, 0xFFFF, 0xFFFFF,
				0x0FFFFFFF, 0x0FFFFFFF, 0x1FFFFFFF, 0x2FFFFFFF, 0x3FFFFFFF, 0x4FFFFFFF, 0x5FFFFFFF, 0x6FFFFFFF, 0x7FFFFFFF };
		m_data = (T[]) new Object[m_ids.length];
	}

	public T get(int id) {
		id <<= 1;
		int getId = find(id);
		// find may land on a gap or on the next larger id, so both the id and a non-null value are
		// checked.
		if (m_ids[getId] == id && m_data[getId] != null) {
			return m_data[getId];
		}
		return null;
	}

	public boolean has(int id) {
		id <<= 1;
		int getId = find(id);
		if (m_ids[getId] == id && m_data[getId] != null) {
			return true;
		}
		return false;
	}

	public boolean delete(int id) {
		id <<= 1;
		int getId = find(id);
		if (m_ids[getId] == id && m_data[getId] != null) {
			m_data[getId] = null;
			m_currentNum--;
			m_addOrDelTimes++;
			// (x << 1) - (x >> 1) is about 1.5x. Rebuild when churn since the last rebuild
			// outgrows the live count, or when the array is at least 2.5 times (n + 10) long.
			if ((m_addOrDelTimes << 1) - (m_addOrDelTimes >> 1) > m_currentNum) {
				arrangeData();
			} else if ((((m_currentNum + 10) << 1) + ((m_currentNum + 10) >> 1)) <= m_ids.length) {
				arrangeData();
			}
			return true;
		}
		return false;
	}

	/**
	 * Binary search on the stored, doubled id. When the id is absent it returns the first slot
	 * with a larger id, clamped to the last slot.
	 */
	private int find(int id) {
		int low = 0;
		int high = m_ids.length - 1;
		int mid = 0;
		while (low <= high) {
			mid = (low + high) >> 1;
			int midVal = m_ids[mid];
			if (midVal > id) {
				high = mid - 1;
			} else if (midVal < id) {
				low = mid + 1;
			} else {
				return mid;
			}
		}
		if (low >= m_ids.length) {
			low--;
		}
		return low;
	}

	public CircleIterator<T> getCircleIterator(int startId) {
		if (m_currentNum <= 0) {
			return null;
		}
		startId <<= 1;
		int ret = find(startId);
		return new CircleIterator<T>(m_ids, m_data, ret);
	}

	private void arrangeData() {
		if (m_currentNum <= 0) {
			return;
		}
		// Rebuilds to 2 * (n + 10) slots. Live entries fill odd slots 1..2n-1 in order, each
		// preceded by a gap whose id is one less, and slots from 2n on get ascending ids. For
		// stored ids 6 and 14, slots 0..3 become 5, 6, 13, 14, and slot 4 onward becomes 15, 16
		// and so on.
		int totalLen = (m_currentNum + 10) << 1;
		int[] ids = new int[totalLen];
		Object[] data = new Object[totalLen];
		int pos = (m_currentNum << 1) - 1;
		int index = m_ids.length - 1;
		while (pos > 0) {
			while (m_data[index] == null) {
				index--;
			}
			ids[pos] = m_ids[index];
			data[pos] = m_data[index];
			pos--;
			ids[pos] = ids[pos + 1] - 1;
			pos--;
            index--;
		}
		index = m_currentNum << 1;
		while (index < totalLen) {
			ids[index] = ids[index - 1] + 1;
			index++;
		}
		m_ids = ids;
		m_data = (T[]) data;
		m_addOrDelTimes = 0;
	}

	public T add(int id, T data) {
		if (data == null) {
			return null;
		}
		id <<= 1;
		int getId = find(id);
		if (m_data[getId] != null) {
			int d = m_ids[getId];
			if (d == id) {
				T ret = m_data[getId];
				m_data[getId] = data;
				return ret;
			} else {
				int first = getId - 1;
				int last = getId + 1;
				int flag = 0;
				// Searches outward for the nearest gap on either side. Rebuilds keep 1.5 * size
				// below the length, so a gap exists.
				while (true) {
					if (first >= 0) {
						if (m_data[first] == null) {
							flag = 1;
							break;
						}
						first--;
					}
					if (last < m_ids.length) {
						if (m_data[last] == null) {
							flag = 2;
							break;
						}
						last++;
					}
				}
				int pos = getId;
				if (flag == 1) {
					// When the occupant is larger, the new id belongs just before it, so the run
					// to its left shifts one slot left into the gap.
					if (d > id) {
						pos--;
					}
					while (first < pos) {
						m_ids[first] = m_ids[first + 1];
						m_data[first] = m_data[first + 1];
						first++;
					}
				} else {
					if (d < id) {
						pos++;
					}
					while (last > pos) {
						m_ids[last] = m_ids[last - 1];
						m_data[last] = m_data[last - 1];
						last--;
					}
				}
				m_ids[pos] = id;
				m_data[pos] = data;
			}
		} else {
			m_ids[getId] = id;
			m_data[getId] = data;
		}

		m_currentNum++;
		m_addOrDelTimes++;
		if ((m_addOrDelTimes << 1) - (m_addOrDelTimes >> 1) > m_currentNum) {
			arrangeData();
		} else if ((m_currentNum << 1) - (m_currentNum >> 1) >= m_ids.length) {
			arrangeData();
		}

		return null;
	}

	// NOTICE: do not use this method when running critical time.
	public Object[] values() {
		Object[] ret = new Object[m_currentNum];
		int index = 0;
		for (int i = 0; i < m_ids.length; i++) {
			if (m_data[i] != null) {
				ret[index++] = m_data[i];
			}
		}
		return ret;
	}

	// NOTICE: do not use this method when running critical time.
	public int[] keys() {
		int[] ret = new int[m_currentNum];
		int index = 0;
		for (int i = 0; i < m_ids.length; i++) {
			if (m_data[i] != null) {
				ret[index++] = m_ids[i] >> 1;
			}
		}
		return ret;
	}

}
