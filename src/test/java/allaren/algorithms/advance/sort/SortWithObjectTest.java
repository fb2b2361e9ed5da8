/*
 * Sorts random int, long and float keys with SortWithObject and compares each key array with
 * Arrays.sort of a copy. Every data slot must still hold the value it was paired with.
 */
package allaren.algorithms.advance.sort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class SortWithObjectTest {

	@Test
	public void eachOverloadSortsKeysAscendingWithTheirData() {
		Random random = new Random(7);
		int n = 300;
		int[] ints = new int[n];
		long[] longs = new long[n];
		float[] floats = new float[n];
		float[] floatKeys = new float[n];
		Object[] intData = new Object[n];
		Object[] longData = new Object[n];
		Object[] floatData = new Object[n];
		long[] longData2 = new long[n];
		for (int i = 0; i < n; i++) {
			// Ints lie in -30..29 across 300 entries, so many duplicates exercise equal keys.
			ints[i] = random.nextInt(60) - 30;
			intData[i] = ints[i];
			longs[i] = random.nextLong();
			longData[i] = longs[i];
			floats[i] = random.nextFloat() - 0.5f;
			floatData[i] = floats[i];
			// floatKeys are the ints divided by 4 and longData2 holds the ints, so after sorting
			// each long must equal four times its float key.
			floatKeys[i] = ints[i] / 4f;
			longData2[i] = ints[i];
		}
		int[] expectedInts = ints.clone();
		long[] expectedLongs = longs.clone();
		float[] expectedFloats = floats.clone();
		float[] expectedFloatKeys = floatKeys.clone();
		Arrays.sort(expectedInts);
		Arrays.sort(expectedLongs);
		Arrays.sort(expectedFloats);
		Arrays.sort(expectedFloatKeys);

		SortWithObject.sort(ints, intData);
		SortWithObject.sort(longs, longData);
		SortWithObject.sort(floats, floatData);
		SortWithObject.sort(floatKeys, longData2);

		assertArrayEquals(expectedInts, ints);
		assertArrayEquals(expectedLongs, longs);
		// A delta of 0 demands exact float equality, which holds because both sides sort the same
		// values.
		assertArrayEquals(expectedFloats, floats, 0f);
		assertArrayEquals(expectedFloatKeys, floatKeys, 0f);
		for (int i = 0; i < n; i++) {
			assertEquals(ints[i], intData[i]);
			assertEquals(longs[i], longData[i]);
			assertEquals(floats[i], floatData[i]);
			assertEquals(floatKeys[i] * 4, longData2[i], 0f);
		}
	}
}
