/*
 * Fills a SimpleCukooHash created for 40 entries under two settings of hash count and keys per
 * position. Adding past the limit must fail while replacing an existing key succeeds. Every value
 * must read back, removal must free room for a new key, and a stored value must show up in
 * GetActualData.
 */
package allaren.algorithms.math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SimpleCukooHashTest {

	static byte[] bytes(String text) {
		return text.getBytes();
	}

	static void addGetRemove(int useHashCount, int keyCountOfEachPosition) {
		int max = 40;
		SimpleCukooHash hash = new SimpleCukooHash(max, 8, 6, new byte[] { 0 }, useHashCount, keyCountOfEachPosition);
		for (int i = 0; i < max; i++) {
			assertTrue(hash.Add(bytes("key" + i), bytes("v" + i)));
		}
		assertEquals(max, hash.GetCount());
		// The hash is full at 40 entries, so a new key is refused, but key3 below can still
		// replace its value without raising the count.
		assertFalse(hash.Add(bytes("another"), bytes("v")));
		assertTrue(hash.Add(bytes("key3"), bytes("three")));
		assertEquals(max, hash.GetCount());
		for (int i = 0; i < max; i++) {
			assertArrayEquals(bytes(i == 3 ? "three" : "v" + i), hash.Get(bytes("key" + i)));
		}
		assertNull(hash.Get(bytes("another")));
		assertNull(hash.Get(bytes("key")));
		assertTrue(new String(hash.GetActualData()).contains("three"));

		assertTrue(hash.Remove(bytes("key7")));
		assertFalse(hash.Remove(bytes("key7")));
		assertNull(hash.Get(bytes("key7")));
		assertEquals(max - 1, hash.GetCount());
		assertTrue(hash.Add(bytes("another"), bytes("x")));
		assertArrayEquals(bytes("x"), hash.Get(bytes("another")));
	}

	@Test
	public void twoHashesOneKeyAPosition() {
		addGetRemove(2, 1);
	}

	@Test
	public void fourHashesSeveralKeysAPosition() {
		addGetRemove(4, 3);
	}
}
