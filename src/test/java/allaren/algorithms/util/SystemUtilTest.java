/*
 * Tests SystemUtil against the real machine: shell commands, a live process, system properties,
 * network adaptors and the clipboard, each checked against what the JDK or the shell reports
 * directly. printedByMain captures whatever a class's main writes to System.out so that the last
 * test can inspect it. The tests assume echo, seq, true and /bin/sleep exist, and need a
 * non-headless AWT toolkit for the clipboard.
 */
package allaren.algorithms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class SystemUtilTest {

	/**
	 * what the main method of the program prints
	 */
	public static String printedByMain(Class<?> program) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			// The cast to Object passes the empty array as main's one argument rather than
			// spreading it as varargs into zero arguments.
			program.getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		} finally {
			// Restoring in finally puts the real stream back even when main throws.
			System.setOut(out);
		}
		return printed.toString("UTF-8");
	}

	@Test(timeout = 60000)
	public void execCmdGivesTheOutputLowerCased() {
		// The length expected below is one newline plus the digits of each number: 9×2 + 90×3 +
		// 900×4 + 9000×5 + 90000×6 + 7 = 588895.
		assertEquals("hello world\n", SystemUtil.execCmd("echo Hello WORLD"));
		// more output than a pipe holds comes back whole, without blocking the command
		assertEquals(588895, SystemUtil.execCmd("seq 1 100000").length());
		// a command that cannot be started is told apart from one with no output
		assertEquals("", SystemUtil.execCmd("true"));
		assertEquals(null, SystemUtil.execCmd("no-such-command-here"));
	}

	@Test
	public void killProcessKillsARunningProcessAndReportsNoneAfterwards() throws Exception {
		// a copy of sleep under a unique name of at most 15 characters, so that no other process is killed
		String name = "algtest" + (System.nanoTime() % 100000000);
		// A fresh temporary directory holds the copy, and the process is found only by its unique
		// name.
		File dir = Files.createTempDirectory("killtest").toFile();
		File program = new File(dir, name);
		Files.copy(new File("/bin/sleep").toPath(), program.toPath());
		program.setExecutable(true);
		Process process = new ProcessBuilder(program.getPath(), "60").start();
		try {
			assertTrue(SystemUtil.killProcess(name));
			// Waiting for the exit makes sure the second call finds no process left, so it must
			// return false.
			process.waitFor();
			assertFalse(SystemUtil.killProcess(name));
		} finally {
			// Destroying here stops the sleep if the kill did not.
			process.destroy();
			program.delete();
			dir.delete();
		}
	}

	@Test
	public void osInfoComesFromTheSystemProperties() {
		SystemUtil.OsInfo info = SystemUtil.getOsInf();
		assertEquals(System.getProperty("os.name"), info.getOsName());
		assertEquals(System.getProperty("os.version"), info.getOsVersion());
		assertEquals(System.getProperty("os.arch"), info.getOsArch());
		assertEquals(System.getProperty("user.name"), info.getUserName());
		assertEquals(System.getProperty("user.language"), info.getUserLanguage());
	}

	@Test
	public void macAddressIsOneOfTheAdaptors() throws Exception {
		List<String> addresses = new ArrayList<String>();
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			byte[] mac = ni.getHardwareAddress();
			if (mac != null) {
				StringBuilder text = new StringBuilder();
				for (byte b : mac) {
					// Masking with 0xff keeps a negative byte from printing as eight hex digits,
					// so -1 becomes ff and not ffffffff.
					text.append(String.format("%02x-", b & 0xff));
				}
				// Drops the trailing dash; adaptors with no hardware address were skipped above.
				addresses.add(text.substring(0, text.length() - 1));
			}
		}
		String mac = SystemUtil.getMacAddress();
		assertTrue(mac.matches("([0-9a-f]{2}-){5}[0-9a-f]{2}"));
		assertTrue(addresses.contains(mac));
	}

	@Test
	public void clipboardTextComesBack() {
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("clip text 42"), null);
		assertEquals("clip text 42", SystemUtil.getClipboardContents());
	}

	@Test
	public void mainPrintsOsInfoKillResultMacAndLocation() throws Exception {
		String text = printedByMain(SystemUtil.class);
		// The OsInfo object is printed right after a CRLF, so its text begins with its class name.
		assertTrue(text.contains("osinfo: \r\n" + SystemUtil.OsInfo.class.getName()));
		assertTrue(text.contains("\nfalse\n"));
		assertTrue(text.contains("mac: " + SystemUtil.getMacAddress()));
		assertTrue(text.contains("classes"));
	}
}
