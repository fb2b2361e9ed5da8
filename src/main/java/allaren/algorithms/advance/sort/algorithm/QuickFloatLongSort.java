/*
 * Sorts a float key array ascending with an in-place quicksort, making every swap in a parallel
 * long array too so each long stays with its key.
 */
package allaren.algorithms.advance.sort.algorithm;

class QuickFloatLongSort {

	public static void sort(float ids[], long data[]) {
		sort(ids, data, 0, ids.length - 1);
	}

	// sort ids[low..high] ascending, moving each data with its id
	private static void sort(float ids[], long data[], int low, int high) {
		if (low >= high) {
			return;
		}
		// Takes the middle element as pivot; the unsigned shift keeps the midpoint right even if
		// low + high overflows int.
		float pivot = ids[(low + high) >>> 1];
		int i = low;
		int j = high;
		while (i <= j) {
			while (ids[i] < pivot) {
				++i;
			}
			while (ids[j] > pivot) {
				--j;
			}
			if (i <= j) {
				swap(ids, data, i++, j--);
			}
		}
		sort(ids, data, low, j);
		sort(ids, data, i, high);
	}

	// swap i and j
	private static void swap(float ids[], long data[], int i, int j) {
		float temp = ids[i];
		ids[i] = ids[j];
		ids[j] = temp;
		long obj = data[i];
		data[i] = data[j];
		data[j] = obj;
	}
}
