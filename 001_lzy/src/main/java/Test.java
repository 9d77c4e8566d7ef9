/*
 * Shows a 300×200 centered window with a label at the top and a panel holding a button below it.
 * The panel carries a MyKey key listener, and clicking the button moves focus to the panel so the
 * listener receives keystrokes.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class Test extends JFrame {
	private JLabel label = null;
	private JPanel pane = null;
	public Test() {
		label = new JLabel("显示按下的键值（Char）",JLabel.CENTER);
		pane = new JPanel();
		KeyListener key = new MyKey();
		//监听事件
		pane.addKeyListener(key);
		JButton button = new JButton("使JPanel面板获得焦点");
		button.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent arg0) {
				pane.requestFocus();
			}
		});
		pane.add(button);
		
		// add without a constraint places the panel in the content pane's BorderLayout center.
		getContentPane().add(pane);
		getContentPane().add(label, BorderLayout.NORTH);
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setSize(300, 200);
		this.setLocationRelativeTo(null);
		this.setVisible(true);
	}
	
	public static void main(String[] args) {
		new Test();
	}
}
