/*
 * Holds a mutable int that starts at zero or at a given value and can be read, set, incremented or
 * decremented in place.
 */
package allaren.algorithms.lang;

/**
 * 可变的int包装类。
 * 
 */
public class IntegerNew {
	int data;

	public IntegerNew() {
		this.data = 0;
	}

	public IntegerNew(int other) {
		this.data = other;
	}

	public IntegerNew(Integer other) {
		this.data = other.intValue();
	}

	public int getData() {
		return this.data;
	}

	public void setData(int data) {
		this.data = data;
	}

	public void inc() {
		this.data++;
	}

	public void des() {
		this.data--;
	}

}
