/*
 * Concrete keyboard that adds nothing to AbstractKeyboard's queue.
 */
package com.lzy.project.simulator.device.keyboard;

/**
 * 键盘<br>
 * 提供键盘解析功能<br>
 */
public class Keyboard extends AbstractKeyboard {

	public Keyboard(int base, int size) {
		super(base, size);
	}
}
