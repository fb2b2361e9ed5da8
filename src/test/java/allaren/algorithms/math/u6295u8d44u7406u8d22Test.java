/*
 * Runs u6295u8d44u7406u8d22's main through SystemUtilTest.printedByMain and compares the trimmed
 * output with one fixed expected line.
 */
package allaren.algorithms.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import allaren.algorithms.util.SystemUtilTest;

public class u6295u8d44u7406u8d22Test {

	@Test
	public void mainPrintsTheTotalForThreePercent() throws Exception {
		assertEquals("定投10年3.0%回报，总投入为10万，获得11.807796万",
				SystemUtilTest.printedByMain(u6295u8d44u7406u8d22.class).trim());
	}
}
