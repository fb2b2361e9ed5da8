/*
 * Tests SpecialBigInt as a mixed-radix counter whose digits each carry at their own scale, and
 * tests its compare.
 */
package allaren.algorithms.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SpecialBigIntTest {

	@Test
	public void incrementCarriesByEachDigitsScale() {
		SpecialBigInt number = new SpecialBigInt(new int[] { 0, 8 });
		number.setScales(new int[] { 3, 10 });
		// With scales 3 and 10, 08 steps to 09, then the low digit carries to give 10, 11 and 12.
		int[][] expected = { { 0, 9 }, { 1, 0 }, { 1, 1 }, { 1, 2 } };
		for (int[] digits : expected) {
			number.increment();
			assertArrayEquals(digits, number.getData());
		}

		SpecialBigInt full = new SpecialBigInt(new int[] { 2, 9 });
		full.setScales(new int[] { 3, 10 });
		full.increment();
		// 29 is the largest value under these scales, so incrementing adds a new leading digit and
		// gives 100.
		assertArrayEquals(new int[] { 1, 0, 0 }, full.getData());

		assertEquals(1, full.compare(number));
		assertEquals(-1, number.compare(full));
		assertEquals(0, number.compare(new SpecialBigInt(new int[] { 1, 2 })));
		assertEquals(-1, number.compare(new SpecialBigInt(new int[] { 2, 0 })));
	}
}
