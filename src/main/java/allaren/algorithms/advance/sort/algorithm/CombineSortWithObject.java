package allaren.algorithms.advance.sort.algorithm;

/**
 * 合并排序带附加数据
 * 
 * 
 */
public final class CombineSortWithObject {
	/**
	 * Runs shorter than 7 are insertion-sorted directly instead of being split further.
	 */
	private static final int INSERTIONSORT_THRESHOLD = 7;

	public static void sort(int ids[], Object data[]){
		// src and dest swap roles at each recursion level, so the scratch copies must start out
		// identical to ids and data.
		int ids1[] = ids.clone();
		Object data1[] = data.clone();
		mergeSortWith(ids1, ids, 0, ids.length, 0, data1, data);
	}

	private static void mergeSortWith(int src[], int dest[], int low,
			int high, int off, Object datasrc[], Object datadest[]) {
		int length = high - low;

		// Insertion sort on smallest arrays
		if (length < INSERTIONSORT_THRESHOLD) {
			for (int i = low; i < high; i++)
				for (int j = i; j > low && dest[j-1] > dest[j]; j--) {
					Object temp = datadest[j -1];
					int tempInt = dest[j -1];
					dest[j -1] = dest[j];
					datadest[j-1] = datadest[j];
					dest[j] = tempInt;
					datadest[j] = temp;
				}
			return;
		}

		// Recursively sort halves of dest into src
		int destLow = low;
		int destHigh = high;
		low += off;
		high += off;
		int mid = (low + high) >> 1;
		// Each half is sorted into src, with dest used as scratch, and then merged back into dest.
		mergeSortWith(dest, src, low, mid, -off, datadest, datasrc);
		mergeSortWith(dest, src, mid, high, -off, datadest, datasrc);

		// If list is already sorted, just copy from src to dest. This is an
		// optimization that results in faster sorts for nearly ordered lists.
		if (src[mid - 1] <= src[mid]) {
			System.arraycopy(src, low, dest, destLow, length);
			// arraycopy moves only the keys, so this loop is needed to keep the payloads paired
			// with them.
			for(;length>0;length--){
				datadest[destLow++] = datasrc[low++];
			}
			return;
		}

		// Merge sorted halves (now in src) into dest
		for (int i = destLow, p = low, q = mid; i < destHigh; i++) {
			// Taking the left element on equal keys keeps the sort stable.
			if (q >= high || p < mid && src[p] <= src[q]){
				datadest[i] = datasrc[p];
				dest[i] = src[p++];
			}
			else{
				datadest[i] = datasrc[q];
				dest[i] = src[q++];
			}
		}
	}
}
