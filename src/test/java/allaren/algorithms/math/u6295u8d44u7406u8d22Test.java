package allaren.algorithms.math;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class u6295u8d44u7406u8d22Test {

	@Test
	public void mainPrintsTheTotalForThreePercent() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			u6295u8d44u7406u8d22.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("定投10年3.0%回报，总投入为10万，获得11.807796万", printed.toString("UTF-8").trim());
	}
}
