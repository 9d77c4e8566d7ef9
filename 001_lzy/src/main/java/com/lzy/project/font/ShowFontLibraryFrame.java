/*
 * Lets the user pick a font file, enter glyph size and display resolution, and view the file's
 * glyphs in a FontPanel. Open records a newly chosen path and marks the settings as changed. Show
 * acts only when that mark is set: it reads the four fields, loads the file into the shared
 * fontRam through Common, and passes buffer and geometry to the panel, which redraws from the
 * buffer's start. Editing the size or resolution fields alone does not redraw until a different
 * file is chosen.
 */
package com.lzy.project.font;

import com.lzy.util.Common;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ShowFontLibraryFrame extends JFrame
{
	// -------- 页面参数 --------
	public static final int WIDTH = 400;
	public static final int HEIGHT = 300;
	
	// -------- 字体显示面板 --------
	private FontPanel fontShowPanel;
	
	// -------- 字库文件选择器 --------
	private JFileChooser fileChooser = new JFileChooser();
	private String openDir = ".";
	private String openFileName = "";
	private JLabel fontLabel = new JLabel("字库：");
	private JTextField fontField = new JTextField(20);
	private JButton openButton = new JButton("打开");
	
	
	// -------- 字体大小设置 --------
	private int fontWidth = 16;				// bit为单位
	private JLabel fontWidthLabel = new JLabel("字宽：");
	private JTextField fontWidthField = new JTextField(Integer.toString(fontWidth), 5);
	private int fontHeight = 16;			// bit为单位
	private JLabel fontHeightLabel = new JLabel("字高：");
	private JTextField fontHeightField = new JTextField(Integer.toString(fontHeight), 5);
	public static final int FONT_RAM_SIZE = 307200;
	/**
	 * The same array is handed to the panel, so loading a file into it fills what the panel draws.
	 */
	private byte[] fontRam = new byte[FONT_RAM_SIZE];			// 字显存空间
	
	// -------- 分辨率设置 --------
	private int resolutionX = 640;			// pixel为单位
	private JLabel resolutionXLabel = new JLabel("分辨率X：");
	private JTextField resolutionXField = new JTextField(Integer.toString(resolutionX), 5);
	private int resolutionY = 480;			// pixel为单位
	private JLabel resolutionYLabel = new JLabel("分辨率Y：");
	private JTextField resolutionYField = new JTextField(Integer.toString(resolutionY), 5);
	
	// -------- 显示配置修改标识位 --------
	private boolean isChanged = false;
	
	// -------- 显示按钮 --------
    private JButton showButton = new JButton("显示");
	
	public ShowFontLibraryFrame()
	{
		setTitle("字库显示");
		setSize(WIDTH, HEIGHT);	
		
		// 定义字显面板，并赋予默认参数
		fontShowPanel = new FontPanel(fontRam, fontWidth, fontHeight,
				resolutionX, resolutionY);
		
		// -------- 定义南部控制面板 --------
		JPanel southPanel = new JPanel(new GridLayout(0, 1));
		
		// 字库文件选择器面板
		JPanel fileChooserPanel = new JPanel();
		fileChooserPanel.add(fontLabel);
		fileChooserPanel.add(fontField);
		fileChooserPanel.add(openButton);
		// 设置响应事件
		openButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				fileChooser.setCurrentDirectory(new File(openDir));
				int result = fileChooser.showOpenDialog(ShowFontLibraryFrame.this);
				if (result == JFileChooser.APPROVE_OPTION)
				{
					File file = fileChooser.getSelectedFile();
					String name = file.getPath();
					// Full paths are compared, so the first choice always differs from the initial
					// empty name.
					if (!openFileName.equals(name))
					{
						// 标志着文件名称发生变化
						openFileName = file.getPath();
						openDir = file.getParent();
						fontField.setText(openFileName);
						isChanged = true;
					}
					else
					{
						isChanged = false;
					}
				}
			}
		});
		
		// 字体大小设置面板
		JPanel fontSetPanel = new JPanel();
		fontSetPanel.add(fontWidthLabel);
		fontSetPanel.add(fontWidthField);
		fontSetPanel.add(fontHeightLabel);
		fontSetPanel.add(fontHeightField);
		
		// 分辨率设置面板
		JPanel resolutionSetPanel = new JPanel();
		resolutionSetPanel.add(resolutionXLabel);
		resolutionSetPanel.add(resolutionXField);
		resolutionSetPanel.add(resolutionYLabel);
		resolutionSetPanel.add(resolutionYField);
		
		// -------- 添加南面板配置组件 --------
		southPanel.add(fileChooserPanel);
		southPanel.add(fontSetPanel);
		southPanel.add(resolutionSetPanel);
		southPanel.add(showButton);
		
		// -------- 显示按钮相应 --------
		showButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isChanged)
				{
					// 若所需显示的文件修改变动
					fontWidth = Integer.valueOf(fontWidthField.getText());
					fontHeight = Integer.valueOf(fontHeightField.getText());
					resolutionX = Integer.valueOf(resolutionXField.getText());
					resolutionY = Integer.valueOf(resolutionYField.getText());
					Common.fillByteArrayWithFile(openFileName, fontRam, 0, 0);
					fontShowPanel.set(fontRam, fontWidth, fontHeight, 
							resolutionX, resolutionY);
					fontShowPanel.repaint();
					isChanged = false;
					repaint();
				}
			}
		});
		
		// -------- 添加显示面板和控制面板 --------
		add(fontShowPanel, BorderLayout.CENTER);
		add(southPanel, BorderLayout.SOUTH);
		
		// pack() sizes the frame to its children's preferred sizes, so the panel's resolution, not
		// WIDTH and HEIGHT, sets the window size.
		pack();
	}
	
	   public static void main(final String[] args)
	   {
	      EventQueue.invokeLater(new Runnable()
	         {
	            public void run()
	            {
	               ShowFontLibraryFrame demo = new ShowFontLibraryFrame();
	               demo.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	               demo.setVisible(true);
	            }
	         });
	   }
}
