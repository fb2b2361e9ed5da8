/*
 * Compresses a range of non-negative ints with Huffman codes into a byte array and restores it.
 * encode counts each value, builds codes with FastHuffmanCoding, and writes the value count and
 * alphabet size (32 bits each), a one-bit-per-value presence map, each present value's two-byte
 * code length and code bytes, then the packed codes. decode parses that header and turns the codes
 * into 256-entry lookup tables, chained for codes longer than 8 bits. It then decodes each value
 * with one table lookup per 8 bits of its code.
 */
package allaren.algorithms.advance.coding;

import java.util.Arrays;
import java.util.LinkedList;

public class HuffmanCoder {
	public static class FastHuffmanCoding {
		class FastHuffmanNode implements Comparable<FastHuffmanNode>{
			public FastHuffmanNode leftChild = null;
			public FastHuffmanNode rightChild = null;
			public int index = 0;
			public int weight = 0;
			
			public int compareTo(FastHuffmanNode o) {
				return weight - o.weight;
			}
		}
		
		/**
		 * Arrays of length 1 or 2 get fixed one-bit codes without looking at weights; otherwise
		 * zero-weight entries are dropped and keep null codes, sorted leaves sit in ol and merged
		 * nodes go to nl.
		 */
		String[] huffmanEncoding(int[] weights) {
			if(weights.length == 1) {
				return new String[] {"1"};
			} else if(weights.length == 2) {
				return new String[] {"0", "1"};
			}
			int count = 0;
			FastHuffmanNode[] nodes = new FastHuffmanNode[weights.length];
			for(int i=0; i<weights.length; i++) {
				if(weights[i] > 0) {
					FastHuffmanNode node = new FastHuffmanNode();
					node.index = i;
					node.weight = weights[i];
					nodes[count++] = node;
				}
			}
			Arrays.sort(nodes, 0, count);
			LinkedList<FastHuffmanNode> ol = new LinkedList<FastHuffmanNode>();
			for(int i=0; i<count; i++) {
				ol.addLast(nodes[i]);
			}
			LinkedList<FastHuffmanNode> nl = new LinkedList<FastHuffmanNode>();
			
			// n leaves need n - 1 merges; with a single nonzero weight no merge runs, root stays
			// null, and that value gets code "0".
			int iterTimes  = ol.size() - 1;
			FastHuffmanNode root = null;
			for(int i=0; i<iterTimes; i++) {
				FastHuffmanNode node0 = getAndDelFirstOne(ol, nl);
				FastHuffmanNode node1 = getAndDelFirstOne(ol, nl);
				root = new FastHuffmanNode();
				root.leftChild = node0;
				root.rightChild = node1;
				root.weight = node0.weight + node1.weight;
				// Each merged weight is at least the previous one, so nl stays sorted without
				// sorting.
				nl.addLast(root);
			}
			String[] ret = new String[weights.length];			
			if(root == null) {
				for(int i=0; i<weights.length; i++) { 
					if(weights[i] != 0) {
						ret[i] = "0";
					}
				}
				return ret;
			}
			walkThrough(root, ret, new StringBuilder());
			return ret;			
		}
		/**
		 * Each call removes at the end the one character its parent appended, and the length check
		 * skips this at the root, whose string is empty.
		 */
		void walkThrough(FastHuffmanNode node, String[] huffman, StringBuilder str) {
			if(node.leftChild != null) {
				str.append('0');
				walkThrough(node.leftChild, huffman, str);
				str.append('1');
				walkThrough(node.rightChild, huffman, str);
			}
			else{
				huffman[node.index] = str.toString();
			}
			if(str.length() > 0)
				str.deleteCharAt(str.length()-1);
		}
		FastHuffmanNode getAndDelFirstOne(LinkedList<FastHuffmanNode> l0, LinkedList<FastHuffmanNode> l1) {
			FastHuffmanNode ret = null;
			if(l0.size()>0) {
				if(l1.size() > 0) {
					// Strict < means ties are taken from the merged queue.
					if(l0.getFirst().weight < l1.getFirst().weight) {
						ret = l0.getFirst();
						l0.removeFirst();
						return ret;
					}
					ret = l1.getFirst();
					l1.removeFirst();
					return ret;
				}
				ret = l0.getFirst();
				l0.removeFirst();
				return ret;
			}
			ret = l1.getFirst();
			l1.removeFirst();
			return ret;			
		}	
	}
	
	public static byte[] encode(int[] data, int fIndex, int lIndex) {
		int max = -1;
		// lIndex is exclusive; the largest value sets the table size, so every value must be at
		// least 0.
		for(int i = fIndex; i < lIndex; i++) {
			if(data[i] > max) 
				max = data[i];
		}
		int[] times = new int[max + 1];
		for (int i = fIndex; i < lIndex; i++) {
			times[data[i]]++;
		}
		byte[][] huffmanCoder = new byte[times.length][];
		int[] huffmanCoderLen = new int[times.length];
		FastHuffmanCoding he = new FastHuffmanCoding();
		String[] huffmanString = he.huffmanEncoding(times);
		int codeLen = 0;
		int bitCount = 0;
		for (int i = 0; i < huffmanString.length; i++) {
			if(times[i] > 0) {
				huffmanCoderLen[i] = huffmanString[i].length();
				bitCount += times[i] * huffmanCoderLen[i];
				codeLen = huffmanCoderLen[i];
				int j = 0;
				// Each code string is split into 8-character chunks parsed as binary, and a
				// shorter last chunk holds its codeLen & 7 bits right-aligned, e.g. "1011001101"
				// becomes 10110011 and 1.
				if((codeLen & 7) == 0) {
					huffmanCoder[i] = new byte[(codeLen >> 3)];
				} else {
					huffmanCoder[i] = new byte[(codeLen >> 3) + 1];
				}
				while (codeLen >= 8) {
					huffmanCoder[i][j] = (byte) Integer.parseInt(
							huffmanString[i].substring(j * 8, j * 8 + 8), 2);
					codeLen -= 8;
					j++;
				}
				if (codeLen > 0) {
					huffmanCoder[i][j] = (byte) Integer.parseInt(
							huffmanString[i].substring(j * 8, j * 8 + codeLen),
							2);
				}
			}
		}
		// The two bytes beyond bitCount >> 3 leave room for a partial last byte and for the bits
		// decode reads past the last code while filling its 8-bit window.
		byte[] dataOut = new byte[(bitCount >> 3) + 2];
		int pos = 0;
		for (int i = fIndex; i < lIndex; i++) {
			int d = data[i];
			int j = 0;
			// Every chunk but the last is written as 8 bits; the last takes 8 bits when the length
			// is a multiple of 8, else only its remaining bits.
			while (j < huffmanCoder[d].length - 1) {
				pos = BitsReadWiter.writeInt(huffmanCoder[d][j] & 0xff,
						8, dataOut, pos);
				j++;
			}
			if((huffmanCoderLen[d] & 7) == 0) {
				pos = BitsReadWiter.writeInt(huffmanCoder[d][j] & 0xff,
						8, dataOut, pos);
			} else {
				pos = BitsReadWiter.writeInt(huffmanCoder[d][j] & 0xff,
					huffmanCoderLen[d] & 7, dataOut, pos);
			}
		}
		byte[] bitMap = new byte[(times.length >> 3) + 1];
		for (int i = 0; i < times.length; i++) {
			BitsReadWiter.writeInt(times[i] > 0 ? 1 : 0, 1, bitMap,
					i);
		}
		byte[] hMap = new byte[times.length * 32 + 4];
		int index = 0;
		for (int i = 0; i < times.length; i++) {
			if(times[i] > 0) {
				hMap[index++] = (byte) (huffmanCoderLen[i] & 0xff);
				hMap[index++] = (byte) (huffmanCoderLen[i] >> 8);
				for (int j = 0; j < huffmanCoder[i].length; j++) {
					hMap[index++] = huffmanCoder[i][j];
				}
			}
		}
		// The 8 header bytes plus the 2 spare data bytes give the +10.
		byte[] ret = new byte[(pos >> 3) + 10 + bitMap.length + index];
		
		// size of data
		int writePos = 0;
		// writeInt takes bit positions, so the byte offset writePos is shifted left by 3.
		BitsReadWiter.writeInt(lIndex - fIndex, 32, ret, 0);
		writePos += 4;		
		BitsReadWiter.writeInt(max + 1, 32, ret, writePos << 3);
		writePos += 4;		
		System.arraycopy(bitMap, 0, ret, writePos, bitMap.length);
		writePos += bitMap.length;
		System.arraycopy(hMap, 0, ret, writePos, index);
		writePos += index;	
		System.arraycopy(dataOut, 0, ret, writePos, (pos >> 3) + 2);
		return ret;		
	}

	public static int[] decode(byte[] data, int fIndex) {
		int pos = fIndex << 3;
		int dataNum = BitsReadWiter.readInt(data, 32, pos);
		pos += 32;
		int huffmanLen = BitsReadWiter.readInt(data, 32, pos);
		pos += 32;
		int[] ret = new int[dataNum];
		int index = fIndex + 8;
		int[] times = new int[huffmanLen];
		for (int i = 0; i < huffmanLen; i++) {
			times[i] = BitsReadWiter.readInt(data, 1, pos);
			pos++;
		}
		// Skips the same (length >> 3) + 1 bitmap bytes that encode reserved.
		index += (times.length >> 3) + 1;
		byte[][] huffmanCoder = new byte[huffmanLen][];
		int[] huffmanCoderLen = new int[huffmanLen];
		for (int i = 0; i < huffmanLen; i++) {
			if(times[i] > 0) {
				huffmanCoderLen[i] = data[index++] & 0xff;
				huffmanCoderLen[i] += (data[index++] & 0xff) << 8;			
				huffmanCoder[i] = new byte[((huffmanCoderLen[i] & 7) == 0)? huffmanCoderLen[i] >>3 : (huffmanCoderLen[i] >>3) +1];
				for (int j = 0; j < huffmanCoder[i].length; j++) {
					huffmanCoder[i][j] = data[index++];
				}
			}
		}
		
		class HuffmanDecodingNode {
			public int Number;
			public int HuffmanLen;
			public HuffmanDecodingNode[] Next = null;
		}

		HuffmanDecodingNode[] huffmanDecoder = new HuffmanDecodingNode[256];
		HuffmanDecodingNode[] currentTable = null;
		int first;
		int last;
		int codeLen = 0;
		// Codes longer than 8 bits walk their leading full bytes through chained sub-tables; the
		// last 1 to 8 bits are left-aligned and every entry sharing them points to one node, e.g.
		// code 101 fills entries 160 to 191.
		for (int i = 0; i < huffmanLen; i++) {
			if(times[i] > 0) {
				codeLen = huffmanCoderLen[i];
				int j = 0;
				currentTable = huffmanDecoder;
				for (;;) {
					if (codeLen <= 8) {
						break;
					}
					first = huffmanCoder[i][j] & 0xff;
					if (currentTable[first] == null) {
						currentTable[first] = new HuffmanDecodingNode();
						currentTable[first].HuffmanLen = 8;
						currentTable[first].Next = new HuffmanDecodingNode[256];
					}
					currentTable = currentTable[first].Next;
					j++;
					codeLen -= 8;
				}
				first = huffmanCoder[i][j] & 0xff;
				first <<= (8 - codeLen);
				last = first + (1 << (8 - codeLen));
				if (currentTable[first] == null) {
					currentTable[first] = new HuffmanDecodingNode();
					currentTable[first].Number = i;
					currentTable[first].HuffmanLen = huffmanCoderLen[i];
				}
				for (int k = first + 1; k < last; k++) {
					currentTable[k] = currentTable[first];
				}
			}
		}

		pos = index << 3;
		int d;
		int preData = 0;
		int preDataLen = 0;
		int temp;
		int dataReadLen = 8;
		// preData holds the preDataLen bits read past the previous code; topping them up with 8 -
		// preDataLen new bits gives the 8-bit index d into the root table.
		for (int i = 0; i < dataNum; i++) {
			dataReadLen = (8 - preDataLen);
			temp = BitsReadWiter.readInt(data, dataReadLen, pos);
			pos += dataReadLen;
			d = (preData << dataReadLen);
			d += temp;
			currentTable = huffmanDecoder;
			// A node with Next covers a full byte of the code, so the next 8 bits index its
			// sub-table.
			while (currentTable[d].Next != null) {
				currentTable = currentTable[d].Next;
				d = BitsReadWiter.readInt(data, 8, pos);
				pos += 8;
			}
			ret[i] = currentTable[d].Number;
			
			// The leaf used its last HuffmanLen & 7 bits of d (8 when that is 0); the rest of d
			// starts the next code, so a 3-bit code leaves 5 bits in preData.
			preDataLen = 8 - ((currentTable[d].HuffmanLen & 7) == 0?8:(currentTable[d].HuffmanLen & 7));
			preData = d & ((1 << preDataLen) - 1);
		}
		
		return ret;
	}
	
}
