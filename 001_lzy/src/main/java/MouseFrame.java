/*
 * Opens a 300×200 window whose content pane carries a MyKey key listener. The button and the
 * window focus listener both hand keyboard focus back to the content pane, because key listeners
 * only receive events on the focused component.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;

class MouseFrame extends JFrame
{

	@SuppressWarnings("serial")
	public MouseFrame()
	{
		setTitle("MouseTest");
		setSize( DEFAULT_WIDTH, DEFAULT_HEIGHT );

		// 创建一个按钮
		JButton button = new JButton("focus");
		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				getContentPane().requestFocus();
			}
		});
		// 放入窗体的面板
		getContentPane().add(button);

		getContentPane().addKeyListener(new MyKey());

		addWindowFocusListener(new WindowAdapter()
		{
			public void windowGainedFocus(WindowEvent e)
			{
				// Requesting focus again each time the window is activated sends typed keys to the
				// pane's listener rather than to the button.
				getContentPane().requestFocusInWindow();
			}
		});
	}
	
	public static void main(String[] args)
	{
		MouseFrame frame = new MouseFrame();
		frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
		frame.setVisible(true);
	}

	public static final int DEFAULT_WIDTH = 300;
	public static final int DEFAULT_HEIGHT = 200;
}
