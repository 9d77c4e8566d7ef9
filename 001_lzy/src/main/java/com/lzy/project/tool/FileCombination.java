/*
 * Window for joining files byte for byte into one output file. Each row has a read-only path field
 * and an open button whose FileOpenAction records the chosen path in fileMap under the row's
 * number. The save button then asks for an output file and copies each recorded file into it in
 * ascending row number, whatever order they were picked in. Rows with no file picked are left out.
 */
package com.lzy.project.tool;

import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * 图形文件组合工具
 *
 */
public class FileCombination extends JFrame{
	
	public static final int WIDTH = 400;
	public static final int HEIGHT = 300;
	
	// 存放选中的文件
	private Map<Integer, String> fileMap = new TreeMap<Integer, String>();
	// 文件面板的编号计数
	private int count = 0;
	
	// 文件选择对话框
	private JFileChooser fileChooser = new JFileChooser();
	
	
	public FileCombination() {
		
		setTitle("文件合并");
		setSize(WIDTH, HEIGHT);
		setLayout(new GridLayout(0, 1));
		
		add(makePanel("文件：", count++));
		add(makePanel("文件：", count++));
		
		// 组合并保存文件
		JButton saveButton = new JButton("保存");
		saveButton.addActionListener(new ActionListener() {
			
			// 保存路径
			private String dirpath = ".";
			
			public void actionPerformed(ActionEvent e) {
				
				if (fileMap.isEmpty()) {
					
					JOptionPane.showMessageDialog(null, "请选择源文件！");
					return;
				}
				
				// 设置对话框当前目录
				fileChooser.setCurrentDirectory(new File(dirpath));
				
				// 打开保存文件对话框，如果选择文件，返回赋值为APPROVE_OPTION
				int result = fileChooser.showSaveDialog(FileCombination.this);
				if (result == JFileChooser.APPROVE_OPTION) {
					
					File f = fileChooser.getSelectedFile();
					String filename = f.getPath();
					dirpath = f.getParent();
					
					// 开始组合保存
					try (FileOutputStream outBin = new FileOutputStream(filename)) {
						
						// 读取所有待组合文件
						Set<Map.Entry<Integer, String>> fileSet = fileMap.entrySet();
						for (Map.Entry<Integer, String> entry : fileSet) {
							
							// Each input is closed after it is copied. An exception here ends the
							// whole save and goes to the catches below.
							try (FileInputStream inBin = new FileInputStream(entry.getValue())) {
								
								byte[] b = new byte[1024];
								int num = 0;
								
								while ((num = inBin.read(b)) >= 0) {
									
									// Only the num bytes actually read are written, so a short
									// final chunk adds no stale bytes.
									outBin.write(b, 0, num);
								}
							}
						}
						
						// Closing before the message means Success! appears only after the output
						// file has closed without error. The later automatic close has no effect.
						outBin.close();
						JOptionPane.showMessageDialog(null, "Success!");
						
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
						JOptionPane.showMessageDialog(null, "Failed! " + e1.getMessage());
					} catch (IOException e1) {
						e1.printStackTrace();
						JOptionPane.showMessageDialog(null, "Failed! " + e1.getMessage());
					}
				}
			}
		});
		add(saveButton);

		pack();
	}

	
	/**
	 * 每次为文件路径和打开按钮生成工作面板
	 * @return
	 */
	private JPanel makePanel(String name, int num) {
		
		JPanel panel = new JPanel();
		
		JLabel label = new JLabel(name);
		JTextField field = new JTextField(20);
		// The field is not editable, so the path shown is the one the dialog picked.
		field.setEditable(false);

		@SuppressWarnings("serial")
		final Action fileChooserAction = new FileOpenAction("打开", field, num);
		JButton button = new JButton(fileChooserAction);
		panel.add(label);
		panel.add(field);
		panel.add(button);
		return panel;
	}
	
	
	/**
	 * 文件打开操作
	 *
	 */
	@SuppressWarnings("serial")
	class FileOpenAction extends AbstractAction {
		
		// 构造函数使用创建时确定的信息绑定到Action对象
		public FileOpenAction(String name, JTextField filenameField, int num) {
			
			// Values stored with putValue live on this action, so each row keeps its own field,
			// row number and last directory while the JFileChooser is shared.
			putValue(Action.NAME, name);
			putValue("filenameField", filenameField);
			putValue("dirpath", ".");
			putValue("num", num);
		}

		/**
		 * 按下打开按钮后调用
		 */
		public void actionPerformed(ActionEvent e) {
			
			// 根据与按钮绑定的不同对象来获得该按钮对应的文件路径文本域
			// 设置对话框当前目录
			String dirpath = (String) getValue("dirpath");
			JTextField field = (JTextField) getValue("filenameField");
			int num = (Integer) getValue("num");
			fileChooser.setCurrentDirectory(new File(dirpath));
			
			// 打开打开文件对话框，如果选择文件，返回赋值为APPROVE_OPTION
			int result = fileChooser.showOpenDialog(FileCombination.this);
			if (result == JFileChooser.APPROVE_OPTION) {
				
				File f = fileChooser.getSelectedFile();
				// 保存已经打开的目录，使下次打开时保持为上次的目录
				putValue("dirpath", f.getParent());
				String filename = f.getPath();
				field.setText(filename);
				
				fileMap.put(num, filename);
			}
			
			// The map is printed to standard output after every click, even when the dialog was
			// cancelled.
			Set<Map.Entry<Integer, String>> set = fileMap.entrySet();
			for (Map.Entry<Integer, String> entry : set) {
				
				System.out.println(entry.getKey() + "\t" + entry.getValue());
			}
			System.out.println();
		}
	}
	
	
	public static void main(String[] args) {
		
		EventQueue.invokeLater(new Runnable() {
			
			public void run() {
				
				FileCombination demo = new FileCombination();
				demo.setDefaultCloseOperation(EXIT_ON_CLOSE);
				demo.setVisible(true);
			}
		});
	}
}
