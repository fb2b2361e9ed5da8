/*
 * Keeps a doubly linked chain of DLinkListNode objects between head and tail. Every insert and
 * remove patches the neighbours' pre and next links, and moves head or tail when the node sits at
 * an end. enqueue appends at the tail and dequeue takes from the head, so the list also works as a
 * FIFO queue.
 */
package allaren.algorithms.common;

public class DLinkList {
	DLinkListNode head;
	DLinkListNode tail;

	/**
	 * newNode's links are set before node.next is overwritten, because newNode.next copies it; a
	 * null node.next means node was the tail.
	 */
	public void insertAfter(DLinkListNode node, DLinkListNode newNode) {
		newNode.pre = node;
		newNode.next = node.next;
		if (node.next == null)
			tail = newNode;
		else
			node.next.pre = newNode;
        node.next = newNode;
	}

	public void insertBefore(DLinkListNode node, DLinkListNode newNode) {
		newNode.pre = node.pre;
		newNode.next = node;
		if (node.pre == null)
			head = newNode;
		else
			node.pre.next = newNode;
        node.pre = newNode;
	}

	public void insertBeginning(DLinkListNode newNode) {
		if (head == null) {
			head = newNode;
			tail = newNode;
			newNode.pre = null;
			newNode.next = null;
		} else {
			insertBefore(head, newNode);
		}
	}

	public void insertEnd(DLinkListNode newNode) {
		if (tail == null) {
			// A null tail means the list is empty, and insertBeginning then sets both ends.
			insertBeginning(newNode);
		} else {
			insertAfter(tail, newNode);
       }
	}

	public DLinkListNode dequeue() {
		DLinkListNode ret = head;
		if (head != null)
			remove(ret);
		return ret;
	}

	public void enqueue(DLinkListNode node) {
		insertEnd(node);
	}

	/**
	 * The removed node keeps its own pre and next values; only its neighbours, or head and tail,
	 * change.
	 */
	public void remove(DLinkListNode node) {
		if (node.pre == null)
			head = node.next;
		else
			node.pre.next = node.next;
		if (node.next == null)
			tail = node.pre;
		else
			node.next.pre = node.pre;
	}
	
	 public int count() {
		 int ret = 0;
		 for (DLinkListNode p = head; p != null; p = p.next) ret++;
		 return ret;
	 }

	// debug
	public static void main(String[] args) {
		int size = 0;
		// Sizes read 1 to 4 after the appends, then 3, 2, 1 and 0 as the tail, the head and the
		// rest are removed.
		DLinkList dl = new DLinkList();
		DLinkListNode n1 = new DLinkListNode();
		n1.data = 1;
		dl.insertEnd(n1);
		size = dl.count();
		DLinkListNode n2 = new DLinkListNode();
		n2.data = 2;
		dl.insertEnd(n2);
		size = dl.count();
		DLinkListNode n3 = new DLinkListNode();
		n3.data = 3;
		dl.insertEnd(n3);
		size = dl.count();
		DLinkListNode n4 = new DLinkListNode();
		n4.data = 4;
		dl.insertEnd(n4);
		size = dl.count();
		dl.remove(n4);
		size = dl.count();
		dl.remove(n1);
		size = dl.count();
		dl.remove(n2);
		size = dl.count();
		dl.remove(n3);
		size = dl.count();
		dl.remove(n1);
		dl.remove(n2);
		dl.remove(n3);
		dl.remove(n4);
	}

}
