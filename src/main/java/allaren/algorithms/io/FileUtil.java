package allaren.algorithms.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File and stream utility class.
 */
public class FileUtil
{
	/**
	 * read the whole stream as a string in the platform's default charset
	 */
	public static String readString(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int len; (len = in.read(buffer)) > 0;)
		{
			out.write(buffer, 0, len);
		}
		return out.toString();
	}
}
