/*
 * Shows a font file as a 640x400 page of 8x16 glyphs and exports what was drawn. Open loads the
 * chosen file into the panel's vRam through Common and repaints. Every paint walks vRam from its
 * first byte and draws each set bit as a white pixel. It also records every pixel, set or clear,
 * as one byte in vRamBack. Convert(coe) and Convert(bin) write the first 20480 bytes of vRamBack,
 * as binary text or as raw bytes, so an export reflects the most recent paint.
 */
package com.lzy.project.font;

import com.lzy.util.Common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ShowFontFrame extends JFrame
{
	public static final int WIDTH = 640;
	public static final int HEIGHT = 480;
	/**
	 * Inside this class the name FontPanel means the private inner class below, not the
	 * package-level class of the same name.
	 */
	private FontPanel fontPanel;
	private JFileChooser fileChooser = new JFileChooser();
	
	
    public ShowFontFrame()
    {
        // pack() at the end of the constructor replaces this size with one fitted to the panel's
        // preferred 640x400 plus the menu bar.
        setSize(WIDTH, HEIGHT);
        setTitle("字库查看器");
        
        // Menu
        JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);
        
        // ------- File Menu -------
        JMenu menu = new JMenu("File");
        menu.setMnemonic('F');
        menuBar.add(menu);
        
        // 打开文件子Menu
        JMenuItem openItem = new JMenuItem("Open");
        openItem.setAccelerator(KeyStroke.getKeyStroke("ctrl O"));
        openItem.setMnemonic('O');
        menu.add(openItem);
        openItem.addActionListener(new FileOpenListener());
        
        // 转换成coe格式的文件保存子Menu
        JMenuItem convertItem = new JMenuItem("Convert(coe)");
        menu.add(convertItem);
        convertItem.addActionListener(new ActionListener()
        {
      	  	public void actionPerformed(ActionEvent e) {
      	  		try
      	  		{
      	  			PrintWriter outText = new PrintWriter(new OutputStreamWriter(
      	  					new FileOutputStream("D:/xyz/program/verilog/tutorial/wishbone/"
      	  							+ "ipcore_dir/font2e8_16.coe"), "UTF-8"));
      	  			outText.println("memory_initialization_radix=2;");
      	  			outText.println("memory_initialization_vector=");
      	  			
      	  			byte b;
      	  			int count = 0;
      	  			// 20480 bytes are written as 8 binary digits each, four bytes (32 bits) per
      	  			// line, giving 5120 lines; each ends with a comma but the last, which ends the
      	  			// vector with a semicolon.
      	  			for (int i = 0; i < 20480; i++)
      	  			{
      	  				// vRamBack is only filled by paintComponent, which always draws the first
      	  				// page, so this exports the glyphs shown.
      	  				b = fontPanel.vRamBack[i];
      	  				for (int j = 0; j < 8; j++)
      	  				{
      	  					// vRamBack holds only 0 or (byte)0xFF, so each byte prints as 00000000
      	  					// or 11111111. For 0xFF, which is -1 as a byte, every shift keeps the
      	  					// low bit at 1.
      	  					char c = (char) ('0'+((b>>(7-j))&0x01));
        	  				outText.print(c);
      	  				}
      	  				

      	  				if (++count == 4)
      	  				{
      	  					count = 0;
      	  					outText.print(i == 20479 ? ';' : ',');
      	  					outText.println();
      	  				}
      	  			}

      	  			outText.close();
					fontPanel.repaint();
				}
				catch (UnsupportedEncodingException e1)
				{
					e1.printStackTrace();
				}
				catch (FileNotFoundException e1)
				{
					e1.printStackTrace();
				}
      	  	}
        });
        
        
        // 转换为二进制文件保存子Menu
        JMenuItem convertBinItem = new JMenuItem("Convert(bin)");
        menu.add(convertBinItem);
        convertBinItem.addActionListener(new ActionListener()
        {
      	  	public void actionPerformed(ActionEvent e) {
      	  		try
      	  		{
					FileOutputStream outBin =new FileOutputStream(
							"C:/Users/user/Desktop/Temp/font/font2e.bin");
					// These 20480 bytes are pixel rows 0 to 31 of the page, because paint stores
					// 640 pixel bytes per row (8 x 80).
					outBin.write(fontPanel.vRamBack, 0, 20480);
					outBin.close();
				}
				catch (UnsupportedEncodingException e1)
				{
					e1.printStackTrace();
				}
				catch (FileNotFoundException e1)
				{
					e1.printStackTrace();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}

      	  		// Repaints from the first glyph, as every paint does.
      	  		fontPanel.myPaint();
      	  	}
        });

        
        // 程序终止子Menu
        JMenuItem exitItem = new JMenuItem("Exit");
        exitItem.setAccelerator(KeyStroke.getKeyStroke("ctrl Q"));
        menu.add(exitItem);
        exitItem.addActionListener(new ActionListener()
        {
      	  	public void actionPerformed(ActionEvent e) {
      	  		System.exit(0);
      	  	}
        });
        // ---------------------------
        
        // 添加黑板
        fontPanel = new FontPanel();
        add(fontPanel, BorderLayout.CENTER);
        pack();
    }

	   public static void main(final String[] args)
	   {
	      // Builds and shows the frame on the Swing event dispatch thread.
	      EventQueue.invokeLater(new Runnable()
	         {
	            public void run()
	            {
	               ShowFontFrame demo = new ShowFontFrame();
	               demo.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	               demo.setVisible(true);
	            }
	         });
	   }
	
    
	private class FileOpenListener implements ActionListener
    {
          
    	/**
    	 * Kept in the listener instance, so each dialog reopens in the folder of the last file
    	 * chosen. It starts as the working directory ".".
    	 */
    	private String parentPath = null;
    	
    	public void actionPerformed(ActionEvent e)
        {
              if (parentPath == null || parentPath.equals(""))
            	  parentPath = ".";
              fileChooser.setCurrentDirectory(new File(parentPath));
              int result = fileChooser.showOpenDialog(ShowFontFrame.this);
              if (result == JFileChooser.APPROVE_OPTION)
              {
					String name = fileChooser.getSelectedFile().getPath();
					parentPath = fileChooser.getSelectedFile().getParent();
					// Only vRam is loaded here. vRamBack changes on the repaint that follows,
					// which draws from the file's first byte.
					Common.fillByteArrayWithFile(name, fontPanel.vRam, 0, 0);
					fontPanel.repaint();
              }
        }        
    
    } 
	
	// 黑板
	private class FontPanel extends JPanel
	{
		/**
		 * Inside this class these hide the frame's 640x480 constants, so the page is 640x400
		 * pixels.
		 */
		public static final int WIDTH = 640;
		public static final int HEIGHT = 400;
		private String fontPath = null;
		/**
		 * vRam and vRamBack are both 0x100000 bytes. Painting wraps vRamIndex back to 0 when it
		 * reaches this size.
		 */
		private int vRamSize = 0x100000;
		private byte[] vRam = new byte[vRamSize];
		/**
		 * Only initialVRam sets this. paintComponent derives fontNum from it, but the number of
		 * glyphs drawn depends on fontNumPerPage alone.
		 */
		private int validVRAMSize = 0;
		private byte[] vRamBack = new byte[vRamSize];
		
		// 字体显示配置参数
		// 字符结构
		private int fontWidth = 8;
		private int fontHeight = 16;
		private int fontNum = 0;			// 字符数量
		private int sizePerChar = 0;		// 每一个字符大小
		private int fontNumPerPage = 0;		// 每页可显示字符数量
		private int fontNumPerRow = 0;		// 每行字符个数
		private int fontNumPerCol = 0;		// 每列字符个数
		/**
		 * Read position in vRam; paintComponent advances it by one for each glyph byte drawn.
		 */
		private int vRamIndex = 0;			// 显存索引
		
		// 默认构造函数
		public FontPanel()
		{
			setPreferredSize(new Dimension(WIDTH, HEIGHT));
			setBackground(Color.BLACK);
		}
		
		// 重写paintComponent()
		@Override
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			g.setColor(Color.WHITE);
			// Every paint, whoever asks for it, draws the page from the first glyph.
			vRamIndex = 0;
			
			// 初始化字显配置参数
			sizePerChar = fontWidth * fontHeight / 8;
			if (sizePerChar > 0)
			{
				fontNum = validVRAMSize / sizePerChar;
				fontNumPerRow = WIDTH / fontWidth;
				fontNumPerCol = HEIGHT / fontHeight;
				fontNumPerPage = fontNumPerRow * fontNumPerCol;
				
				// 一页显示
				int x, y;			// 显示坐标
				byte b;
				
				// 遍历每一个字
				for (int i = 0; i < fontNumPerPage; i++)
				{
					// -------- 遍历单个字的显存进行显示 --------
					x = (i % fontNumPerRow) * fontWidth;
					y = (i / fontNumPerRow) * fontHeight;
					
					// 字高循环
					for (int j = 0; j < fontHeight; j++)
					{
						// 字宽循环
						for (int j2 = 0; j2 < fontWidth / 8; j2++)
						{
							if (vRamIndex >= vRamSize)
								vRamIndex = 0;
							b = vRam[vRamIndex++];
							// Bits go from the top one down, so the top bit of each byte is the
							// leftmost pixel.
							for (int k = 7; k >= 0; k--)
							{
								if ((((b>>k) & 1) != 0))
								{
									g.drawLine(x, y, x, y);
									// Here the index equals 640 * y + x: one byte per page pixel,
									// in row-major order. The page's 640x400 pixels take 256000
									// bytes, well inside vRamBack.
									vRamBack[fontWidth * fontNumPerRow * y + x] = (byte)0xFF;
								}
								else
									vRamBack[fontWidth * fontNumPerRow * y + x] = 0;
								x++;
							}
							// With fontWidth 8 each glyph row is one byte. So this steps x back to
							// the glyph's left edge and y down one pixel row for the next byte.
							x -= fontWidth;
							y++;
						}							
					}						
				}
			}
		}		
		
		// 打开字库
		public void initialVRam(String path)
		{
			// Parses a text file of '0' and '1' characters into vRam, eight digits per byte, with
			// the first digit in the top bit. Any other character, line breaks included, is
			// skipped, so a byte's digits may be split across lines. For example, "0100 0001"
			// gives vRam[0] = 0x41.
			String temp;
			int index = 0;
			int index1 = 7;
			this.fontPath = path;
			vRamIndex = 0;
			
			// 打开文件
			try
			{
				BufferedReader inText = new BufferedReader(new InputStreamReader(
						new FileInputStream(fontPath), "UTF-8"));
				// 初始化vRam和vRamBack
				for (int i = 0; i < vRam.length; i++)
				{
					// Both buffers are cleared first: digits are ORed into vRam, and old pixels
					// would otherwise stay in vRamBack.
					vRam[i] = 0;
					vRamBack[i] = 0;
				}
				while ((temp = inText.readLine()) != null)
				{
					for (int i = 0; i < temp.length(); i++)
					{
						char c = temp.charAt(i);
						if (c == '0' || c == '1')
						{
							vRam[index] |= (byte)((c-'0') << index1);
							index1--;
						}
						// After the eighth digit index1 falls to -1, which moves on to the next
						// byte. A trailing group of fewer than eight digits stays in vRam[index]
						// but is not counted.
						if (index1 < 0)
						{
							index1 = 7;
							index++;
						}
					}
					
				}
				// The count of complete bytes read; for example, 20 digits give 2.
				this.validVRAMSize = index;
				inText.close();
				repaint();
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		
		// 重绘
		public void myPaint()
		{
			this.vRamIndex = 0;
			// repaint() only schedules the paint, which sets vRamIndex to 0 again before drawing.
			repaint();
		}
	}
}
