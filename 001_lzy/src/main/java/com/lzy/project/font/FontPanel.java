/*
 * Draws a byte buffer of packed 1-bit glyph bitmaps as white pixels on black. It fills the panel
 * with as many whole glyphs as the given resolution holds. The constructor and set both take the
 * buffer and geometry, size the panel to the resolution and ask for a repaint. paintComponent then
 * reads the buffer from its start.
 */
package com.lzy.project.font;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

// 绘制显存内容的画布
class FontPanel extends JPanel{		
	private byte[] fontRam;
	
	private int fontWidth;		// 字宽 bit为单位
	private int fontHeight;		// 字高 bit为单位
	private int resolutionX;	// 分辨率（点阵） pixel为单位
	private int resolutionY;
	
	public FontPanel(byte[] fontRam, int fontWidth, int fontHeight, 
			int resolutionX, int resolutionY)
	{
		this.fontRam = fontRam;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		this.resolutionX = resolutionX;
		this.resolutionY = resolutionY;
		setPreferredSize(new Dimension(resolutionX, resolutionY));
		repaint();
	}
	
	public void set(byte[] fontRam, int fontWidth, int fontHeight, 
			int resolutionX, int resolutionY)
	{
		this.fontRam = fontRam;
		this.fontWidth = fontWidth;
		this.fontHeight = fontHeight;
		this.resolutionX = resolutionX;
		this.resolutionY = resolutionY;
		setPreferredSize(new Dimension(resolutionX, resolutionY));
		repaint();
	}
	
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		setBackground(Color.BLACK);
		g.setColor(Color.WHITE);
		
		// With the 16x16 glyphs at 640x480 used by ShowFontLibraryFrame, this gives 40 glyphs by
		// 30 rows: 1200 glyphs of 32 bytes, so 38400 bytes are read. A zero width or height throws
		// ArithmeticException here.
		int hNum = resolutionX / fontWidth;
		int vNum = resolutionY / fontHeight;
		System.out.println(fontWidth);
		int ramStartAddr = 0;
		byte b;
		int x, y;
		int x1;		
		for (int i = 0; i < vNum; i++)
		{
			for (int j = 0; j < hNum; j++)
			{
				// ------------ 对一个字的显示 --------------
				x = j * fontWidth;
				y = i * fontHeight;
				
				// 对字列进行循环
				for (int i1 = 0; i1 < fontHeight; i1++)
				{
					x1 = x;
					// 对字行进行循环
					for (int j1 = 0; j1 < (fontWidth/8); j1++)
					{
						// Glyphs lie one after another, each as fontHeight rows of fontWidth/8
						// bytes, with the leftmost pixel in the top bit. For a width of 12, only 8
						// pixels per row are drawn.
						b = fontRam[ramStartAddr++];
						// 对byte中每位进行判断
						for (int k = 0; k < 8; k++)
						{
							if (((b>>(7-k)) & 1) != 0)
							{
								g.drawLine(x1, y, x1, y);					
							}
							x1++;
						}
					}
					y++;
				}
			}
		}
	}
}
