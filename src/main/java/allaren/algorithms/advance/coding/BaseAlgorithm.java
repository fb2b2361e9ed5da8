/*
 * Returns the number of bits needed to write a value, which is the position of its highest set bit
 * plus one. It works for int and long through a hand-unrolled binary search over thresholds of the
 * form 2^k - 1. Both overloads return 0 for zero and the full width, 32 or 64, for negatives,
 * since their sign bit is set. For every int the result equals 32 -
 * Integer.numberOfLeadingZeros(n). The arithmetic coder uses it to count the leading bits its
 * interval bounds share, and the binary coders use it to size each value's bit field.
 */
package allaren.algorithms.advance.coding;

public final class BaseAlgorithm {
	
	/**
	 * Each comparison halves the remaining range of possible lengths. E.g. n = 8: above 65535? no;
	 * above 255? no; above 15? no; above 3? yes; above 7? yes, so the result is 4. n = 7 stops one
	 * step earlier at 3.
	 */
	public static int log2(int n) {
		if (n > 0) {
			// Values above 65535 need 17 to 31 bits; all others need 1 to 16.
			if(n > ((1 << 16) - 1)) {
				if(n > ((1 << 24) - 1)) {
					if(n > ((1 << 28) - 1)) {
						// Bit 30 is the highest bit a positive int can set, so 31 is the largest
						// result for a positive input.
						if(n > ((1 << 30) - 1)) {
							return 31;
						} else if(n > ((1 << 29) - 1)) {
							return 30;
						} else {
							return 29;
						}
					} else if(n > ((1 << 26) - 1)) {
						if(n > ((1 << 27) - 1)) {
							return 28;
						} else {
							return 27;
						}
					} else if(n > ((1 << 25) - 1)) {
						return 26;
					} else {
						return 25;
					}
				} else if(n > ((1 << 20) - 1) ) {
					if(n > ((1 << 22) - 1)) {
						if(n > ((1 << 23) - 1)) {
							return 24;
						} else {
							return 23;
						}
					} else if(n > ((1 << 21) - 1)) {
						return 22;
					} else {
						return 21;
					}
				} else if(n > ((1 << 18) - 1)) {
					if(n > ((1 << 19) - 1)) {
						return 20;
					} else {
						return 19;
					}
				} else if(n > ((1 << 17) - 1)) {
					return 18;
				} else {
					return 17;
				}
			} else if(n > ((1 << 8) - 1)) {
				if(n > ((1 << 12) - 1)) {
					if(n > ((1 << 14) - 1)) {
						if(n > ((1 << 15) - 1)) {
							return 16;
						} else {
							return 15;
						}
					} else if(n > ((1 << 13) - 1)) {
						return 14;
					} else {
						return 13;
					}
				} else  if(n > ((1 << 10) - 1)) {
					if(n > ((1 << 11) - 1)) {
						return 12;
					} else {
						return 11;
					}
				} else if(n > ((1 << 9) - 1)) {
					return 10;
				} else {
					return 9;
				}
			} else if(n > ((1 << 4) - 1)) {
				if(n > ((1 << 6) - 1)) {
					if(n > ((1 << 7) - 1)) {
						return 8;
					} else {
						return 7;
					}
				} else  if(n > ((1 << 5) - 1)) {
					return 6;
				} else {
					return 5;
				}
			} else if(n > ((1 << 2) - 1)) {
				if(n > ((1 << 3) - 1)) {
					return 4;
				} else {
					return 3;
				}
			} else if(n > ((1 << 1) - 1)){
				return 2;
			} else {
				// Only n = 1 reaches here.
				return 1;
			}
		} else if (n == 0){
			return 0;
		} else {
			// Only negative ints get here; their sign bit makes them 32 bits wide.
			return 32;
		}
	}

	/**
	 * The same search widened to 64 bits. The first split at 2^32 - 1 separates the lengths 33 to
	 * 63 from the lengths 1 to 32.
	 */
	public static int log2(long n) {
		if (n > 0) {
			if(n > (((long)1 << 32) - 1)) {
				if(n > (((long)1 << 48) - 1)) {
					if(n > (((long)1 << 56) - 1)) {
						if(n > (((long)1 << 60) - 1)) {
							// Bit 62 is the highest bit a positive long can set.
							if(n > (((long)1 << 62) - 1)) {
								return 63;
							} else if(n > (((long)1 << 61) - 1)) {
								return 62;
							} else {
								return 61;
							}
						} else if(n > (((long)1 << 58) - 1)) {
							if(n > (((long)1 << 59) - 1)) {
								return 60;
							} else {
								return 59;
							}
						} else if(n > (((long)1 << 57) - 1)) {
							return 58;
						} else {
							return 57;
						}
					} else if(n > (((long)1 << 52) - 1) ) {
						if(n > (((long)1 << 54) - 1)) {
							if(n > (((long)1 << 55) - 1)) {
								return 56;
							} else {
								return 55;
							}
						} else if(n > (((long)1 << 53) - 1)) {
							return 54;
						} else {
							return 53;
						}
					} else if(n > (((long)1 << 50) - 1)) {
						if(n > (((long)1 << 51) - 1)) {
							return 52;
						} else {
							return 51;
						}
					} else if(n > (((long)1 << 49) - 1)) {
						return 50;
					} else {
						return 49;
					}
				} else if(n > (((long)1 << 40) - 1)) {
					if(n > (((long)1 << 44) - 1)) {
						if(n > (((long)1 << 46) - 1)) {
							if(n > (((long)1 << 47) - 1)) {
								return 48;
							} else {
								return 47;
							}
						} else if(n > (((long)1 << 45) - 1)) {
							return 46;
						} else {
							return 45;
						}
					} else  if(n > (((long)1 << 42) - 1)) {
						if(n > (((long)1 << 43) - 1)) {
							return 44;
						} else {
							return 43;
						}
					} else if(n > (((long)1 << 41) - 1)) {
						return 42;
					} else {
						return 41;
					}
				} else if(n > (((long)1 << 36) - 1)) {
					if(n > (((long)1 << 38) - 1)) {
						if(n > (((long)1 << 39) - 1)) {
							return 40;
						} else {
							return 39;
						}
					} else if(n > (((long)1 << 37) - 1)) {
						return 38;
					} else {
						return 37;
					}
				} else if(n > (((long)1 << 34) - 1)) {
					if(n > (((long)1 << 35) - 1)) {
						return 36;
					} else {
						return 35;
					}
				} else if(n > (((long)1 << 33) - 1)) {
					return 34;
				} else {
					return 33;
				}
			} else if(n > (((long)1 << 16) - 1)) {
				if(n > (((long)1 << 24) - 1)) {
					if(n > (((long)1 << 28) - 1)) {
						if(n > (((long)1 << 30) - 1)) {
							if(n > (((long)1 << 31) - 1)) {
								return 32;
							} else {
								return 31;
							}
						} else if(n > (((long)1 << 29) - 1)) {
							return 30;
						} else {
							return 29;
						}
					} else if(n > (((long)1 << 26) - 1)) {
						if(n > (((long)1 << 27) - 1)) {
							return 28;
						} else {
							return 27;
						}
					} else if(n > (((long)1 << 25) - 1)) {
						return 26;
					} else {
						return 25;
					}
				} else if(n > (((long)1 << 20) - 1) ) {
					if(n > (((long)1 << 22) - 1)) {
						if(n > (((long)1 << 23) - 1)) {
							return 24;
						} else {
							return 23;
						}
					} else if(n > (((long)1 << 21) - 1)) {
						return 22;
					} else {
						return 21;
					}
				} else if(n > (((long)1 << 18) - 1)) {
					if(n > (((long)1 << 19) - 1)) {
						return 20;
					} else {
						return 19;
					}
				} else if(n > (((long)1 << 17) - 1)) {
					return 18;
				} else {
					return 17;
				}
			} else if(n > (((long)1 << 8) - 1)) {
				if(n > (((long)1 << 12) - 1)) {
					if(n > (((long)1 << 14) - 1)) {
						if(n > (((long)1 << 15) - 1)) {
							return 16;
						} else {
							return 15;
						}
					} else if(n > (((long)1 << 13) - 1)) {
						return 14;
					} else {
						return 13;
					}
				} else  if(n > (((long)1 << 10) - 1)) {
					if(n > (((long)1 << 11) - 1)) {
						return 12;
					} else {
						return 11;
					}
				} else if(n > (((long)1 << 9) - 1)) {
					return 10;
				} else {
					return 9;
				}
			} else if(n > (((long)1 << 4) - 1)) {
				if(n > (((long)1 << 6) - 1)) {
					if(n > (((long)1 << 7) - 1)) {
						return 8;
					} else {
						return 7;
					}
				} else  if(n > (((long)1 << 5) - 1)) {
					return 6;
				} else {
					return 5;
				}
			} else if(n > (((long)1 << 2) - 1)) {
				if(n > (((long)1 << 3) - 1)) {
					return 4;
				} else {
					return 3;
				}
			} else if(n > (((long)1 << 1) - 1)){
				return 2;
			} else {
				return 1;
			}
		} else if (n == 0){
			return 0;
		} else {
			// Negative longs have bit 63 set and so count as 64 bits wide.
			return 64;
		}
	}
	
}
