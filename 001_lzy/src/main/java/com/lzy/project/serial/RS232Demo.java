/*
 * Shows a small Swing window with a port-name field, prefilled with COM6, and a connect button;
 * clicking it uppercases and trims the field and passes the name to ThreadRS232.start. The
 * ThreadRS232 is created once in the constructor, so every click goes to that same object, and
 * closing the window ends the whole JVM.
 */
package com.lzy.project.serial;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

public class RS232Demo extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;
	private ThreadRS232 rs232;
	JTextField comField;
	Container contentPane = this.getContentPane();

	public static void main(String[] args) {
		RS232Demo demo = new RS232Demo();
		demo.setVisible(true);
	}

	public RS232Demo() {
		setTitle("RS232 by ABC");
		setSize(600, 400);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		rs232 = new ThreadRS232("initial.sys", "root");
		contentPane.setLayout(new FlowLayout());
		comField = new JTextField(10);
		comField.setText("COM6");
		contentPane.add(comField);
		JButton button = new JButton("连接");
		// The action command must match the "connect" test in actionPerformed, or clicks do
		// nothing.
		button.setActionCommand("connect");
		button.setPreferredSize(new Dimension(70, 20));
		button.addActionListener(this);
		contentPane.add(button);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		String com = comField.getText().toUpperCase().trim();
		if (command.equals("connect")) {
			rs232.start(com);
		}

	}

}
