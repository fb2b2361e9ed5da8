/*
 * Round-trips values through BitsReadWiter's bit-packed writes and reads at arbitrary bit offsets,
 * where each write returns the next bit position. Also checks BaseAlgorithm.log2 as the count of
 * significant bits.
 */
package allaren.algorithms.advance.coding;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BitsReadWiterTest {

	@Test
	public void writesAndReadsAcrossByteBoundaries() {
		// The widths sum to 88 bits, which fits the 20-byte buffer, and each value fits its width;
		// for example, 6000 < 2^13.
		int[] lens = { 3, 13, 1, 27, 8, 31, 5 };
		int[] values = { 5, 6000, 1, 100000000, 255, Integer.MAX_VALUE, 17 };
		byte[] bytes = new byte[20];
		int pos = 0;
		for (int i = 0; i < lens.length; i++) {
			pos = BitsReadWiter.writeInt(values[i], lens[i], bytes, pos);
		}
		pos = 0;
		for (int i = 0; i < lens.length; i++) {
			assertEquals(values[i], BitsReadWiter.readInt(bytes, lens[i], pos));
			pos += lens[i];
		}

		byte[] longBytes = new byte[16];
		// Starting at bit 3 makes the 39-bit value span six bytes unaligned; the 2-bit value then
		// starts where it ended.
		int end = BitsReadWiter.writeLong(0x5A5A5A5A5AL, 39, longBytes, 3);
		BitsReadWiter.writeLong(3, 2, longBytes, end);
		assertEquals(0x5A5A5A5A5AL, BitsReadWiter.readLong(longBytes, 39, 3));
		assertEquals(3, BitsReadWiter.readLong(longBytes, 2, end));
	}

	@Test
	public void log2GivesTheBitLength() {
		int[] ints = { 0, 1, 2, 3, 4, 255, 256, 65535, 65536, Integer.MAX_VALUE, -1 };
		int[] intBits = { 0, 1, 2, 2, 3, 8, 9, 16, 17, 31, 32 };
		for (int i = 0; i < ints.length; i++) {
			assertEquals(intBits[i], BaseAlgorithm.log2(ints[i]));
		}
		long[] longs = { 0, 1, 5, 1L << 32, (1L << 40) - 1, Long.MAX_VALUE, -1 };
		int[] longBits = { 0, 1, 3, 33, 40, 63, 64 };
		for (int i = 0; i < longs.length; i++) {
			assertEquals(longBits[i], BaseAlgorithm.log2(longs[i]));
		}
	}
}
