package allaren.algorithms.advance.sort.algorithm;

/**
 * 快速排序带附加信息的排序
 * 
 * 
 */
public class QuickSortWithObject {

	/* select int keys sort */
	public static void sort(int sortIds[], Object data[]) {
		// Dispatches on key type only; both arrays are passed through as given.
		QuickIntObjectSort.sort(sortIds, data);
	}

	/* select long keys sort */
	public static void sort(long sortIds[], Object data[]) {
		QuickLongObjectSort.sort(sortIds, data);
	}

	/* select float keys sort */
	public static void sort(float sortIds[], Object data[]) {
		QuickFloatObjectSort.sort(sortIds, data);
	}

	/* select float keys sort */
	public static void sort(float sortIds[], long data[]) {
		QuickFloatLongSort.sort(sortIds, data);
	}
}
