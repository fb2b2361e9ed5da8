/*
 * Round-trips int data through BinaryCoder, BinaryCoder2, HuffmanCoder and ArithmeticCoding, and
 * long data through BinaryCoder1. Each decode must return exactly the encoded array, including for
 * a sub-range, empty input and 65536 distinct symbols.
 */
package allaren.algorithms.advance.coding;

import static org.junit.Assert.assertArrayEquals;

import java.util.Random;

import org.junit.Test;

public class CodersTest {

	/**
	 * Builds a strictly increasing sequence seeded by n. Most gaps are 1 to 9, with a jump of up
	 * to 5000 at every seventh index, so the data mixes small and large deltas.
	 */
	static int[] increasing(int n) {
		Random random = new Random(n);
		int[] data = new int[n];
		int value = 0;
		for (int i = 0; i < n; i++) {
			value += 1 + random.nextInt(i % 7 == 0 ? 5000 : 9);
			data[i] = value;
		}
		return data;
	}

	@Test
	public void binaryCodersDecodeWhatTheyEncoded() {
		int[] ints = increasing(200);
		long[] longs = new long[ints.length];
		for (int i = 0; i < ints.length; i++) {
			// Scaling by 10^8 pushes the values past int range, and adding i keeps them strictly
			// increasing.
			longs[i] = ints[i] * 100000000L + i;
		}
		assertArrayEquals(ints, BinaryCoder.decoding(BinaryCoder.encoding(ints, 0, ints.length), 0));
		assertArrayEquals(longs, BinaryCoder1.decoding(BinaryCoder1.encoding(longs, 0, longs.length), 0));
		assertArrayEquals(ints, BinaryCoder2.decoding(BinaryCoder2.encoding(ints, 0, ints.length), 0));

		int[] part = new int[50];
		System.arraycopy(ints, 10, part, 0, part.length);
		// encoding's third argument is an end index: 10 to 60 yields the 50 values starting at
		// index 10.
		assertArrayEquals(part, BinaryCoder.decoding(BinaryCoder.encoding(ints, 10, 60), 0));
	}

	@Test
	public void huffmanAndArithmeticCodersDecodeWhatTheyEncoded() {
		Random random = new Random(5);
		int[] symbols = new int[2000];
		for (int i = 0; i < symbols.length; i++) {
			// skewed: small symbols are frequent, a few large ones give long codes
			symbols[i] = random.nextInt(10) < 7 ? random.nextInt(4) : random.nextInt(300);
		}
		assertArrayEquals(symbols, HuffmanCoder.decode(HuffmanCoder.encode(symbols, 0, symbols.length), 0));
		assertArrayEquals(symbols, ArithmeticCoding.decode(ArithmeticCoding.encode(symbols)));
	}

	@Test
	public void huffmanAndArithmeticCodersTakeEmptyAndWideData() {
		int[] empty = new int[0];
		assertArrayEquals(empty, HuffmanCoder.decode(HuffmanCoder.encode(empty, 0, 0), 0));
		assertArrayEquals(empty, ArithmeticCoding.decode(ArithmeticCoding.encode(empty)));
		// 65536 values, each once: every Huffman code is 16 bits long
		int[] distinct = new int[1 << 16];
		for (int i = 0; i < distinct.length; i++) {
			distinct[i] = i;
		}
		assertArrayEquals(distinct, HuffmanCoder.decode(HuffmanCoder.encode(distinct, 0, distinct.length), 0));
	}
}
