/*
 * Calls each of UniqueIdGenerater's three static id methods 2000 times in turn. Every id must be
 * strictly greater than the previous one from the same method, so no method may repeat or go back
 * within one thread.
 */
package allaren.algorithms.advance;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UniqueIdGeneraterTest {

	@Test
	public void eachGeneratorGivesIncreasingIds() {
		long time = UniqueIdGenerater.getIncrementId();
		long second = UniqueIdGenerater.getIncrementIdByTime();
		long simple = UniqueIdGenerater.getSimpleIncrementId();
		for (int i = 0; i < 2000; i++) {
			long nextTime = UniqueIdGenerater.getIncrementId();
			long nextSecond = UniqueIdGenerater.getIncrementIdByTime();
			long nextSimple = UniqueIdGenerater.getSimpleIncrementId();
			assertTrue(nextTime > time);
			assertTrue(nextSecond > second);
			assertTrue(nextSimple > simple);
			time = nextTime;
			second = nextSecond;
			simple = nextSimple;
		}
	}
}
