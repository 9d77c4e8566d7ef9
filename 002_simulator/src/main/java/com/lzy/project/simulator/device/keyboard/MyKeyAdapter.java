/*
 * Turns each typed character into a queue entry on its keyboard and ignores press and release
 * events.
 */
package com.lzy.project.simulator.device.keyboard;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * 键盘适配器<br>
 * 捕获键盘事件，监听并提供键盘事件中的字符<br>
 */
public class MyKeyAdapter implements KeyListener{
	
	private AbstractKeyboard keyboard;
	public MyKeyAdapter(AbstractKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		int c = e.getKeyChar();
        // Keeps only the low 8 bits, so 'A' (65) is stored as 0x80000041, which is never 0, the
        // value read returns for an empty queue.
        c &= 0xff;
        //最高位置1表示数据有效
        keyboard.write(keyboard.getBaseAddr(), c|0x80000000);
	}
	@Override
	public void keyPressed(KeyEvent e) {}
	@Override
	public void keyReleased(KeyEvent e) {}

}
