package allaren.algorithms.math;

import org.junit.Test;

public class CukooHashOneTest {

	@Test
	public void putAndGet() {
		CukooHashTest.putAndGet(new CukooHashOne<String, Integer>(20));
	}

	@Test
	public void agreesWithHashMap() {
		CukooHashTest.agreesWithHashMap(new CukooHashOne<String, Integer>(10));
	}
}
