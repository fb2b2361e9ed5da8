/*
 * Runs random adds and deletes on IntObjectSortedArray against a TreeMap. After every step, add's
 * previous value, delete's found flag, the lookups and the size must match. At the end, keys and
 * values must come in ascending key order. Then checks clear, a negative key and the circle
 * iterator.
 */
package allaren.algorithms.common.array;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.TreeMap;

import org.junit.Test;

public class IntObjectSortedArrayTest {

	@Test
	public void addGetHasDeleteKeysAndValuesAgreeWithTreeMap() {
		Random random = new Random(11);
		IntObjectSortedArray<String> array = new IntObjectSortedArray<String>();
		TreeMap<Integer, String> expected = new TreeMap<Integer, String>();
		for (int op = 0; op < 3000; op++) {
			// 400 ids over 3000 steps, about two adds per delete, keep the array well filled and
			// full of replacements.
			int id = random.nextInt(400);
			if (random.nextInt(3) > 0) {
				assertEquals(expected.put(id, "v" + op), array.add(id, "v" + op));
			} else {
				assertEquals(expected.remove(id) != null, array.delete(id));
			}
			assertEquals(expected.get(id), array.get(id));
			assertEquals(expected.containsKey(id), array.has(id));
			assertEquals(expected.size(), array.size());
		}
		int[] keys = new int[expected.size()];
		int index = 0;
		for (int key : expected.keySet()) {
			keys[index++] = key;
		}
		assertArrayEquals(keys, array.keys());
		assertArrayEquals(expected.values().toArray(), array.values());

		array.clear();
		assertEquals(0, array.size());
		assertFalse(array.has(keys[0]));

		// a negative key comes back as it was given
		array.add(-19, "v");
		assertArrayEquals(new int[] { -19 }, array.keys());
		IntObjectSortedArray.CircleIterator<String> iterator = array.getCircleIterator(-19);
		iterator.next();
		assertEquals(-19, iterator.getId());
	}

	@Test
	public void circleIteratorGoesRound() {
		IntObjectSortedArray<String> array = new IntObjectSortedArray<String>();
		// An empty array has no iterator and gives null.
		assertNull(array.getCircleIterator(0));
		array.add(5, "5");
		array.add(10, "10");
		array.add(20, "20");
		// Starting at 11, which is absent, the iterator first yields the next larger id, 20, then
		// wraps to 5 and goes round again.
		IntObjectSortedArray.CircleIterator<String> iterator = array.getCircleIterator(11);
		int[] ids = new int[4];
		for (int i = 0; i < ids.length; i++) {
			iterator.next();
			ids[i] = iterator.getId();
			assertEquals(String.valueOf(ids[i]), iterator.getData());
		}
		assertArrayEquals(new int[] { 20, 5, 10, 20 }, ids);
		assertTrue(array.has(20));
	}
}
