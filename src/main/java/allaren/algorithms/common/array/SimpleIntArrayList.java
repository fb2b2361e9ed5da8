/*
 * A growable int array where set grows the storage as needed, while setQuick and getQuick index it
 * directly. size is one past the highest offset written, not a count of values.
 */
package allaren.algorithms.common.array;

/**
 * Simple int ArrayList. Without added/removed method.
 */
public class SimpleIntArrayList {

	protected transient int _data[];
	protected int _actualPos;
	protected static final int DEFAULT_CAPACITY = 10;

	public SimpleIntArrayList() {
		_data = new int[DEFAULT_CAPACITY];
	}

	public void ensureCapacity(int capacity) {
		if (capacity > _data.length) {
			// Grows to 1.5 times the length (for example, 10 becomes 20 - 5 = 15), or to the
			// requested capacity if that is larger.
			int newCap = Math.max((_data.length << 1) - (_data.length >> 1), capacity);
			int[] tmp = new int[newCap];
			System.arraycopy(_data, 0, tmp, 0, _data.length);
			_data = tmp;
		}
	}

	public int getQuick(int offset) {
		return _data[offset];
	}

	public void set(int offset, int val) {
		ensureCapacity(offset + 1);
		_data[offset] = val;
		if (offset >= _actualPos) {
			_actualPos = offset + 1;
		}
	}

	public void setQuick(int offset, int val) {
		_data[offset] = val;
		if (offset >= _actualPos) {
			_actualPos = offset + 1;
		}
	}

	public int size() {
		return _actualPos;
	}
}
