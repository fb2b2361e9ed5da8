/*
 * Holds a zero-filled ten-byte array that JsonUtil.main prints as JSON.
 */
package allaren.algorithms.util;

class ByteHolder
{
	byte[] bytes = new byte[10];
}
