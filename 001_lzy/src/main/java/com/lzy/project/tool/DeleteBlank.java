/*
 * Joins the lines of a text file into one line with no line breaks, between a fixed 8-character
 * marker at the start and another at the end. Lines are copied as they stand. When there are fewer
 * than 6400 lines, "00000000" groups are added so that lines plus padding groups number 6400.
 */
package com.lzy.project.tool;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.swing.JOptionPane;

public class DeleteBlank {
	
	private String parentPath;
	private String inFile;
	private String outFile;
	
	public static void main(String[] args) {
		
		DeleteBlank demo = 
				new DeleteBlank();
		
		demo.run();
	}
	
	
	/**
	 * 使用默认路径的构造函数
	 */
	public DeleteBlank() {
		
		this("code.txt", "codeOut.txt", ".");
	}
	
	
	/**
	 * 由文件名和工作目录路径构造
	 * @param inFile
	 * @param outFile
	 * @param parentPath
	 */
	public DeleteBlank(String inFile, String outFile, String parentPath) {
		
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
	 * 读取文本文件，去掉换行后写入同一行
	 * 开头加BOOT，不够6400行用0补，结尾加STOP
	 */
	public void run() {
		
		try (BufferedReader inText = 
				new BufferedReader(new InputStreamReader
						(new FileInputStream(parentPath + inFile), "UTF-8"));
				PrintWriter outText = 
					new PrintWriter(new OutputStreamWriter
							(new FileOutputStream(parentPath + outFile), "UTF-8"))) {
			
			// 每行是一条指令的十六进制
			String line;
			int count = 0;
			
			// BOOT
			outText.print("424f4f54");
			while ((line = inText.readLine()) != null) {
				
				outText.print(line);
				// count is the number of lines copied, empty ones included, and it sets how much
				// padding follows.
				++count;
			}
			
			// 不够6400用0补
			for (; count < 6400; ++count) {
				
				outText.print("00000000");
			}
			
			// STOP to signal end
			outText.print("53544f50");
						
			// Closing a reader or writer that is already closed has no effect, so the automatic
			// closes at the end of the try block do nothing more.
			inText.close();
			outText.close();
			// The dialog shows only when nothing above threw, after both files are closed.
			JOptionPane.showMessageDialog(null, "OK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
}
