/*
 * Swing front end for an AssemblerForCoe. Open picks a source file and passes its path to
 * setInFile, assemble calls run, and save picks an output path, passes it to setOutFile and calls
 * save. The three handlers share one file chooser, one assembler, the last used directory, and the
 * source path that gates assembling, so a file must be opened before assembling.
 */
package com.lzy.assemble;

import java.awt.BorderLayout;
import java.awt.EventQueue;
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

@SuppressWarnings("serial")
public class AssemblerForCoeFrame extends JFrame {

	public AssemblerForCoeFrame() {
		setTitle("汇编器");
		// WIDTH and HEIGHT resolve to this class's own 400 and 300, which hide the same-named
		// ImageObserver constants that JFrame inherits.
		setSize(WIDTH, HEIGHT);

		JPanel filePanel = new JPanel();
		filePanel.add(fileLabel);
		filePanel.add(fileField);
		filePanel.add(openButton);
		/* 增加打开文件事件 */
		openButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// openDir starts at "." and is updated by both open and save, so each dialog opens
				// in the folder of the last file chosen in either one.
				fileChooser.setCurrentDirectory(new File(openDir));
				int result = fileChooser.showOpenDialog(AssemblerForCoeFrame.this);
				if (result == JFileChooser.APPROVE_OPTION) {

					File file = fileChooser.getSelectedFile();
					openFileName = file.getPath();
					openDir = file.getParent();

					fileField.setText(openFileName);
					// The path is kept both here and in openFileName. The assemble handler checks
					// openFileName before calling run.
					assembler.setInFile(openFileName);
				}

			}
		});

		JPanel runPanel = new JPanel();
		runPanel.add(runButton);
		runPanel.add(saveButton);
		/* 增加汇编事件 */
		runButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (openFileName == null || openFileName.equals("")) {
					JOptionPane.showMessageDialog(null, "请先选择源文件！");
					return;
				}

				// Only IllegalArgumentException from run is caught. On it, the message is shown
				// and the return skips the Success dialog, while any other runtime exception
				// propagates to the event thread.
				try {
					assembler.run();
				} catch (IllegalArgumentException ex) {
					// 汇编错误：显示行号和该行
					JOptionPane.showMessageDialog(null, ex.getMessage());
					return;
				}
				JOptionPane.showMessageDialog(null, "Success!");
			}

		});
		/* 增加保存事件 */
		saveButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				fileChooser.setCurrentDirectory(new File(openDir));
				// Setting an empty-path File clears the selection, so the file picked in the open
				// dialog is not offered as the save name.
				fileChooser.setSelectedFile(new File(""));
				int result = fileChooser.showSaveDialog(AssemblerForCoeFrame.this);
				if (result == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					saveFileName = file.getPath();
					openDir = file.getParent();

					// The field now shows the save path, but openFileName still holds the source
					// path, so a later assemble click still passes its check.
					fileField.setText(saveFileName);
					assembler.setOutFile(saveFileName);
					assembler.save();
					JOptionPane.showMessageDialog(null, "Success!");
				}
			}

		});

		add(filePanel, BorderLayout.CENTER);
		add(runPanel, BorderLayout.SOUTH);
		pack();
	}

	public static void main(String[] args) {
		// invokeLater builds and shows the frame on the Swing event dispatch thread.
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				AssemblerForCoeFrame demo = new AssemblerForCoeFrame();
				demo.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				demo.setVisible(true);
			}
		});
	}

	public static final int WIDTH = 400;
	public static final int HEIGHT = 300;

	private JFileChooser fileChooser = new JFileChooser();
	private String openDir = ".";
	private String openFileName = "";
	private String saveFileName = "";

	private JLabel fileLabel = new JLabel("源文件：");
	private JTextField fileField = new JTextField(20);
	private JButton openButton = new JButton("打开");
	private JButton runButton = new JButton("汇编");
	private JButton saveButton = new JButton("保存");

	/**
	 * A single assembler serves all three handlers, so the input path set on open and the output
	 * path set on save persist across clicks.
	 */
	private AssemblerForCoe assembler = new AssemblerForCoe();

}
