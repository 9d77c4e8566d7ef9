package com.lzy.algorithm.stack;

import com.lzy.algorithm.list.MyLinkedList;

/**
 * A stack on a linked list; toString shows the contents from bottom to top.
 */
public class MyStack {
	private MyLinkedList list = new MyLinkedList();

	/** Push a new element onto the top of the stack */
	public void push(Object element) {
		list.add(element);
	}

	/** Remove and return the top of the stack */
	public Object pop() {
		return list.remove(list.size() - 1);
	}

	@Override
	public String toString() {
		return list.toString();
	}
}
