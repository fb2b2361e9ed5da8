/*
 * Maps keys ordered by a Comparator, or by natural order when none is given, to non-null values in
 * parallel arrays; a null data slot is an empty gap. find runs a binary search that steps over
 * gaps, and add shifts entries toward the nearest gap. add and delete rebuild the arrays through
 * arrangeData when churn or fill level crosses a threshold, spacing entries mul slots apart.
 */
package allaren.algorithms.common.array;

import java.util.Comparator;

/**
 * Sorted key, Object value.
 */
public final class SortedArray<K, V> {

	Comparator<? super K> comparator;

	K[] ids;
	V[] data;
	int currentNum;
	int addOrDelTimes;
	/**
	 * Spacing factor for rebuilt arrays; the constructors raise it to at least 2.
	 */
	int mul;

	@SuppressWarnings("unchecked")
	public SortedArray(int mul, Comparator<? super K> comparator) {
		if (mul < 2) {
			mul = 2;
		}
		this.mul = mul;
		this.comparator = comparator;
		this.ids = (K[]) new Object[10 * mul];
		this.data = (V[]) new Object[ids.length];
	}

	@SuppressWarnings("unchecked")
	public SortedArray(int mul) {
		if (mul < 2) {
			mul = 2;
		}
		this.mul = mul;
		this.ids = (K[]) new Object[10 * mul];
		this.data = (V[]) new Object[ids.length];
	}

	@SuppressWarnings("unchecked")
	public SortedArray() {
		mul = 2;
		this.ids = (K[]) new Object[10 * mul];
		this.data = (V[]) new Object[ids.length];
	}

	public int size() {
		return currentNum;
	}

	@SuppressWarnings("unchecked")
	public void clear() {
		this.ids = (K[]) new Object[10 * mul];
		this.data = (V[]) new Object[ids.length];
		currentNum = 0;
		addOrDelTimes = 0;
	}

	public V get(K id) {
		int getId = find(id);
		if (data[getId] != null && compare(ids[getId], id) == 0) {
			return data[getId];
		}
		return null;
	}

	public boolean has(K id) {
		int getId = find(id);
		if (data[getId] != null && compare(ids[getId], id) == 0) {
			return true;
		}
		return false;
	}

	public boolean delete(K id) {
		int getId = find(id);
		if (data[getId] != null && compare(ids[getId], id) == 0) {
			data[getId] = null;
			currentNum--;
			addOrDelTimes++;
			if ((addOrDelTimes << 1) - (addOrDelTimes >> 1) > currentNum) {
				arrangeData();
			} else if ((((currentNum + 10) * mul) + ((currentNum + 10) >> 1)) <= ids.length) {
				arrangeData();
			}
			return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private int compare(K k1, K k2) {
		// With no comparator, keys must implement Comparable, or the cast throws
		// ClassCastException.
		return comparator == null ? ((Comparable<K>) k1).compareTo(k2) : comparator.compare(k1, k2);
	}

	private int find(K id) {
		int low = 0;
		int high = ids.length - 1;
		int mid = 0;
		while (low <= high) {
			mid = (low + high) >> 1;
			// An empty mid has no usable key, so the nearest live slot to its left, down to low,
			// is compared instead. If there is none, the nearest live slot to the right is used.
			if (data[mid] == null) {
				int f = mid - 1;
				while (f >= low && data[f] == null) {
					f--;
				}
				if (f >= low) {
					int cmp = compare(ids[f], id);
					if (cmp > 0) {
						high = f - 1;
					} else if (cmp < 0) {
						// The live key at f is smaller, and the gap f+1..mid holds nothing to
						// compare, so the search moves past mid.
						low = mid + 1;
					} else {
						// found
						return f;
					}
				} else {
					int l = mid + 1;
					while (l <= high && data[l] == null) {
						l++;
					}
					if (l <= high) {
						int cmp = compare(ids[l], id);
						if (cmp > 0) {
							// The next live key is larger and the range left of mid is empty, so
							// the empty mid is a valid insertion slot.
							return mid;
						} else if (cmp < 0) {
							low = l + 1;
						} else {
							return l;
						}
					} else {
						// end
						return mid;
					}
				}
			} else {
				int cmp = compare(ids[mid], id);
				if (cmp > 0) {
					high = mid - 1;
				} else if (cmp < 0) {
					low = mid + 1;
				} else {
					return mid;
				}
			}
		}
		if (low >= ids.length) {
			low--;
		}
		return low;
	}

	@SuppressWarnings("unchecked")
	private void arrangeData() {
		if (currentNum <= 0) {
			return;
		}
		// Places the n live entries in order, one every mul slots counting back from the last
		// slot, and leaves the front empty. With mul 2 and two entries, totalLen is 24 and the
		// entries land at slots 21 and 23.
		int totalLen = (currentNum + 10) * mul;
		Object[] ids = new Object[totalLen];
		Object[] data = new Object[totalLen];
		int pos = totalLen - 1;
		int index = this.ids.length - 1;
		for (int m = this.currentNum; m > 0; m--) {
			while (this.data[index] == null) {
				index--;
			}
			ids[pos] = this.ids[index];
			data[pos] = this.data[index];
			index--;
			pos -= mul;
		}

		this.ids = (K[]) ids;
		this.data = (V[]) data;
		addOrDelTimes = 0;
	}

	public V add(K id, V data) {
		if (data == null) {
			return null;
		}
		// An empty array takes the first entry at slot 0 without searching.
		if (currentNum <= 0) {
			ids[0] = id;
			this.data[0] = data;
			currentNum = 1;
			return null;
		}
		int getId = find(id);
		if (this.data[getId] != null) {
			K d = ids[getId];
			if (compare(d, id) == 0) {
				V ret = this.data[getId];
				this.data[getId] = data;
				return ret;
			} else {
				int first = getId - 1;
				int last = getId + 1;
				int flag = 0;
				// Searches outward for the nearest gap; rebuilds keep 1.5 * size below the length,
				// so a gap is found.
				while (true) {
					if (first >= 0) {
						if (this.data[first] == null) {
							flag = 1;
							break;
						}
						first--;
					}
					if (last < ids.length) {
						if (this.data[last] == null) {
							flag = 2;
							break;
						}
						last++;
					}
				}
				int pos = getId;
				if (flag == 1) {
					// A larger occupant means the new key goes just before it.
					if (compare(d, id) > 0) {
						pos--;
					}
					while (first < pos) {
						ids[first] = ids[first + 1];
						this.data[first] = this.data[first + 1];
						first++;
					}
				} else {
					if (compare(d, id) < 0) {
						pos++;
					}
					while (last > pos) {
						ids[last] = ids[last - 1];
						this.data[last] = this.data[last - 1];
						last--;
					}
				}
				ids[pos] = id;
				this.data[pos] = data;
			}
		} else {
			ids[getId] = id;
			this.data[getId] = data;
		}

		currentNum++;
		addOrDelTimes++;
		// Rebuild when 1.5 times the churn exceeds the live count, or when 1.5 * size reaches the
		// length. delete instead rebuilds once the length is at least (mul + 0.5) times (n + 10).
		if ((addOrDelTimes << 1) - (addOrDelTimes >> 1) > currentNum) {
			arrangeData();
		} else if ((currentNum << 1) - (currentNum >> 1) >= ids.length) {
			arrangeData();
		}

		return null;
	}

	// NOTICE: do not use this method when running critical time.
	public Object[] values() {
		Object[] ret = new Object[currentNum];
		int index = 0;
		for (int i = 0; i < ids.length; i++) {
			if (data[i] != null) {
				ret[index++] = data[i];
			}
		}
		return ret;
	}

	// NOTICE: do not use this method when running critical time.
	public Object[] keys() {
		Object[] ret = new Object[currentNum];
		int index = 0;
		for (int i = 0; i < ids.length; i++) {
			if (data[i] != null) {
				ret[index++] = ids[i];
			}
		}
		return ret;
	}

}
