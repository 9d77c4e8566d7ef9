/*
 * Returns the largest int argument, starting from the first, so a call with no arguments throws.
 */
package com.lzy.project.application1.dict;

public class CommonFunc {
	
	public static int max(int ... args) { // 未指定长度参数
		int max = args[0];
		for (int i : args) {
			if (i > max) {
				max = i;
			}
		}
		return max;
	}
	
}
