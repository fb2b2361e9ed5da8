/*
 * Tests StringGenFromPattern, which learns a numbered pattern from sample strings and yields
 * strings that follow it. next should start at the lowest sample, step each number by its sample
 * step, keep zero padding, and restart after reset.
 */
package allaren.algorithms.advance;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class StringGenFromPatternTest {

	@Test
	public void nextFollowsTheLearnedPatternAndResetStartsAgain() {
		// The sample other fits no shared pattern and never comes out of next.
		StringGenFromPattern gen = new StringGenFromPattern(Arrays.asList("img-3-x10.png", "img-4-x20.png", "img-5-x30.png", "other"));
		assertEquals("img-3-x10.png", gen.next());
		assertEquals("img-4-x20.png", gen.next());
		assertEquals("img-5-x30.png", gen.next());
		assertEquals("img-6-x40.png", gen.next());
		gen.reset();
		assertEquals("img-3-x10.png", gen.next());
	}

	@Test
	public void zeroPaddedNumbersKeepTheirWidth() {
		StringGenFromPattern gen = new StringGenFromPattern(Arrays.asList("no008", "no009", "no007"));
		assertEquals("no007", gen.next());
		assertEquals("no008", gen.next());
		assertEquals("no009", gen.next());
		assertEquals("no010", gen.next());
	}
}
