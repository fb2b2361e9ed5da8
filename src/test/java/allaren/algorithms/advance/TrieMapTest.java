/*
 * Tests TrieMap, built from parallel key and value lists and through put. Exact get returns null
 * for a prefix or a longer key that was never stored. getByPartialMatch returns the value of the
 * longest stored key that prefixes the query, e.g. abx gives ab's 2. put, set, delete, keys,
 * values and clear must agree, and a randomized test checks the map against HashMap over many
 * seeds.
 */
package allaren.algorithms.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

import org.junit.Test;

public class TrieMapTest {

	@Test
	public void builtFromListsThenGetPutPartialMatchDeleteAndKeys() {
		TrieMap<Integer> map = new TrieMap<Integer>(Arrays.asList("abc", "ab", "b", "abd"), Arrays.asList(1, 2, 3, 4));
		assertEquals(Integer.valueOf(1), map.get("abc"));
		assertEquals(Integer.valueOf(2), map.get("ab"));
		assertNull(map.get("a"));
		assertNull(map.get("abcd"));
		assertEquals(Integer.valueOf(2), map.getByPartialMatch("abx"));
		assertEquals(Integer.valueOf(1), map.getByPartialMatch("abcde"));

		map.put("abe", 5);
		// Putting an existing key replaces its value, so ab later reads 6 and 2 is gone from
		// values.
		map.put("ab", 6);
		map.set("b", 7);
		map.delete("abc");

		assertNull(map.get("abc"));
		assertEquals(Integer.valueOf(4), map.get("abd"));
		assertEquals(Integer.valueOf(5), map.get("abe"));
		assertEquals(Integer.valueOf(6), map.get("ab"));
		assertEquals(new HashSet<String>(Arrays.asList("ab", "b", "abd", "abe")), new HashSet<String>(map.keys()));
		assertEquals(new HashSet<Integer>(Arrays.asList(4, 5, 6, 7)), new HashSet<Integer>(map.values()));

		map.clear();
		assertNull(map.get("ab"));
	}

	@Test
	public void putMovesChildrenWithinTheArrays() {
		TrieMap<Integer> map = new TrieMap<Integer>();
		// These three keys branch at different depths below k; each must still be found after the
		// later inserts.
		map.put("k81", 0);
		map.put("k877", 1);
		map.put("k751", 2);
		assertEquals(Integer.valueOf(0), map.get("k81"));
		assertEquals(Integer.valueOf(1), map.get("k877"));
		assertEquals(Integer.valueOf(2), map.get("k751"));
	}

	@Test
	public void randomPutsDeletesAndGetsAgreeWithHashMap() {
		for (int seed = 0; seed < 200; seed++) {
			Random random = new Random(seed);
			TrieMap<Integer> map = new TrieMap<Integer>();
			Map<String, Integer> expected = new HashMap<String, Integer>();
			for (int op = 0; op < 200; op++) {
				StringBuilder key = new StringBuilder();
				// Keys are 1 to 4 letters from a to d, so the 200 operations keep landing on the
				// same keys.
				for (int i = random.nextInt(4); i >= 0; i--) {
					key.append((char) ('a' + random.nextInt(4)));
				}
				String k = key.toString();
				// Choice 2 changes nothing, so on some steps get is checked on the key as it
				// already stands.
				int choice = random.nextInt(3);
				if (choice == 0) {
					map.put(k, op);
					expected.put(k, op);
				} else if (choice == 1) {
					map.delete(k);
					expected.remove(k);
				}
				assertEquals(expected.get(k), map.get(k));
			}
			assertEquals(expected.keySet(), new HashSet<String>(map.keys()));
		}
	}
}
