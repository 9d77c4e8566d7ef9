package com.lzy.project.tool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * Same conversion as AsciiToBinary, but the input is one unbroken run of hex text cut into
 * 8-character groups.
 */
public class AsciiToBinaryNoBreakline {
	
	private String parentPath;
	private String inFile;
	private String outFile;
	
	public static void main(String[] args) {
		
		AsciiToBinaryNoBreakline demo = 
				new AsciiToBinaryNoBreakline("in.txt", "out.txt", "source/tool");
		
		demo.run();
	}
	
	
	/**
	 * 使用默认路径的构造函数
	 */
	public AsciiToBinaryNoBreakline() {
		
		this("in.txt", "out.txt", ".");
	}
	
	
	/**
	 * 由文件名和工作目录路径构造
	 * @param inFile
	 * @param outFile
	 * @param parentPath
	 */
	public AsciiToBinaryNoBreakline(String inFile, String outFile, String parentPath) {
		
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
			
			 parentPath += "/";
		}
		
		this.parentPath = parentPath;
	}
	
	
	/**
	 * 读取不带换行的ASCII码文件，写入二进制文件
	 * 每8个字符转换为整数写入4字节
	 */
	public void run() {
		
		try (BufferedReader inText = 
				new BufferedReader(new InputStreamReader
						(new FileInputStream(parentPath + inFile), "UTF-8"));
				FileOutputStream outBin = 
					new FileOutputStream(parentPath + outFile)) {

			byte[] word = new byte[4];
			int num;
			char[] cbuf = new char[800];
			Long lValue;
			int iValue;
			int rest = 0;
			
			// read returns -1 at end of input, and otherwise up to 800 chars, not always a
			// multiple of 8.
			while ((num = inText.read(cbuf, rest, cbuf.length - rest)) >= 0) {
				
				// Only whole 8-char groups are converted. Characters after the last full group of
				// a read start the next group and are kept for the next read; those left at the
				// end of input are dropped. Line breaks in the text count as characters and shift
				// the groups.
				num += rest;
				for (int i = 0; i < num / 8; i++){
					
					String line = String.valueOf(cbuf, 8 * i, 8);
					
					// 32bit整数最大0xffffffff用long表示
					lValue = Long.parseLong(line, 16);
					// The cast keeps the low 32 bits, and bytes go out most significant first.
					iValue = (int)(lValue & 0xffffffff);
					
					for (int j = 0; j < 4; j++){
						
						word[j] = (byte)(iValue >> (8*(3-j)));
					}
					outBin.write(word);
				}
				rest = num % 8;
				System.arraycopy(cbuf, num - rest, cbuf, 0, rest);
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
}
