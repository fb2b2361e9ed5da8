package allaren.algorithms.advance.sort;

import allaren.algorithms.advance.sort.algorithm.HeapPartialSortWithObject;

/**
 * sort the array by key and return topK the result is composed with ids and
 * data the data is stored with the related key ids
 * 
 * 
 */

public final class PartialSortWithObject {

	/**
	 * Forwards to HeapPartialSortWithObject. desIds and desData receive k entries, so each must
	 * hold at least k. With isDec true they get the k largest keys in descending order; with
	 * false, the k smallest in ascending order.
	 */
	public static void sort(int srcIds[], Object srcData[], int desIds[],
			Object desData[], int k, boolean isDec) {

		HeapPartialSortWithObject.sort(srcIds, srcData, desIds, desData, k,
				isDec);
	}

	public static void sort(long srcIds[], Object srcData[], long desIds[],
			Object desData[], int k, boolean isDec) {
		HeapPartialSortWithObject.sort(srcIds, srcData, desIds, desData, k,
				isDec);
	}

	public static void sort(float srcIds[], Object srcData[], float desIds[],
			Object desData[], int k, boolean isDec) {
		HeapPartialSortWithObject.sort(srcIds, srcData, desIds, desData, k,
				isDec);
	}

	public static void sort(float srcIds[], long srcData[], float desIds[],
			long desData[], int k, boolean isDec) {
		HeapPartialSortWithObject.sort(srcIds, srcData, desIds, desData, k,
				isDec);
	}
}
