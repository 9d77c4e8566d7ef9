/*
 * Dumps a binary file as lowercase hexadecimal text, two digits per byte, with no separators or
 * line breaks, so a 3-byte file becomes 6 characters. The constructors fix the file names and a
 * working directory ending in '/'. run then reads the input in chunks of up to 32 bytes and prints
 * the digits.
 */
package com.lzy.project.tool;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class BinaryToAscii {
	
	private String parentPath;
	private String inFile;
	private String outFile;
	
	public static void main(String[] args) {
		
		BinaryToAscii demo = 
				new BinaryToAscii();
		
		demo.run();
	}
	
	
	/**
	 * 使用默认路径的构造函数
	 */
	public BinaryToAscii() {
		
		this("myhzk", "myhzkOut.txt", ".");
	}
	
	
	/**
	 * 由文件名和工作目录路径构造
	 * @param inFile
	 * @param outFile
	 * @param parentPath
	 */
	public BinaryToAscii(String inFile, String outFile, String parentPath) {
		
		this.inFile = inFile;
		this.outFile = outFile;
		setParentPath(parentPath);
	}

	
	/**
	 * 使路径后面带一个‘/’
	 * 给不带的路径也加 上‘/’，带的 不用加
	 * @param parentPath
	 */
	private void setParentPath(String parentPath) {
		
		if (!parentPath.endsWith("/")) {
			
			 this.parentPath = parentPath + "/";
		} else {
			
			 this.parentPath = parentPath;
		}
	}
	
	
	/**
	 * 读取二进制文件，写入文件用16进制文本形式
	 * 每次读取32byte
	 */
	public void run() {
		
		try (FileInputStream inBin = new FileInputStream(parentPath + inFile);
				PrintWriter outText = 
					new PrintWriter(new OutputStreamWriter
							(new FileOutputStream(parentPath + outFile), "UTF-8"))) {
			
			byte[] words = new byte[32];
			int num;
			int ascii;
			
			while ((num = inBin.read(words)) >= 0) {
				
				for (int i = 0; i < num; i++) {
					
					// The mask after the shift keeps the high nibble right for negative bytes:
					// 0xa5 is -91, shifts to -6, masks to 10 and prints 'a'.
					ascii = (words[i] >> 4)&0xf;
					// Values 0-9 map to '0'-'9' and values 10-15 map to 'a'-'f'.
					if (ascii < 10)
						ascii += '0';
					else
						ascii += 'a' - 10;
					outText.print((char)ascii);
					
					ascii = (words[i] >> 0)&0xf;
					if (ascii < 10)
						ascii += '0';
					else
						ascii += 'a' - 10;
					outText.print((char)ascii);
				}
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
