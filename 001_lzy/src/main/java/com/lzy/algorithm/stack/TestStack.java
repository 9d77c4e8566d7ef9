/*
 * Pushes four names onto a MyStack, printing it after the first, second and fourth push, then pops
 * and prints three values. The output comes from MyStack's push, pop and toString.
 */
package com.lzy.algorithm.stack;

public class TestStack {
	public static void main(String[] args) {
		MyStack stack = new MyStack();

		stack.push("Tom");
		System.out.println("(1) " + stack);

		stack.push("John");
		System.out.println("(8) " + stack);

		stack.push("George");
		stack.push("Michael");
		System.out.println("(9) " + stack);

		System.out.println("(10) " + stack.pop());
		System.out.println("(11) " + stack.pop());
		System.out.println("(12) " + stack.pop());
	}
}
