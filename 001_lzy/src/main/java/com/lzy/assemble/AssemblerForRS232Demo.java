/*
 * Creates an AssemblerForRS232 and calls its run method once.
 */
package com.lzy.assemble;

public class AssemblerForRS232Demo {
	public static void main(String[] args) {
		AssemblerForRS232 demo = new AssemblerForRS232();
		demo.run();
	}
}
