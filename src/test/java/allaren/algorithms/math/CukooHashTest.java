/*
 * Holds Map-contract checks shared with CukooHashOneTest and runs them on CukooHash. One is a
 * fixed put-and-get sequence. The other is a long random replay against HashMap that compares
 * every return value, lookup, size and containsValue, compares the entry, key and value views
 * every 500 steps, and then checks putAll and clear.
 */
package allaren.algorithms.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;

public class CukooHashTest {

	/**
	 * values() may come in any order, so both sides are sorted before comparing.
	 */
	static List<Integer> sorted(Collection<Integer> values) {
		List<Integer> ret = new ArrayList<Integer>(values);
		Collections.sort(ret);
		return ret;
	}

	/**
	 * feeds the map and a HashMap the same puts, removes and gets over more keys than the map's maxCount
	 */
	static void agreesWithHashMap(Map<String, Integer> map) {
		Random random = new Random(17);
		Map<String, Integer> expected = new HashMap<String, Integer>();
		for (int op = 0; op < 3000; op++) {
			// Keys k0 to k39 with values op % 7 repeat often, so puts replace and removes hit.
			// Probing containsValue with op % 9 meets both present values and absent ones, 7 and
			// 8.
			String key = "k" + random.nextInt(40);
			int choice = random.nextInt(10);
			if (choice < 6) {
				assertEquals(expected.put(key, op % 7), map.put(key, op % 7));
			} else if (choice < 8) {
				assertEquals(expected.remove(key), map.remove(key));
			}
			assertEquals(expected.get(key), map.get(key));
			assertEquals(expected.containsKey(key), map.containsKey(key));
			assertEquals(expected.containsValue(op % 9), map.containsValue(op % 9));
			assertEquals(expected.size(), map.size());
			if (op % 500 == 0) {
				assertEquals(expected.entrySet(), map.entrySet());
				assertEquals(expected.keySet(), map.keySet());
				assertEquals(sorted(expected.values()), sorted(map.values()));
			}
		}
		Map<String, Integer> more = new HashMap<String, Integer>();
		// k1 may already exist and new does not, so putAll both replaces and adds.
		more.put("k1", 100);
		more.put("new", 101);
		expected.putAll(more);
		map.putAll(more);
		assertEquals(expected.entrySet(), map.entrySet());

		map.clear();
		assertTrue(map.isEmpty());
		assertEquals(0, map.size());
		assertEquals(null, map.get("k1"));
	}

	static void putAndGet(Map<String, Integer> map) {
		assertEquals(null, map.put("a", 1));
		assertEquals(Integer.valueOf(1), map.put("a", 2));
		map.put("b", 3);
		assertEquals(Integer.valueOf(2), map.get("a"));
		assertEquals(Integer.valueOf(3), map.get("b"));
		assertEquals(2, map.size());
	}

	@Test
	public void putAndGet() {
		putAndGet(new CukooHash<String, Integer>(20));
	}

	@Test
	public void agreesWithHashMap() {
		agreesWithHashMap(new CukooHash<String, Integer>(20));
	}
}
