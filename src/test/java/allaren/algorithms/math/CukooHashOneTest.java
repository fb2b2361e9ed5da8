/*
 * Runs the shared CukooHashTest checks on CukooHashOne, whose constructor argument of 10 is fewer
 * than the helper's 40 keys. Also checks that containsValue(null) turns true only once a key maps
 * to null.
 */
package allaren.algorithms.math;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

	@Test
	public void containsValueNullOnlyForAKeyMappedToNull() {
		CukooHashOne<String, Integer> map = new CukooHashOne<String, Integer>(1);
		map.put("a", 1);
		assertFalse(map.containsValue(null));
		map.put("b", 2);
		assertFalse(map.containsValue(null));
		map.put("a", null);
		assertTrue(map.containsValue(null));
	}
}
