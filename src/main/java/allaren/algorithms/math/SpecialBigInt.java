/*
 * Represents a mixed-radix counter: data holds digits most significant first, and scales gives
 * each position's base, right-aligned with data. increment adds one with carry and grows the array
 * on overflow. compare orders by length, then digit by digit.
 */
package allaren.algorithms.math;

/**
 * 支持每个元素都有一定的范围内的大整数，使用数字的累计进位来进行处理。
 */
public class SpecialBigInt {

	/**
	 * 每一位的数值，高位在前。
	 */
	int[] data;

	/**
	 * 每一位的进位上限，与data右对齐。
	 */
	int[] scales;

	public SpecialBigInt(int[] data) {
		this.data = data;
	}

	public void setScales(int[] scales) {
	
		this.scales = scales;
	}

	/**
	 * scales must be set first, otherwise this throws NullPointerException.
	 */
	public void increment() {
		int count = 1;

		int dataPos = this.data.length - 1;
		int scalePos = this.scales.length - 1;

		while (dataPos >= 0) {
			int d = this.data[dataPos] + count;
			// Digits to the left of the scales are never capped. E.g. data {1,9} with scales
			// {3,10}: 9+1 = 10 gives 0 and carries, then 1+1 = 2 < 3, giving {2,0}.
			if (scalePos >= 0 && d >= this.scales[scalePos]) {
				count = 1;// 继续+1
				this.data[dataPos] = d - this.scales[scalePos];
			} else {
				count = 0;
				this.data[dataPos] = d;
			}

			dataPos--;
			scalePos--;
		}

		// {2,9} with scales {3,10} carries out of every digit, giving {1,0,0}.
		if (count > 0) {
			// 扩容，左侧继续为+1
			int[] newData = new int[this.data.length + 1];
			newData[0] = count;
			for (int i = 1; i < newData.length; i++) {
				newData[i] = this.data[i - 1];
			}

			this.data = newData;
		}
	}

	public int compare(SpecialBigInt bint) {
		if (this.data.length > bint.data.length) {
			return 1;
		} else if (this.data.length < bint.data.length) {
			return -1;
		}

		int ret = 0;
		for (int i = 0; i < this.data.length; i++) {
			if (this.data[i] < bint.data[i]) {
				ret = -1;
				break;
			} else if (this.data[i] > bint.data[i]) {
				ret = 1;
				break;
			}
		}

		return ret;
	}

	public int[] getData() {
		return this.data;
	}

}
