/*
 * Draws each character of a UTF-8 text file as a 16x16 monochrome bitmap in the Dialog font and
 * appends its 32 bytes to one binary file, in text order. run reads line by line, which drops the
 * line breaks, and calls makeWord for each character. makeWord draws white text on a black
 * gray-scale image, then packs every pixel at or above half brightness into two bytes per row,
 * with the leftmost pixel in the high bit.
 */
package com.lzy.project.font;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 字模生成：把文本文件中的每个字符（换行除外）用Java字体画成16x16点阵，
 * 按文本顺序每字32字节写入二进制文件，每行2字节，最左边的点在最高位
 */
public class WordMake
{
	public static final int SIZE = 16;				// 字宽、字高 pixel为单位
	/**
	 * 16 × 16 pixels at one bit each is 32 bytes.
	 */
	public static final int BYTES_PER_CHAR = SIZE * SIZE / 8;
	
	// 工作目录
	private String parentPath;
	// 输入输出文件
	private String textFile;
	private String binFile;
	
	private Font font = new Font(Font.DIALOG, Font.PLAIN, SIZE);
	
	/**
	 * 使用默认路径的构造函数：myhzk.txt 生成 myhzk
	 */
	public WordMake()
	{
		this("myhzk.txt", "myhzk", ".");
	}
	
	/**
	 * 由文件名和工作目录路径构造
	 */
	public WordMake(String textFile, String binFile, String parentPath)
	{
		this.textFile = textFile;
		this.binFile = binFile;
		// Paths are joined by string concatenation, so a missing trailing slash is added.
		if (!parentPath.endsWith("/"))
			parentPath += "/";
		this.parentPath = parentPath;
	}
	
	public void run()
	{
		try
		{
			BufferedReader inText = new BufferedReader(new InputStreamReader(
					new FileInputStream(parentPath + textFile), "UTF-8"));
			FileOutputStream outBin = new FileOutputStream(parentPath + binFile);
			String line;
			while ((line = inText.readLine()) != null)
			{
				for (int i = 0; i < line.length(); i++)
				{
					outBin.write(makeWord(line.charAt(i)));
				}
			}
			inText.close();
			outBin.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 把一个字符画成16x16点阵
	 * @return 32字节字模
	 */
	private byte[] makeWord(char c)
	{
		BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = image.createGraphics();
		// With antialiasing off, pixels come out fully on or off instead of blended gray levels
		// that the threshold would have to split.
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		g.setColor(Color.WHITE);
		g.setFont(font);
		// 居中：水平按字宽，垂直按字高
		FontMetrics metrics = g.getFontMetrics();
		int x = (SIZE - metrics.charWidth(c)) / 2;
		// y is the baseline: it centers the font's line height in the 16 rows, then moves down by
		// the ascent.
		int y = (SIZE - metrics.getHeight()) / 2 + metrics.getAscent();
		g.drawString(String.valueOf(c), x, y);
		g.dispose();
		
		byte[] word = new byte[BYTES_PER_CHAR];
		for (int row = 0; row < SIZE; row++)
		{
			for (int col = 0; col < SIZE; col++)
			{
				// In a gray-scale image the low byte of getRGB holds the gray level, and 0x80 and
				// up counts as lit.
				if ((image.getRGB(col, row) & 0xFF) >= 0x80)
				{
					// Column 9 of a row goes to that row's second byte, at bit 0x80 >> 1 = 0x40.
					word[row * 2 + col / 8] |= 0x80 >> (col % 8);
				}
			}
		}
		return word;
	}
}
