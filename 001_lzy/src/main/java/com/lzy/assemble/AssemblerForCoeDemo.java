/*
 * Creates an AssemblerForStandCoe and calls its run method once.
 */
package com.lzy.assemble;

public class AssemblerForCoeDemo {
	public static void main(String[] args) {
		AssemblerForStandCoe demo = new AssemblerForStandCoe();
		demo.run();
	}
}
