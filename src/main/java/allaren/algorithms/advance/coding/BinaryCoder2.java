/*
 * Packs an integer sequence into 32-bit words by recursive midpoint coding. Each range's middle
 * value is written first, using only as many bits as the gap between the current lower and upper
 * bound needs. Its left and right halves are then coded with that value as their new upper and
 * lower bound. Decoding visits the same midpoints in the same order, so both sides derive the same
 * bounds and bit widths without storing them. Bits fill each word from its high end, the public
 * encoder puts the element count in the first word, and an EmbeddInt carries the read cursor
 * through the decoder's recursion.
 */
package allaren.algorithms.advance.coding;

public final class BinaryCoder2 {
	/**
	 * lIndex is exclusive; the values are coded with bounds 0 and Integer.MAX_VALUE and one
	 * leading word holds the count, so fIndex 2 and lIndex 7 give ret[0] = 5 followed by the
	 * packed words.
	 */
	public static int[] encoding(int[] dataIn, int fIndex, int lIndex) {
		int[] data = encoding(dataIn,  fIndex,  lIndex, 0, Integer.MAX_VALUE);
		int[] ret = new int[data.length + 1];
		ret[0] = lIndex - fIndex;
		System.arraycopy(data, 0, ret, 1, data.length);
		return ret;
	}
	
	/**
	 * Expects the layout that encoding returns: the count at dataIn[fIndex] and the packed bits
	 * starting in the next word.
	 */
	public static int[] decoding(int[] dataIn, int fIndex) {
		return decoding(dataIn, fIndex + 1, 0, Integer.MAX_VALUE, dataIn[fIndex]);
	}

	private static int[] encoding(int[] dataIn, int fIndex, int lIndex, int smaller, int bigger) {
		// A scratch buffer of dataIn.length words is large enough because log2 never returns more
		// than 31, so no value takes more than 31 bits.
		int[] dataOut = new int[dataIn.length];
		// lIndex - 1 turns the exclusive end into the inclusive end that encodingSingle works
		// with.
		int pos = encodingSingle(dataIn, fIndex, lIndex - 1, smaller, bigger, dataOut, 0);
		int[] ret = new int[(pos >> 5) + 1];
		System.arraycopy(dataOut, 0, ret, 0, ret.length);
		return ret;
	}

	private static int[] decoding(int[] dataIn, int fIndex, int smaller, int bigger, int length) {
		int[] ret = new int[length];
		EmbeddInt ei = new EmbeddInt();
		// One cursor object is shared by every recursive call, so each read continues exactly
		// where the previous one stopped.
		ei.intPos = fIndex;
		decodingSingle(dataIn, ei, 0, length - 1, smaller, bigger, ret);
		return ret;
	}

	/**
	 * Writes values in pre-order (middle, then left half, then right half) and returns the next
	 * free bit position; decodingSingle must visit indices in exactly this order or every later
	 * width would be wrong.
	 */
	private static int encodingSingle(int[] dataIn, int fIndex, int lIndex, int smaller, int bigger, int[] dataOut, int pos) {
		if (fIndex > lIndex)
			return pos;

		if (lIndex == fIndex) {
			return encodingOne(dataIn[fIndex], smaller, bigger, dataOut, pos);
		}
		// Values left of mid get dataIn[mid] as upper bound and values right of it get it as lower
		// bound; for indices 0..4 the order is 2, then 0 and 1, then 3 and 4.
		int mid = (lIndex + fIndex) / 2;
		pos = encodingOne(dataIn[mid], smaller, bigger, dataOut, pos);
		pos = encodingSingle(dataIn, fIndex, mid - 1, smaller, dataIn[mid], dataOut, pos);
		pos = encodingSingle(dataIn, mid + 1, lIndex, dataIn[mid], bigger, dataOut, pos);
		return pos;
	}

	/**
	 * Mirrors encodingSingle, filling dataOut at the same indices and using each decoded middle
	 * value as the bound for its two halves.
	 */
	private static void decodingSingle(int[] dataIn, EmbeddInt inPos, int fIndex, int lIndex,
			int smaller, int bigger, int[] dataOut) {
		if (fIndex > lIndex)
			return;

		if (lIndex == fIndex) {
			dataOut[fIndex] = decodingOne(dataIn, inPos, smaller, bigger);
		} else {
			int mid = (lIndex + fIndex) / 2;
			dataOut[mid] = decodingOne(dataIn, inPos, smaller, bigger);
			decodingSingle(dataIn, inPos, fIndex, mid - 1, smaller, dataOut[mid], dataOut);
			decodingSingle(dataIn, inPos, mid + 1, lIndex, dataOut[mid], bigger, dataOut);
		}
	}

	private static int encodingOne(int data, int smaller, int bigger, int[] dataOut, int pos) {
		// Stores data - smaller in log2(bigger - smaller - 1) bits; when that width is 0 nothing
		// is written and decodingOne rebuilds the value as smaller + 1.
		int len = log2(bigger - smaller - 1);
		if (len == 0) {
			return pos;
		}
		// bits becomes the count of still-free low bits in the current word, e.g. pos 37 gives
		// index 1 and bits 27.
		int index = pos >>> 5;
		int bits = pos & 31;
		bits = 32 - bits;
		data -= smaller;
		// When the value fits, it is shifted up so its top bit lands just below the bits already
		// used.
		if (bits >= len) {
			data <<= bits - len;
			dataOut[index] |= data;
			return pos + len;
		}
		// Otherwise the value's low bits fill the rest of this word and its high bits go to the
		// top of the next word; e.g. pos 30 and len 5 put the low 2 bits in word 0, the high 3
		// bits in word 1, and return 35.
		dataOut[index] |= data & ((1 << bits) - 1);
		index++;
		data >>>= bits;
		len -= bits;
		data <<= (32 - len);
		dataOut[index] = data;
		return (index << 5) + len;
	}

	private static int decodingOne(int[] dataIn, EmbeddInt pos, int smaller, int bigger) {
		// bigger is reused as a work variable; the width follows the same rule as in encodingOne.
		bigger -= smaller;
		bigger--;
		int len = log2(bigger);
		if (len == 0) {
			return smaller + 1;
		}
		int index = pos.intPos;
		// bitPos can reach 32 after a read that ends a word; bits is then 0, MINBITS[0] is 0, and
		// the split branch reads the whole value from the next word.
		int bits = 32 - pos.bitPos;
		if (bits >= len) {
			bigger = dataIn[index] & MINBITS[bits];
			bigger >>>= (bits - len);
			pos.bitPos += len;
			return bigger + smaller;
		}
		// The low part comes from this word's unread tail and the high part from the top of the
		// next word, matching encodingOne's split.
		bigger = dataIn[index] & MINBITS[bits];
		index++;
		len -= bits;
		bigger += (dataIn[index] >>> (32 - len)) << bits;
		pos.intPos++;
		pos.bitPos = len;
		return bigger + smaller;
	}

	// MINBITS[n] is a mask with the n lowest bits set
	static int[] MINBITS = new int[33];
	static {
		// MINBITS[0] is left at 0, which decodingOne relies on when a word is fully consumed.
		MINBITS[1] = (1 << 1) - 1;
		MINBITS[2] = (1 << 2) - 1;
		MINBITS[3] = (1 << 3) - 1;
		MINBITS[4] = (1 << 4) - 1;
		MINBITS[5] = (1 << 5) - 1;

		MINBITS[6] = (1 << 6) - 1;
		MINBITS[7] = (1 << 7) - 1;
		MINBITS[8] = (1 << 8) - 1;
		MINBITS[9] = (1 << 9) - 1;
		MINBITS[10] = (1 << 10) - 1;
		
		MINBITS[11] = (1 << 11) - 1;
		MINBITS[12] = (1 << 12) - 1;
		MINBITS[13] = (1 << 13) - 1;
		MINBITS[14] = (1 << 14) - 1;
		MINBITS[15] = (1 << 15) - 1;
		
		MINBITS[16] = (1 << 16) - 1;
		MINBITS[17] = (1 << 17) - 1;
		MINBITS[18] = (1 << 18) - 1;
		MINBITS[19] = (1 << 19) - 1;
		MINBITS[20] = (1 << 20) - 1;
		
		MINBITS[21] = (1 << 21) - 1;
		MINBITS[22] = (1 << 22) - 1;
		MINBITS[23] = (1 << 23) - 1;
		MINBITS[24] = (1 << 24) - 1;
		MINBITS[25] = (1 << 25) - 1;
		
		MINBITS[26] = (1 << 26) - 1;
		MINBITS[27] = (1 << 27) - 1;
		MINBITS[28] = (1 << 28) - 1;
		MINBITS[29] = (1 << 29) - 1;
		MINBITS[30] = (1 << 30) - 1;
		
		// 1 << 31 is Integer.MIN_VALUE, so subtracting 1 wraps to 0x7fffffff.
		MINBITS[31] = (1 << 31) - 1;
		// A literal is needed because Java masks int shift counts to 5 bits, making 1 << 32 equal
		// 1.
		MINBITS[32] = 0xffffffff;		
	}
	
	// number of bits needed to hold n; 0 for n <= 0
	public static int log2(int n) {
		if(n <= 0)
			return 0;
		// Nested comparisons halve the candidate widths at each step; e.g. 0x10000 passes >
		// 0xffff, fails > 0xffffff, > 0xfffff, > 0x3ffff and > 0x1ffff, and returns 17.
		if(n > 0xffff) {
			if(n > 0xffffff) {
				if(n > 0xfffffff) {
					if(n > 0x3fffffff){
						return 31;
					} else if(n > 0x1fffffff) {
						return 30;
					} else {
						return 29;
					}
				} else {
					if(n > 0x3ffffff) {
						if(n > 0x7ffffff) {
							return 28;
						} else {
							return 27;
						}
					} else {
						if(n > 0x1ffffff) {
							return 26;
						} else {
							return 25;
						}
					}
				}
			} else {
				if(n > 0xfffff) {
					if(n > 0x3fffff) {
						if(n > 0x7fffff) {
							return 24;
						} else {
							return 23;
						}
					} else {
						if(n > 0x1fffff) {
							return 22;
						} else {
							return 21;
						}
					}
				} else {
					if(n > 0x3ffff) {
						if(n > 0x7ffff) {
							return 20;
						} else {
							return 19;
						}
					} else {
						if(n > 0x1ffff) {
							return 18;
						} else {
							return 17;
						}
					}
				}
			}
		} else {
			if(n > 0xff) {
				if(n > 0xfff) {
					if(n > 0x3fff) {
						if(n > 0x7fff) {
							return 16;
						} else {
							return 15;
						}
					} else {
						if(n > 0x1fff) {
							return 14;
						} else {
							return 13;
						}
					}
				} else {
					if(n > 0x3ff) {
						if(n > 0x7ff) {
							return 12;
						} else {
							return 11;
						}
					} else {
						if(n > 0x1ff) {
							return 10;
						} else {
							return 9;
						}
					}					
				}
			} else {
				if(n > 0xf) {
					if(n > 0x3f) {
						if(n > 0x7f) {
							return 8;
						} else {
							return 7;
						}
					} else {
						if(n > 0x1f) {
							return 6;
						} else {
							return 5;
						}
					}
				} else {
					if(n > 0x3) {
						if(n > 0x7) {
							return 4;
						} else {
							return 3;
						}
					} else {
						if(n > 0x1) {
							return 2;
						} else {
							return 1;
						}
					}					
				}				
			}
		}
	}

	/**
	 * Mutable read cursor: intPos is the word index and bitPos the number of bits already consumed
	 * from that word, counted from its high end.
	 */
	static class EmbeddInt {
		int intPos = 0;
		int bitPos = 0;
	}
}
