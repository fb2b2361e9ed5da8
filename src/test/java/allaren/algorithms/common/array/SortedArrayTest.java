/*
 * Checks SortedArray with natural key order and with a Comparator. It replays the same random adds
 * and deletes on the array and on a TreeMap using that comparator, comparing every return value,
 * lookup and size, and then the final key and value order.
 */
package allaren.algorithms.common.array;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import java.util.TreeMap;

import org.junit.Test;

public class SortedArrayTest {

	static void agreesWithTreeMap(SortedArray<String, Integer> array, Comparator<String> comparator) {
		Random random = new Random(13);
		// A null comparator makes the TreeMap use natural ordering, matching the no-argument
		// SortedArray.
		TreeMap<String, Integer> expected = new TreeMap<String, Integer>(comparator);
		for (int op = 0; op < 3000; op++) {
			String id = "k" + random.nextInt(300);
			if (random.nextInt(3) > 0) {
				assertEquals(expected.put(id, op), array.add(id, op));
			} else {
				assertEquals(expected.remove(id) != null, array.delete(id));
			}
			assertEquals(expected.get(id), array.get(id));
			assertEquals(expected.containsKey(id), array.has(id));
			assertEquals(expected.size(), array.size());
		}
		assertArrayEquals(expected.keySet().toArray(), array.keys());
		assertArrayEquals(expected.values().toArray(), array.values());
		array.clear();
		assertEquals(0, array.size());
	}

	@Test
	public void comparableKeys() {
		agreesWithTreeMap(new SortedArray<String, Integer>(), null);
	}

	@Test
	public void keysOrderedByAComparator() {
		Comparator<String> reverse = Collections.reverseOrder();
		agreesWithTreeMap(new SortedArray<String, Integer>(3, reverse), reverse);

		// a key that the comparator holds equal to one added finds it, as add does
		SortedArray<String, Integer> caseless = new SortedArray<String, Integer>(2, String.CASE_INSENSITIVE_ORDER);
		caseless.add("b", 0);
		caseless.add("a", 1);
		// Under the case-insensitive comparator A equals a, so add replaces a's value and returns
		// 1, and the size stays 2 until the delete.
		assertEquals(Integer.valueOf(1), caseless.add("A", 2));
		assertEquals(Integer.valueOf(2), caseless.get("A"));
		assertTrue(caseless.delete("A"));
		assertEquals(1, caseless.size());
	}
}
