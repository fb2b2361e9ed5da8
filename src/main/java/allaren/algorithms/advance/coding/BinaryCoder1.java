/*
 * Applies the same middle-first interpolative coding to long values. Each middle element is stored
 * as its offset from the lower bound, in as many bits as the gap to the upper bound needs, and the
 * halves reuse it as a bound. The starting range is 0..Long.MAX_VALUE, so one field can take up to
 * 63 bits, while the element count header stays a 32-bit int.
 */
package allaren.algorithms.advance.coding;

public final class BinaryCoder1 {
	/**
	 * lIndex is exclusive, and the count stored in the header is lIndex - fIndex.
	 */
	public static byte[] encoding(long[] dataIn, int fIndex, int lIndex) {
		byte[] data = encoding(dataIn, fIndex, lIndex, 0, Long.MAX_VALUE);
		byte[] ret = new byte[data.length + 4];
		BitsReadWiter.writeInt(lIndex - fIndex, 32, ret, 0);
		System.arraycopy(data, 0, ret, 4, data.length);
		return ret;
	}

	public static long[] decoding(byte[] dataIn, int fIndex) {
		int len = BitsReadWiter.readInt(dataIn, 32, fIndex << 3);
		return decoding(dataIn, fIndex + 4, 0, Long.MAX_VALUE, len);
	}

	private static byte[] encoding(long[] dataIn, int fIndex, int lIndex, long smaller, long bigger) {
		// Eight bytes per array element is room enough, since no field goes past 63 bits; the
		// result is cut at the last byte reached.
		byte[] dataOut = new byte[dataIn.length * 8];
		int pos = encodingSingle(dataIn, fIndex, lIndex - 1, smaller, bigger, dataOut, 0);
		byte[] ret = new byte[(pos >> 3) + 1];
		System.arraycopy(dataOut, 0, ret, 0, ret.length);
		return ret;
	}

	private static long[] decoding(byte[] dataIn, int fIndex, long smaller, long bigger, int length) {
		long[] ret = new long[length];
		EmbeddInt ei = new EmbeddInt();
		ei.pos = fIndex << 3;
		decodingSingle(dataIn, ei, 0, length - 1, smaller, bigger, ret);
		return ret;
	}

	/**
	 * The stream has no separators between fields, so the encoder and decoder must visit elements
	 * in the same order: the middle first, then the left half, then the right.
	 */
	private static int encodingSingle(long[] dataIn, int fIndex, int lIndex, long smaller, long bigger, byte[] dataOut, int pos) {
		if (fIndex > lIndex) {
			return pos;
		} else if (lIndex == fIndex) {
			return encodingOne(dataIn[fIndex], smaller, bigger, dataOut, pos);
		} else {
			int mid = (lIndex + fIndex) / 2;
			pos = encodingOne(dataIn[mid], smaller, bigger, dataOut, pos);
			pos = encodingSingle(dataIn, fIndex, mid - 1, smaller, dataIn[mid], dataOut, pos);
			pos = encodingSingle(dataIn, mid + 1, lIndex, dataIn[mid], bigger, dataOut, pos);
			return pos;
		}
	}

	private static void decodingSingle(byte[] dataIn, EmbeddInt inPos, int fIndex, int lIndex, long smaller, long bigger,
			long[] dataOut) {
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

	private static int encodingOne(long data, long smaller, long bigger, byte[] dataOut, int pos) {
		// Uses the long overload of log2. E.g. bounds 0 and Long.MAX_VALUE give 63 bits, and
		// bounds 5 and 9 give log2(3) = 2 bits for the offsets 1 to 3.
		int len = BaseAlgorithm.log2(bigger - smaller - 1);
		if (len == 0) {
			return pos;
		} else {
			BitsReadWiter.writeLong(data - smaller, len, dataOut, pos);
			return pos + len;
		}
	}

	private static long decodingOne(byte[] dataIn, EmbeddInt pos, long smaller, long bigger) {
		bigger = bigger - smaller;
		bigger--;
		int len = BaseAlgorithm.log2(bigger);
		if (len == 0) {
			return smaller + 1;
		} else {
			// The offset is read and the lower bound is added back to restore the value.
			long ret = BitsReadWiter.readLong(dataIn, len, pos.pos);
			pos.pos += len;
			return ret + smaller;
		}
	}
	
	static class EmbeddInt {
		int pos = 0;
	}
}
