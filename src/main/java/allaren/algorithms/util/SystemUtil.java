package allaren.algorithms.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.concurrent.FutureTask;

import allaren.algorithms.io.FileUtil;

/**
 * System utility class to deal with operation system,clipboard.<br>
 * currently provide methods to
 * 
 * <ol>
 * <li>get the clipboard string
 * <li>get the system information
 * <li>kill a process
 * <li>execute command
 * <li>get the mac address of your network adaptor
 * </ol>
 * 
 * 
 * */
public class SystemUtil
{
	/**
	 * A simple implement of OS information, only contain os name, version,
	 * system architecture, user name, user system language
	 * */
	public static class OsInfo
	{
		/**
		 * Set only by getOsInf; a getter returns null when its system property is unset.
		 */
		String OsName;
		String OsVersion;
		String OsArch;
		String UserName;
		String UserLanguage;

		public String getOsName()
		{
			return OsName;
		}

		public String getOsVersion()
		{
			return OsVersion;
		}

		public String getOsArch()
		{
			return OsArch;
		}

		public String getUserName()
		{
			return UserName;
		}

		public String getUserLanguage()
		{
			return UserLanguage;
		}

		/**
		 * Placeholder, always returns a fixed browser version
		 * 
		 */
		public String getBrowserVersion()
		{
			return "ie6";
		}

		/**
		 * Placeholder, always returns a fixed flash version
		 * 
		 */
		public String getFlashVersion()
		{
			return "flash 9";
		}

		/**
		 * get the system information
		 */
		public static OsInfo getOsInf()
		{
			OsInfo ret = new OsInfo();
			ret.OsName = System.getProperty("os.name");
			ret.OsArch = System.getProperty("os.arch");
			ret.OsVersion = System.getProperty("os.version");
			ret.UserLanguage = System.getProperty("user.language");
			ret.UserName = System.getProperty("user.name");
			return ret;
		}
	}

	/**
	 * get current system info
	 */
	public static OsInfo getOsInf()
	{
		return OsInfo.getOsInf();
	}

	/**
	 * kill a process with specify name on system
	 */
	public static boolean killProcess(String name)
	{
		OsInfo oi = OsInfo.getOsInf();

		// Any os.name not containing "window" takes the killall branch.
		String sysName = oi.OsName.toLowerCase();
		if (sysName.indexOf("window")<0)// unix
		{
			try
			{
				String cmd = "killall " + name;
				// exec(String) splits the command on whitespace, so a name containing spaces
				// becomes several arguments.
				Process p = Runtime.getRuntime().exec(cmd);
				// killall exits with 0 only when it killed a process of that name
				if (p.waitFor() != 0)
					return false;
			} catch (Exception e)
			{
				return false;
			}
			return true;
		}
		else
		{
			try
			{
				String cmd = "taskkill /IM " + name;
				String msg = execCmd(cmd);
				// Success is judged by "pid" appearing in execCmd's lowercased output; a null
				// result throws here and is caught, returning false.
				if (msg.indexOf("pid") < 0)
					return false;
			} catch (Exception e)
			{
				return false;
			}
			return true;
		}
	}

	/**
	 * execute specified command on system, null when it cannot be run or read
	 */
	public static String execCmd(String cmd)
	{
		String msg = "";
		try
		{
			final Process p = Runtime.getRuntime().exec(cmd);
			// read both streams while it runs, so that a full pipe does not block it
			FutureTask<String> error = new FutureTask<String>(() -> FileUtil.readString(p.getErrorStream()));
			new Thread(error).start();
			String output = FileUtil.readString(p.getInputStream());
			// Waits only after stdout has been read; error.get() then blocks until the stderr
			// thread ends. The result is stderr text followed by stdout, lowercased, and any
			// failure or interrupt gives null.
			p.waitFor();
			msg = error.get() + output;
			msg = msg.toLowerCase();
		} catch (Exception e)
		{
			return null;
		}
		return msg;
	}

	/**
	 * get mac address of your network interface
	 */

	public static String getMacAddress()
	{
		byte[] mac = null;

		try
		{
			Enumeration<NetworkInterface> interfaces = NetworkInterface
					.getNetworkInterfaces();
			while (interfaces.hasMoreElements())
			{
				NetworkInterface ni = interfaces.nextElement();
				try
				{
					mac = ni.getHardwareAddress();

				} catch (Exception e)
				{
					continue;
				}
				// Interfaces with no address, fewer than two bytes or a zero second byte are
				// skipped; the loop stops at the first other one.
				if (mac == null || mac.length <= 1 || mac[1] == 0)
					continue;
				else
					break;
			}
		} catch (Exception socketException)
		{
		}
		if (mac == null || mac.length <= 0)
			return null;
		else
		{
			StringBuilder sb = new StringBuilder();
			for (byte b : mac)
			{
				// Masking turns the signed byte into 0..255; 0x0A gives "a", padded to "0a", so an
				// address reads like "00-1a-2b-3c-4d-5e".
				String hex = Integer.toString(b & 0xFF, 16);
				if (hex.length() == 1)
				{
					sb.append('0');
				} else if (hex.length() == 0)
				{
					sb.append("00");
				}
				sb.append(hex + "-");
			}
			// Drops the trailing "-"; mac is non-empty here, so there is always one.
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
	}

	/**
	 * Returns "" when the clipboard is empty, holds no text or cannot be read; in a headless JVM
	 * getSystemClipboard throws HeadlessException.
	 */
	public static String getClipboardContents()
	{
		String result = "";
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = clipboard.getContents(null);
		boolean hasTransferableText = (contents != null)
				&& contents.isDataFlavorSupported(DataFlavor.stringFlavor);
		if (hasTransferableText)
		{
			try
			{
				result = (String) contents
						.getTransferData(DataFlavor.stringFlavor);
			} catch (UnsupportedFlavorException ex)
			{
				System.out.println(ex);
				ex.printStackTrace();
			} catch (IOException ex)
			{
				System.out.println(ex);
				ex.printStackTrace();
			}
		}
		return result;
	}

	
	
	public static void main(String[] args) throws Exception
	{
		System.out.println("\r\nclip: \r\n"+getClipboardContents());
		System.out.println("\r\nosinfo: \r\n"+LogUtil.toString(OsInfo.getOsInf()));
		// Running main really tries to end any process named notepad.exe.
		System.out.println(killProcess("notepad.exe"));
		System.out.println("mac: " + getMacAddress());
		// Prints the file path of the jar or class directory this class was loaded from.
		System.out.println(new File(SystemUtil.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()));
	}
}
