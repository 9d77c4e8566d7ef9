/*
 * Exercises MyLinkedList through the MyList interface, printing the list after each add or remove.
 * What is printed comes from MyLinkedList's toString.
 */
package com.lzy.algorithm.list;

public class TestList {
	public static void main(String[] args) {
		MyList list = new MyLinkedList();
		list.add("America");
		System.out.println("(1) " + list);

		list.add(0, "Canada");
		System.out.println("(2) " + list);

		list.add("Russia");
		System.out.println("(3) " + list);

		list.remove("Russia");
		System.out.println("(4) " + list);

		list.remove(0);
		System.out.println("(5) " + list);
	}
}
