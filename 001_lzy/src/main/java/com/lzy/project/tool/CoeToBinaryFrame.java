/*
 * Window that lets the user pick a .coe file and then a destination, and hands both paths to
 * Common.coeToBinary. The open button stores the chosen path in openFileName and shows it in the
 * text field. The convert button asks where to save and passes openFileName and that path on. Both
 * buttons share one JFileChooser, and each remembers its own last directory in openDir or saveDir.
 */
package com.lzy.project.tool;

import com.lzy.util.Common;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * 选择coe文件进行转换，并可选择保存路径的窗口
 *
 */
public class CoeToBinaryFrame extends JFrame {
	
	public static final int WIDTH = 400;
	public static final int HEIGHT = 300;
	
	// 文件选择对话框
	private JFileChooser fileChooser = new JFileChooser();
	
	// 打开的coe文件
	private String openDir = ".";
	private String openFileName = "";
	// 保存的bin文件
	private String saveDir = ".";
	private String saveFileName = "";
	
	private JLabel coeLabel = new JLabel("coe：");
	private JTextField coeField = new JTextField(20);
	private JButton openButton = new JButton("打开");
	private JButton convertButton = new JButton("转换");
	
	
	public CoeToBinaryFrame() {
		
		setTitle("coe转bin");
		// pack() at the end of the constructor resizes the frame to fit its panel, which replaces
		// this size.
		setSize(WIDTH, HEIGHT);
		
		// 打开按钮
		openButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				// 设置对话框当前目录
				fileChooser.setCurrentDirectory(new File(openDir));
				
				// 设置过滤器
				FileNameExtensionFilter filter = 
						new FileNameExtensionFilter("COE files", "coe");
				// The chooser is shared with the convert button, so its directory and filter are
				// set again on every click.
				fileChooser.setFileFilter(filter);
				
				// 打开打开文件对话框，如果选择文件，返回赋值为APPROVE_OPTION
				int result = fileChooser.showOpenDialog(CoeToBinaryFrame.this);
				if (result == JFileChooser.APPROVE_OPTION) {
					
					File file = fileChooser.getSelectedFile();
					openFileName = file.getPath();
					// Keeping the parent directory makes the next open dialog start where this one
					// ended.
					openDir = file.getParent();
					coeField.setText(openFileName);
				}
			}
		});
		
		// 转换按钮
		convertButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				
				// 设置对话框当前目录
				fileChooser.setCurrentDirectory(new File(saveDir));
				
				// 设置过滤器
				FileNameExtensionFilter filter = 
						new FileNameExtensionFilter("Bin files", "bin");
				fileChooser.setFileFilter(filter);
				// 清空默认保存文件
				fileChooser.setSelectedFile(new File(""));
				
				// 打开保存文件对话框，如果选择文件，返回赋值为APPROVE_OPTION
				int result = fileChooser.showSaveDialog(CoeToBinaryFrame.this);
				if (result == JFileChooser.APPROVE_OPTION) {
					
					File file = fileChooser.getSelectedFile();
					saveFileName = file.getPath();
					saveDir = file.getParent();
					
					// The success message follows once coeToBinary returns. A cancelled save
					// dialog converts nothing.
					Common.coeToBinary(openFileName, saveFileName);
					JOptionPane.showMessageDialog(null, "Success!");
				}
			}
		});
		
		JPanel coePanel = new JPanel(new FlowLayout());
		coePanel.add(coeLabel);
		coePanel.add(coeField);
		coePanel.add(openButton);
		coePanel.add(convertButton);
		add(coePanel, BorderLayout.CENTER);
		pack();
	}
	
	
	public static void main(String[] args) {
		
		// The frame is built and shown on the event dispatch thread, as Swing components require.
		EventQueue.invokeLater(new Runnable() {
			
			public void run() {
				
				CoeToBinaryFrame demo = new CoeToBinaryFrame();
				demo.setDefaultCloseOperation(EXIT_ON_CLOSE);
				demo.setVisible(true);
			}
		});
	}
}
