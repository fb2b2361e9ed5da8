/*
 * Exercises DLinkList's inserts at either end and around a node, along with removal, the queue
 * operations and count. After each stage it checks that the list reads the same forward through
 * next as backward through pre.
 */
package allaren.algorithms.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class DLinkListTest {

	static DLinkListNode node(int data) {
		DLinkListNode node = new DLinkListNode();
		node.data = data;
		return node;
	}

	static String contents(DLinkList list) {
		StringBuilder forward = new StringBuilder();
		for (DLinkListNode p = list.head; p != null; p = p.next) {
			forward.append(p.data);
		}
		StringBuilder backward = new StringBuilder();
		for (DLinkListNode p = list.tail; p != null; p = p.pre) {
			backward.append(p.data);
		}
		// Comparing both walks catches a broken next or pre link that one direction alone would
		// miss.
		assertEquals(forward.toString(), backward.reverse().toString());
		return forward.toString();
	}

	@Test
	public void insertsRemovesAndQueues() {
		DLinkList list = new DLinkList();
		DLinkListNode two = node(2);
		DLinkListNode four = node(4);
		list.insertEnd(two);
		list.insertEnd(four);
		list.insertBeginning(node(1));
		list.insertAfter(two, node(3));
		list.insertBefore(two, node(9));
		list.insertAfter(four, node(5));
		// Tracing the inserts gives 24, then 124, 1234, 19234 and finally 192345.
		assertEquals("192345", contents(list));
		assertEquals(6, list.count());

		list.remove(two);
		list.remove(list.tail);
		assertEquals("1934", contents(list));

		list.enqueue(node(7));
		// enqueue adds at the tail and dequeue takes from the head, so 1 and then 9 come out.
		assertEquals(1, list.dequeue().data);
		assertEquals(9, list.dequeue().data);
		assertEquals("347", contents(list));
		assertEquals(3, list.count());

		list.dequeue();
		list.dequeue();
		assertSame(list.head, list.dequeue());
		assertNull(list.dequeue());
		assertEquals(0, list.count());
	}

	@Test
	public void mainRunsToTheEnd() {
		DLinkList.main(new String[0]);
	}
}
