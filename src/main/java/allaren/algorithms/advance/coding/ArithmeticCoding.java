/*
 * Compresses an array of non-negative ints with a static-model arithmetic coder and restores it.
 * encode counts how often each symbol occurs and turns the counts into a cumulative table scaled
 * to [0, Integer.MAX_VALUE]. It codes the symbols by narrowing a 31-bit interval [smaller, bigger]
 * and puts the input length, the table length and the table in front of the coded bits. decoding
 * must repeat every interval update of encoding step for step, with the same widening and shifts,
 * or the two sides drift apart.
 */
package allaren.algorithms.advance.coding;

public class ArithmeticCoding {

	/**
	 * Symbols are used directly as table indexes, so every value must be 0 or more; an empty input
	 * gives a table of length 0.
	 */
	public static byte[] encode(int[] dataIn) {
		int max = -1;
		for (int i = 0; i < dataIn.length; i++)
			if (dataIn[i] > max)
				max = dataIn[i];
		int[] weights = new int[max + 1];
		byte[] result = encoding(dataIn, weights);

		// Layout: 4 bytes input length, 4 bytes table length, 4 bytes per cumulative bound, then
		// the coded bits; header offsets are kept in bytes and turned into bit positions with <<
		// 3.
		byte ret[] = new byte[8 + weights.length * 4 + result.length];
		int pos = 0;
		BitsReadWiter.writeInt(dataIn.length, 32, ret, pos << 3);
		pos += 4;
		BitsReadWiter.writeInt(weights.length, 32, ret, pos << 3);
		pos += 4;
		for (int i = 0; i < weights.length; i++) {
			BitsReadWiter.writeInt(weights[i], 32, ret, pos << 3);
			pos += 4;
		}
		System.arraycopy(result, 0, ret, 8 + weights.length * 4, result.length);
		return ret;
	}

	public static int[] decode(byte[] dataIn) {
		int pos = 0;
		int dataLen = BitsReadWiter.readInt(dataIn, 32, pos << 3);
		pos += 4;
		int weightsLen = BitsReadWiter.readInt(dataIn, 32, pos << 3);
		pos += 4;
		int weight[] = new int[weightsLen];
		for (int i = 0; i < weightsLen; i++) {
			weight[i] = BitsReadWiter.readInt(dataIn, 32, pos << 3);
			pos += 4;
		}
		// The last argument rebuilds the sum used by encoding: the table length plus the count,
		// since every symbol count starts at 1.
		return decoding(dataIn, 8 + weight.length * 4, dataLen, weight, weight.length + dataLen);
	}

	private static byte[] encoding(int[] dataIn, int[] weights) {
		if (dataIn == null)
			return null;
		int max = weights.length - 1;
		for (int i = 0; i < weights.length; i++)
			weights[i] = 1;
		for (int i = 0; i < dataIn.length; i++)
			weights[dataIn[i]]++;
		int sum = weights.length + dataIn.length;
		int preSum = 0;
		// Counts start at 1, so symbols that never occur still get a slice. Each entry becomes its
		// symbol's scaled upper bound, e.g. data {0,1,1}: counts {2,3}, sum 5, weights[0] =
		// 2*2147483647/5 = 858993458, and the last entry is pinned to Integer.MAX_VALUE.
		for (int i = 0; i < weights.length - 1; i++) {
			preSum += weights[i];
			weights[i] = (int) (preSum * (long) Integer.MAX_VALUE / sum);
		}
		if (weights.length > 0)
			weights[weights.length - 1] = Integer.MAX_VALUE;

		byte[] ret = new byte[dataIn.length * 4 + 4];
		int bigger = Integer.MAX_VALUE, smaller = 0;
		int pos = 0;
		for (int i = 0; i < dataIn.length; i++) {
			int data = dataIn[i];
			long s = bigger - smaller;
			// An interval narrower than sum could give a rare symbol a zero-width slice, so it is
			// widened first: bits are emitted, bigger's low bits move up to bit 30 with ones
			// filled in below, and smaller restarts at 0.
			if (s < sum) {
				int index = 29;// 大数减去小数得到的最高位只有可能是30
				while (index >= 0 && (bigger & (1 << index)) <= 0)
					index--;// 对齐
				if (index >= 0) {// 小数和大数的前index位相同，因此可以排除前index位
					pos = BitsReadWiter.writeInt(1 << (29 - index), 30 - index, ret, pos);
					bigger = (bigger & ((1 << (index + 1)) - 1)) << (30 - index);
					bigger = bigger + ((1 << (30 - index)) - 1);
					smaller = 0;
				} else {
					pos = BitsReadWiter.writeInt((1 << 30) - 1, 31, ret, pos);
					bigger = Integer.MAX_VALUE;
					smaller = 0;
				}
			}
			s = bigger - smaller;// s>=sum
			if (data != max)
				bigger = (int) (weights[data] * s / Integer.MAX_VALUE + smaller);
			if (data != 0)
				smaller = (int) (weights[data - 1] * s / Integer.MAX_VALUE + smaller);

			bigger--;// 防止两个数相同的时左移出错
			// log2 returns a bit length, so len is the number of leading bits of the 31-bit bounds
			// that smaller and bigger share, and those bits are emitted. E.g. smaller 0x40000000,
			// bigger 0x5FFFFFFF: the xor has 29 bits, len is 2, bits 10 are written and the
			// interval becomes [0, 0x7FFFFFFF].
			int len = 31 - BaseAlgorithm.log2(bigger ^ smaller);
			if (len != 0) {
				data = (smaller >> (31 - len));
				pos = BitsReadWiter.writeInt(data, len, ret, pos);
				smaller = (smaller & ((1 << (31 - len)) - 1)) << len;
				bigger = ((bigger & ((1 << (31 - len)) - 1)) << len) + ((1 << len) - 1);
			}
		}
		smaller = smaller + (bigger - smaller) / 2;
		pos = BitsReadWiter.writeInt(smaller, 31, ret, pos);
		byte[] trimmed = new byte[(pos >> 3) + 1];
		System.arraycopy(ret, 0, trimmed, 0, trimmed.length);
		return trimmed;
	}

	private static int[] decoding(byte[] dataIn, int fIndex, int outLen, int[] weights, int sum) {
		if (dataIn == null || weights == null)
			return null;

		int[] ret = new int[outLen];
		// current is the input window lined up with the interval; bitsLeft is the number of bits
		// the previous step shifted out, which must be refilled, and it starts at 31.
		int current = 0;
		int bitsLeft = 31;
		int bigger = Integer.MAX_VALUE, smaller = 0;
		int pos = fIndex << 3;
		for (int i = 0; i < outLen; i++) {
			if (bitsLeft > 0) {// 读取输入
				current = current + BitsReadWiter.readInt(dataIn, bitsLeft, pos);
				pos += bitsLeft;
			}
			long s = bigger - smaller;
			if (s < sum) {
				int highBitIndex = 29;
				while (highBitIndex >= 0 && (bigger & (1 << highBitIndex)) <= 0)
					highBitIndex--;
				if (highBitIndex >= 0) {
					current &= ((1 << (highBitIndex + 1)) - 1);
					current <<= (30 - highBitIndex);
					current += BitsReadWiter.readInt(dataIn, 30 - highBitIndex, pos);
					pos += 30 - highBitIndex;
					bigger = (bigger & ((1 << (highBitIndex + 1)) - 1)) << (30 - highBitIndex);
					bigger = bigger + ((1 << (30 - highBitIndex)) - 1);
					smaller = 0;
				} else {
					current = BitsReadWiter.readInt(dataIn, 31, pos);
					pos += 31;
					bigger = Integer.MAX_VALUE;
					smaller = 0;
				}
			}
			s = bigger - smaller;// s>=sum
			// w maps current back onto the table's scale, and the search looks for the first bound
			// above it.
			int w = (int) ((current - smaller) * (long) Integer.MAX_VALUE / s);
			// 二分查找
			int index = 0;
			int low = 0, high = weights.length - 1;
			while (low <= high) {
				index = (low + high) >> 1;
				long midVal = weights[index];
				if (midVal < w) {
					low = index + 1;
				} else if (midVal > w) {
					high = index - 1;
				} else
					break; // key found
			}
			if (w >= weights[index])
				index++;
			if (index >= weights.length - 1)
				index = weights.length - 1;
			// Rounding in w can land one symbol low, so the exact bound the encoder would compute
			// decides the symbol.
			int treshold = (int) ((weights[index] * s / Integer.MAX_VALUE) + smaller);
			if (current >= treshold)
				index++;
			ret[i] = index;
			if (index != weights.length - 1)
				bigger = (int) (weights[index] * s / Integer.MAX_VALUE + smaller);
			if (index != 0)
				smaller = (int) (weights[index - 1] * s / Integer.MAX_VALUE + smaller);
			// 调整bigger和smaller
			bigger--;// 防止两个数相同的时左移出错
			int len = 31 - BaseAlgorithm.log2(bigger ^ smaller);
			bitsLeft = len;
			if (len != 0) {
				current = (current & ((1 << (31 - len)) - 1)) << len;
				smaller = (smaller & ((1 << (31 - len)) - 1)) << len;
				bigger = ((bigger & ((1 << (31 - len)) - 1)) << len) + ((1 << len) - 1);
			}
		}
		return ret;
	}

}
