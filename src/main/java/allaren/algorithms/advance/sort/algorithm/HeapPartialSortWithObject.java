/*
 * Picks the k largest or the k smallest keys from srcIds, with their paired data, and writes them
 * in order into desIds and desData. Each overload feeds every source pair into a heap that holds
 * at most k pairs, then pops that heap k times and fills the output from the last slot back to the
 * first. Because of this, the order in which the heap gives up its root becomes the final order of
 * the output. The four overloads differ only in their key and data types.
 */
package allaren.algorithms.advance.sort.algorithm;

public final class HeapPartialSortWithObject {

	public static void sort(int srcIds[], Object srcData[], int desIds[],
			Object desData[], int k, boolean isDec) {
		// isDec chooses a heap whose root is its smallest kept key and which keeps the largest
		// keys. Popping the smallest first into slot k-1 leaves desIds descending. Example: keys
		// {5,1,9,3} with k=2 keep {5,9}, and the pops give desIds[1]=5, then desIds[0]=9.
		if (isDec) {
			TopKIntObjHeap mh = new TopKIntObjHeap(k);
			// srcData is read at every index of srcIds, so it needs at least as many entries;
			// desIds and desData need at least k slots.
			for (int i = 0; i < srcIds.length; i++) {
				mh.add(srcIds[i], srcData[i]);
			}
			for (int i = 0; i < k; i++) {
				desIds[k - i - 1] = mh.getHeadId();
				desData[k - i - 1] = mh.getHeadData();
				mh.removeHead();
			}
		} else {
			// Otherwise a heap whose root is its largest kept key keeps the smallest keys, so the
			// largest kept key lands in slot k-1 and desIds ascends; the same keys give {1,3}.
			LeastKIntObjHeap mh = new LeastKIntObjHeap(k);
			for (int i = 0; i < srcIds.length; i++) {
				mh.add(srcIds[i], srcData[i]);
			}
			for (int i = 0; i < k; i++) {
				desIds[k - i - 1] = mh.getHeadId();
				desData[k - i - 1] = mh.getHeadData();
				mh.removeHead();
			}
		}
	}

	public static void sort(long srcIds[], Object srcData[], long desIds[],
			Object desData[], int k, boolean isDec) {
		if (isDec) {
			TopKLongObjHeap mh = new TopKLongObjHeap(k);
			for (int i = 0; i < srcIds.length; i++) {
				mh.add(srcIds[i], srcData[i]);
			}
			for (int i = 0; i < k; i++) {
				desIds[k - i - 1] = mh.getHeadId();
				desData[k - i - 1] = mh.getHeadData();
				mh.removeHead();
			}
		} else {
			LeastKLongObjHeap mh = new LeastKLongObjHeap(k);
			for (int i = 0; i < srcIds.length; i++) {
				mh.add(srcIds[i], srcData[i]);
			}
			for (int i = 0; i < k; i++) {
				desIds[k - i - 1] = mh.getHeadId();
				desData[k - i - 1] = mh.getHeadData();
				mh.removeHead();
			}
		}
	}

	public static void sort(float srcIds[], Object srcData[], float desIds[],
			Object desData[], int k, boolean isDec) {
		if (isDec) {
			TopKFloatObjHeap mh = new TopKFloatObjHeap(k);
			for (int i = 0; i < srcIds.length; i++) {
				mh.add(srcIds[i], srcData[i]);
			}
			for (int i = 0; i < k; i++) {
				desIds[k - i - 1] = mh.getHeadId();
				desData[k - i - 1] = mh.getHeadData();
				mh.removeHead();
			}
		} else {
			LeastKFloatObjHeap mh = new LeastKFloatObjHeap(k);
			for (int i = 0; i < srcIds.length; i++) {
				mh.add(srcIds[i], srcData[i]);
			}
			for (int i = 0; i < k; i++) {
				desIds[k - i - 1] = mh.getHeadId();
				desData[k - i - 1] = mh.getHeadData();
				mh.removeHead();
			}
		}
	}

	public static void sort(float srcIds[], long srcData[], float desIds[],
			long desData[], int k, boolean isDec) {
		if (isDec) {
			TopKFloatLongHeap mh = new TopKFloatLongHeap(k);
			for (int i = 0; i < srcIds.length; i++) {
				mh.add(srcIds[i], srcData[i]);
			}
			for (int i = 0; i < k; i++) {
				desIds[k - i - 1] = mh.getHeadId();
				desData[k - i - 1] = mh.getHeadData();
				mh.removeHead();
			}
		} else {
			LeastKFloatLongHeap mh = new LeastKFloatLongHeap(k);
			for (int i = 0; i < srcIds.length; i++) {
				mh.add(srcIds[i], srcData[i]);
			}
			for (int i = 0; i < k; i++) {
				desIds[k - i - 1] = mh.getHeadId();
				desData[k - i - 1] = mh.getHeadData();
				mh.removeHead();
			}
		}
	}
}
