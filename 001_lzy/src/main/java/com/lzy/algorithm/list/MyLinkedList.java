/*
 * Keeps a singly linked chain of nodes with head and tail references and a size count. Every
 * public operation keeps the three consistent: head and tail are both null exactly when size is 0.
 * Calls by index walk from head through node(), so get, set, remove and a middle add take time
 * that grows with the index. add at the end links after tail directly. remove(Object) and contains
 * both go through indexOf, which compares with equal so null elements can be found.
 */
package com.lzy.algorithm.list;

/**
 * A singly linked list with head and tail references. Indexes run from 0 to size()-1; an index out
 * of range throws IndexOutOfBoundsException.
 */
public class MyLinkedList implements MyList {

	private static class Node {
		Object element;
		Node next;

		Node(Object element, Node next) {
			this.element = element;
			this.next = next;
		}
	}

	private Node head, tail;
	private int size = 0;

	public void add(Object element) {
		add(size, element);
	}

	public void add(int index, Object element) {
		if (index < 0 || index > size)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		// Index 0 also covers adding to an empty list, where tail must be set as well. So the next
		// branch only runs when size is at least 1.
		if (index == 0) {
			head = new Node(element, head);
			if (tail == null)
				tail = head;
		} else if (index == size) {
			// Reached only with size ≥ 1, because index 0 was handled first, so tail is not null
			// here.
			tail.next = new Node(element, null);
			tail = tail.next;
		} else {
			// node(index - 1) walks from head, so inserting in the middle costs one step per
			// position before it.
			Node previous = node(index - 1);
			previous.next = new Node(element, previous.next);
		}
		size++;
	}

	public boolean remove(Object element) {
		int index = indexOf(element);
		if (index < 0)
			return false;
		remove(index);
		return true;
	}

	public Object remove(int index) {
		checkIndex(index);
		Node removed;
		if (index == 0) {
			removed = head;
			head = head.next;
			// The only node was removed, so tail must be cleared too; otherwise the next add at
			// the end would link onto a detached node.
			if (head == null)
				tail = null;
		} else {
			Node previous = node(index - 1);
			removed = previous.next;
			previous.next = removed.next;
			// Removing the last node moves tail back to its predecessor. Without this,
			// add(element) would append after a node that is no longer in the chain.
			if (removed == tail)
				tail = previous;
		}
		size--;
		return removed.element;
	}

	public Object get(int index) {
		checkIndex(index);
		return node(index).element;
	}

	public Object set(int index, Object element) {
		checkIndex(index);
		Node node = node(index);
		Object old = node.element;
		node.element = element;
		return old;
	}

	public boolean contains(Object element) {
		return indexOf(element) >= 0;
	}

	public boolean isEmpty() {
		return size == 0;
	}

	public int indexOf(Object element) {
		int index = 0;
		for (Node node = head; node != null; node = node.next, index++) {
			if (equal(element, node.element))
				return index;
		}
		return -1;
	}

	public int lastIndexOf(Object element) {
		int last = -1, index = 0;
		// Scans the whole list and keeps the latest match. For x, y, x, z, x, last goes 0, 2, 4,
		// and 4 is returned.
		for (Node node = head; node != null; node = node.next, index++) {
			if (equal(element, node.element))
				last = index;
		}
		return last;
	}

	public void clear() {
		head = tail = null;
		size = 0;
	}

	public int size() {
		return size;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("[");
		for (Node node = head; node != null; node = node.next) {
			result.append(node.element);
			if (node.next != null)
				result.append(", ");
		}
		return result.append("]").toString();
	}

	private void checkIndex(int index) {
		if (index < 0 || index >= size)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
	}

	/**
	 * Assumes 0 ≤ index < size, which every caller checks first; the walk takes index steps from
	 * head.
	 */
	private Node node(int index) {
		Node node = head;
		for (int i = 0; i < index; i++)
			node = node.next;
		return node;
	}

	/**
	 * Null-safe equality: two nulls match, and a null never calls equals.
	 */
	private static boolean equal(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}
}
