/*
 * Reorders a key array together with its parallel data array, so each datum stays beside its key,
 * by passing every overload on to QuickSortWithObject, which picks a sorter for each key and data
 * type.
 */
package allaren.algorithms.advance.sort;

import allaren.algorithms.advance.sort.algorithm.QuickSortWithObject;

/**
 * sort the array by key keep the key and data together
 * 
 * 
 */
public final class SortWithObject {
	public static void sort(int sortIds[], Object data[]) {
		QuickSortWithObject.sort(sortIds, data);
	}

	public static void sort(long sortIds[], Object data[]) {
		QuickSortWithObject.sort(sortIds, data);
	}

	public static void sort(float sortIds[], Object data[]) {
		QuickSortWithObject.sort(sortIds, data);
	}

	public static void sort(float sortIds[], long data[]) {
		QuickSortWithObject.sort(sortIds, data);
	}
}
