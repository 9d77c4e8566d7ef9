/*
 * Prints each typed character to standard output on its own line, and ignores key press and
 * release events.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class MyKey implements KeyListener{

	//按键按下的时候调用，在keyTyped之前调用
	public void keyPressed(KeyEvent e) {

	}

	//按键松开的时候调用，在keyTyped之后调用
	public void keyReleased(KeyEvent e) {
	}
	
	//输出键入的字符
	public void keyTyped(KeyEvent e) {
		System.out.println(String.valueOf(e.getKeyChar()));
	}
	
}
