/*
 * Sorts 100 random ints below 40 with CombineSortWithObject and checks the keys against
 * Arrays.sort. Each datum must be the string built from its key, so data must move with its key
 * even across the many duplicates.
 */
package allaren.algorithms.advance.sort.algorithm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class CombineSortWithObjectTest {

	@Test
	public void mergeSortsKeysWithTheirData() {
		Random random = new Random(3);
		int[] ids = new int[100];
		Object[] data = new Object[ids.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = random.nextInt(40);
			data[i] = "d" + ids[i];
		}
		int[] expected = ids.clone();
		Arrays.sort(expected);

		CombineSortWithObject.sort(ids, data);

		assertArrayEquals(expected, ids);
		for (int i = 0; i < ids.length; i++) {
			assertEquals("d" + ids[i], data[i]);
		}
	}
}
