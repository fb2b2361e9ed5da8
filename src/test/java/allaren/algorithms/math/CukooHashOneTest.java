package allaren.algorithms.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CukooHashOneTest {

	@Test
	public void putAndGet() {
		CukooHashOne<String, Integer> map = new CukooHashOne<String, Integer>(20);
		assertEquals(null, map.put("a", 1));
		assertEquals(Integer.valueOf(1), map.put("a", 2));
		map.put("b", 3);
		assertEquals(Integer.valueOf(2), map.get("a"));
		assertEquals(Integer.valueOf(3), map.get("b"));
		assertEquals(2, map.size());
	}

	@Test
	public void agreesWithHashMap() {
		CukooHashTest.agreesWithHashMap(new CukooHashOne<String, Integer>(10));
	}
}
