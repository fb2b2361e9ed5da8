/*
 * Tests ClassUtil's reflective property access on a nested bean. count has no accessors, so it is
 * written and read straight on the field. name has no field, so it goes through setName and
 * getName, and the name: prefix shows the setter ran.
 */
package allaren.algorithms.advance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ClassUtilTest {

	static class Bean {
		private int count;
		private String text;

		public void setName(String name) {
			text = "name:" + name;
		}

		public String getName() {
			return text;
		}
	}

	@Test
	public void setsAndGetsByFieldOrByAccessors() throws Exception {
		Bean bean = new Bean();
		ClassUtil.setClassProperty(bean, "count", 3);
		assertEquals(3, bean.count);
		assertEquals(3, ClassUtil.getClassProperty(bean, "count"));

		ClassUtil.setClassProperty(bean, "name", "x");
		assertEquals("name:x", ClassUtil.getClassProperty(bean, "name"));
	}

	/**
	 * A property matching neither a field nor an accessor must throw, and the message must carry
	 * its name.
	 */
	@Test
	public void unknownPropertyIsNamedInTheError() {
		try {
			ClassUtil.setClassProperty(new Bean(), "missing", 1);
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("missing"));
		}
		try {
			ClassUtil.getClassProperty(new Bean(), "missing");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().contains("missing"));
		}
	}
}
