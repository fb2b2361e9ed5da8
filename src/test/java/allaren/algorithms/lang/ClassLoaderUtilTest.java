/*
 * Checks that ClassLoaderUtil.loadClass returns the Class for an existing name, and returns null
 * rather than throwing for a name with no class.
 */
package allaren.algorithms.lang;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class ClassLoaderUtilTest {

	@Test
	public void loadsAClassByNameAndNullForAMissingOne() {
		assertSame(IntegerNew.class, ClassLoaderUtil.loadClass("allaren.algorithms.lang.IntegerNew"));
		assertNull(ClassLoaderUtil.loadClass("allaren.algorithms.lang.NoSuchClass"));
	}
}
