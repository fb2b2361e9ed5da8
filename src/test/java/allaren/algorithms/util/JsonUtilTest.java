/*
 * Checks that JsonUtil serializes a plain object to compact JSON with its fields in declaration
 * order and reads it back. Its tree element must embed the same text inside a Gson JsonObject.
 * Also checks that its main prints a key/value pair as its last line.
 */
package allaren.algorithms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.gson.JsonObject;

public class JsonUtilTest {

	static class Item {
		String name;
		int[] counts;
	}

	@Test
	public void toJsonAndBack() {
		Item item = new Item();
		item.name = "a";
		item.counts = new int[] { 1, 2 };
		String json = JsonUtil.toJson(item);
		assertEquals("{\"name\":\"a\",\"counts\":[1,2]}", json);
		Item back = JsonUtil.fromJson(json, Item.class);
		assertEquals("a", back.name);
		assertEquals(2, back.counts[1]);

		JsonObject object = new JsonObject();
		object.add("item", JsonUtil.toJsonElement(item));
		assertEquals("{\"item\":" + json + "}", JsonUtil.toJson(object));
	}

	@Test
	public void mainPrintsAPairAsJson() throws Exception {
		String text = SystemUtilTest.printedByMain(JsonUtil.class).trim();
		assertTrue(text.endsWith("\n{\"key\":\"1\",\"value\":\"2\"}"));
	}
}
