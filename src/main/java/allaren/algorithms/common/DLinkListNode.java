/*
 * Node of DLinkList: an int value plus links to both neighbours.
 */
package allaren.algorithms.common;

class DLinkListNode {
	DLinkListNode pre;
	DLinkListNode next;
	int data;
}
