/*
 * Checks LogUtil's text forms. An object prints its class name, then its own fields before
 * inherited ones; a list prints with CRLF line breaks; and null prints as null. An error message
 * must start with the exception line and include the calling test method's name.
 */
package allaren.algorithms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class LogUtilTest {

	static class Base {
		int id = 7;
	}

	static class Child extends Base {
		String name = "c";
	}

	@Test
	public void objectListAndErrorToString() {
		assertEquals(Child.class.getName() + "\nname: c\nid: 7\n", LogUtil.toString(new Child()));
		assertEquals("List[\r\n1,x]\r\n", LogUtil.toString(Arrays.asList(1, "x")));
		assertEquals("null", LogUtil.toString(null));

		Exception error = new IllegalStateException("broken");
		String message = LogUtil.getErrorMessage(error);
		assertTrue(message.startsWith("java.lang.IllegalStateException: broken\r\n"));
		assertTrue(message.contains("objectListAndErrorToString"));
	}
}
