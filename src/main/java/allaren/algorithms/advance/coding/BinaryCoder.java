/*
 * Packs a run of ordered ints with interpolative coding. The middle element is written in just
 * enough bits to span the open range between its known lower and upper bounds. Each half is then
 * coded the same way, with the middle value as its new bound. The output starts with a 32-bit
 * count, and decoding rebuilds the values in the same middle-first order, sharing one bit cursor
 * through an EmbeddInt.
 */
package allaren.algorithms.advance.coding;

public final class BinaryCoder {
	/**
	 * lIndex is exclusive; the values should be ordered and lie within 0..Integer.MAX_VALUE so
	 * each fits between the bounds handed down to it.
	 */
	public static byte[] encoding(int[] dataIn, int fIndex, int lIndex) {
		byte[] data = encoding(dataIn, fIndex, lIndex, 0, Integer.MAX_VALUE);
		byte[] ret = new byte[data.length + 4];
		BitsReadWiter.writeInt(lIndex - fIndex, 32, ret, 0);
		System.arraycopy(data, 0, ret, 4, data.length);
		return ret;
	}

	/**
	 * fIndex is a byte offset, and the values fill the returned array from index 0.
	 */
	public static int[] decoding(byte[] dataIn, int fIndex) {
		int len = BitsReadWiter.readInt(dataIn, 32, fIndex << 3);
		return decoding(dataIn, fIndex + 4, 0, Integer.MAX_VALUE, len);
	}

	private static byte[] encoding(int[] dataIn, int fIndex, int lIndex, int smaller, int bigger) {
		byte[] dataOut = new byte[dataIn.length * 4];
		int pos = encodingSingle(dataIn, fIndex, lIndex - 1, smaller, bigger, dataOut, 0);
		byte[] ret = new byte[(pos >> 3) + 1];
		System.arraycopy(dataOut, 0, ret, 0, ret.length);
		return ret;
	}

	private static int[] decoding(byte[] dataIn, int fIndex, int smaller, int bigger, int length) {
		int[] ret = new int[length];
		EmbeddInt ei = new EmbeddInt();
		ei.pos = fIndex << 3;
		decodingSingle(dataIn, ei, 0, length - 1, smaller, bigger, ret);
		return ret;
	}

	private static int encodingSingle(int[] dataIn, int fIndex, int lIndex, int smaller, int bigger, byte[] dataOut, int pos) {
		if (fIndex > lIndex) {
			return pos;
		} else if (lIndex == fIndex) {
			return encodingOne(dataIn[fIndex], smaller, bigger, dataOut, pos);
		} else {
			// E.g. {3,5,9}: 5 is written first as 5 in log2(MAX_VALUE - 1) = 31 bits. Then 3 is
			// written within (0, 5) in log2(4) = 3 bits, and 9 is written as offset 4 within (5,
			// MAX_VALUE) in 31 bits.
			int mid = (lIndex + fIndex) / 2;
			pos = encodingOne(dataIn[mid], smaller, bigger, dataOut, pos);
			pos = encodingSingle(dataIn, fIndex, mid - 1, smaller, dataIn[mid], dataOut, pos);
			pos = encodingSingle(dataIn, mid + 1, lIndex, dataIn[mid], bigger, dataOut, pos);
			return pos;
		}
	}

	private static void decodingSingle(byte[] dataIn, EmbeddInt inPos, int fIndex, int lIndex, int smaller, int bigger, int[] dataOut) {
		if (fIndex > lIndex) {
			return;
		} else if (lIndex == fIndex) {
			dataOut[fIndex] = decodingOne(dataIn, inPos, smaller, bigger);
		} else {
			int mid = (lIndex + fIndex) / 2;
			dataOut[mid] = decodingOne(dataIn, inPos, smaller, bigger);
			decodingSingle(dataIn, inPos, fIndex, mid - 1, smaller, dataOut[mid], dataOut);
			decodingSingle(dataIn, inPos, mid + 1, lIndex, dataOut[mid], bigger, dataOut);
		}
	}

	private static int encodingOne(int data, int smaller, int bigger, byte[] dataOut, int pos) {
		// len is 0 only when bigger - smaller is 1; then nothing is written and decodingOne
		// returns smaller + 1.
		int len = BaseAlgorithm.log2(bigger - smaller - 1);
		if (len == 0) {
			return pos;
		} else {
			BitsReadWiter.writeInt(data - smaller, len, dataOut, pos);
			return pos + len;
		}
	}

	private static int decodingOne(byte[] dataIn, EmbeddInt pos, int smaller, int bigger) {
		bigger = bigger - smaller;
		bigger--;
		int len = BaseAlgorithm.log2(bigger);
		if (len == 0) {
			return smaller + 1;
		} else {
			int ret = BitsReadWiter.readInt(dataIn, len, pos.pos);
			pos.pos += len;
			return ret + smaller;
		}
	}
	
	/**
	 * Java passes ints by value, so this holder lets every recursive decoding call advance the
	 * same bit position.
	 */
	static class EmbeddInt {
		int pos = 0;
	}
	
}
