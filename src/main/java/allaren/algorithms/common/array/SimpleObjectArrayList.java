/*
 * Growable Object array addressed by offset, where size is one past the highest offset written.
 * set grows storage as needed, while the Quick variants skip growth and checks.
 */
package allaren.algorithms.common.array;

/**
 * Simple object ArrayList. Without added/removed method.
 */
public class SimpleObjectArrayList {

	protected transient Object _data[];
	protected int _actualPos;
	protected static final int DEFAULT_CAPACITY = 10;

	public SimpleObjectArrayList() {
		this(DEFAULT_CAPACITY);
	}

	public SimpleObjectArrayList(int capacity) {
		_data = new Object[capacity];
	}

	public void ensureCapacity(int capacity) {
		if (capacity > _data.length) {
			// Grows by half, so a 10-slot array becomes 15 unless more is asked for.
			int newCap = Math.max((_data.length << 1) - (_data.length >> 1), capacity);
			Object[] tmp = new Object[newCap];
			System.arraycopy(_data, 0, tmp, 0, _data.length);
			_data = tmp;
		}
	}

	public Object get(int offset) {
		// Checks against capacity, not size, so an unwritten slot below capacity reads as null.
		if (offset >= _data.length) {
			throw new ArrayIndexOutOfBoundsException(offset);
		}
		return _data[offset];
	}

	public Object getQuick(int offset) {
		return _data[offset];
	}

	public void set(int offset, Object val) {
		ensureCapacity(offset + 1);
		_data[offset] = val;
		if (offset >= _actualPos) {
			_actualPos = offset + 1;
		}
	}

	public void setQuick(int offset, Object val) {
		_data[offset] = val;
		if (offset >= _actualPos) {
			_actualPos = offset + 1;
		}
	}

	public void clear() {
		clear(DEFAULT_CAPACITY);
	}

	public void clear(int capacity) {
		// Replaces the old array instead of nulling its slots.
		_data = new Object[capacity];
		_actualPos = 0;
	}

	public int size() {
		return _actualPos;
	}
}
