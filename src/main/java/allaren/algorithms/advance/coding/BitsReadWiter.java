/*
 * Writes and reads values of a given bit width at any bit offset in a byte array, high bit first,
 * with pos counting bits from the start of the array; the int and long variants run the same
 * steps.
 */
package allaren.algorithms.advance.coding;

public final class BitsReadWiter {
	/**
	 * Returns pos + bitLen; data must fit in bitLen bits, since any higher bits would be ORed into
	 * the first byte too.
	 */
	public static int writeInt(int data, int bitLen, byte[] dataOut, int pos) {
		if (bitLen <= 0)
			return pos + bitLen;
		int index = pos >> 3;
		int bits = pos & 7;
		bits = 8 - bits;
		pos = pos + bitLen;
		if (bits < bitLen) {
			// Clears the free low bits of the current byte, keeps the ones already written, and
			// adds data's top bits; e.g. pos 5, bitLen 6 and data 101101 put 101 into byte 0's low
			// 3 bits, and after the loop is skipped 10100000 into byte 1.
			dataOut[index] = (byte) ((dataOut[index] >>> bits) << bits | (data >> (bitLen - bits)));
			index++;
			data = data - ((data >> (bitLen - bits)) << (bitLen - bits));
			bitLen -= bits;			
			while (bitLen > 8) {
				dataOut[index] = (byte) (data >> (bitLen - 8));
				index++;
				data = data - ((data >> (bitLen - 8)) << (bitLen - 8));
				bitLen -= 8;
			}
			// The last 1 to 8 bits are left-aligned and assigned to the whole byte.
			data <<= (8 - bitLen);
			dataOut[index] = (byte) data;
		} else {
			dataOut[index] = (byte) ((dataOut[index] >>> bits) << bits | (data << (bits - bitLen)));
		}
		return pos;
	}

	public static int readInt(byte[] dataIn, int bitLen, int pos) {
		int ret = 0;
		int index = pos >> 3;
		int bits = pos & 7;
		bits = 8 - bits;
		// Undoes writeInt's split: the low bits of the current byte, then whole middle bytes, then
		// the top bitLen bits of the last byte.
		if (bits < bitLen) {
			ret = dataIn[index] & ((1 << bits) - 1);
			index++;
			bitLen -= bits;
			while (bitLen > 8) {
				ret <<= 8;
				ret += (dataIn[index] & 0xff);
				index++;
				bitLen -= 8;
			}
			ret <<= bitLen;
			ret += (dataIn[index] & 0xff) >> (8 - bitLen);
		} else {
			ret = ((dataIn[index] & 0xff) >> (bits - bitLen))
					& ((1 << bitLen) - 1);
		}
		return ret;
	}
	
	public static int writeLong(long data, int bitLen, byte[] dataOut, int pos) {
		if (bitLen <= 0)
			return pos + bitLen;
		int index = pos >> 3;
		int bits = pos & 7;
		bits = 8 - bits;
		pos = pos + bitLen;
		if (bits < bitLen) {
			dataOut[index] = (byte) ((dataOut[index] >>> bits) << bits | (data >> (bitLen - bits)));
			index++;
			data = data - ((data >> (bitLen - bits)) << (bitLen - bits));
			bitLen -= bits;			
			while (bitLen > 8) {
				dataOut[index] = (byte) (data >> (bitLen - 8));
				index++;
				data = data - ((data >> (bitLen - 8)) << (bitLen - 8));
				bitLen -= 8;
			}
			data <<= (8 - bitLen);
			dataOut[index] = (byte) data;
		} else {
			dataOut[index] = (byte) ((dataOut[index] >>> bits) << bits | (data << (bits - bitLen)));
		}
		return pos;
	}
	
	public static long readLong(byte[] dataIn, int bitLen, int pos) {
		long ret = 0;
		int index = pos >> 3;
		int bits = pos & 7;
		bits = 8 - bits;
		if (bits < bitLen) {
			ret = dataIn[index] & ((1 << bits) - 1);
			index++;
			bitLen -= bits;
			while (bitLen > 8) {
				ret <<= 8;
				ret += (dataIn[index] & 0xff);
				index++;
				bitLen -= 8;
			}
			ret <<= bitLen;
			ret += (dataIn[index] & 0xff) >> (8 - bitLen);
		} else {
			ret = ((dataIn[index] & 0xff) >> (bits - bitLen))
					& ((1 << bitLen) - 1);
		}
		return ret;
	}
}
