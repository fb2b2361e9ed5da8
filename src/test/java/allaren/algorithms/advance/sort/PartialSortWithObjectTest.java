/*
 * Tests PartialSortWithObject's overloads for int, long and float keys with Object or long data.
 * With the flag true, the k largest keys come out in decreasing order; with false, the k smallest
 * come out in increasing order. Each key arrives with the datum that sat at its index.
 */
package allaren.algorithms.advance.sort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PartialSortWithObjectTest {

	/**
	 * With k = 4, the two 3s straddle the cut of the least four, so only one of them is taken.
	 */
	static final int[] KEYS = { 7, -2, 15, 3, 9, 3, 0, 12, -8, 5 };

	@Test
	public void topKDecreasingAndLeastKIncreasingWithTheirData() {
		int k = 4;
		int n = KEYS.length;
		int[] intIds = new int[k];
		long[] longKeys = new long[n];
		long[] longIds = new long[k];
		float[] floatKeys = new float[n];
		float[] floatIds = new float[k];
		float[] floatIds2 = new float[k];
		Object[] data = new Object[n];
		long[] longData = new long[n];
		for (int i = 0; i < n; i++) {
			// Multiplying by 10^10 takes the long keys beyond int range, and halving gives float
			// keys with fractions; for example, 15 becomes 7.5.
			longKeys[i] = KEYS[i] * 10000000000L;
			floatKeys[i] = KEYS[i] / 2f;
			data[i] = "d" + KEYS[i];
			longData[i] = KEYS[i];
		}
		Object[] intData = new Object[k];
		Object[] longObjData = new Object[k];
		Object[] floatData = new Object[k];
		long[] floatLongData = new long[k];

		PartialSortWithObject.sort(KEYS, data, intIds, intData, k, true);
		assertArrayEquals(new int[] { 15, 12, 9, 7 }, intIds);
		assertArrayEquals(new Object[] { "d15", "d12", "d9", "d7" }, intData);
		PartialSortWithObject.sort(KEYS, data, intIds, intData, k, false);
		assertArrayEquals(new int[] { -8, -2, 0, 3 }, intIds);
		assertArrayEquals(new Object[] { "d-8", "d-2", "d0", "d3" }, intData);

		PartialSortWithObject.sort(longKeys, data, longIds, longObjData, k, true);
		assertEquals(150000000000L, longIds[0]);
		assertEquals(70000000000L, longIds[3]);
		assertEquals("d7", longObjData[3]);
		PartialSortWithObject.sort(longKeys, data, longIds, longObjData, k, false);
		assertEquals(-80000000000L, longIds[0]);
		assertEquals("d3", longObjData[3]);

		PartialSortWithObject.sort(floatKeys, data, floatIds, floatData, k, true);
		assertArrayEquals(new float[] { 7.5f, 6f, 4.5f, 3.5f }, floatIds, 0f);
		assertEquals("d7", floatData[3]);
		// Here data is a long array, so the float-key overload taking long data is used.
		PartialSortWithObject.sort(floatKeys, longData, floatIds2, floatLongData, k, false);
		assertArrayEquals(new float[] { -4f, -1f, 0f, 1.5f }, floatIds2, 0f);
		assertArrayEquals(new long[] { -8, -2, 0, 3 }, floatLongData);
	}
}
