/*
 * Converts a text file of hexadecimal numbers, one per line, into a binary file of 4-byte
 * big-endian words, with both files resolved under a working directory. The constructors fix the
 * two file names and the directory. Then run or runWithHead makes one pass that reads the text and
 * writes the bytes, and runWithHead also writes a 12-byte header first and a zero word last.
 */
package com.lzy.project.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AsciiToBinary {
	
	// 工作目录
	private String parentPath;
	// 输入输出文件
	private String inFile;
	private String outFile;
	
	public static void main(String[] args) {
		
		AsciiToBinary demo = 
				new AsciiToBinary("in.txt", "out.txt", "source/tool");
		
		demo.run();
	}
	
	
	/**
	 * 使用默认路径的构造函数
	 */
	public AsciiToBinary() {
		
		this("in.txt", "out.txt", ".");
	}
	
	
	/**
	 * 由文件名和工作目录路径构造
	 * @param inFile
	 * @param outFile
	 * @param parentPath
	 */
	public AsciiToBinary(String inFile, String outFile, String parentPath) {
		
		this.inFile = inFile;
		this.outFile = outFile;
		// Paths are later built by plain string joining, so the separator matters: "source/tool" +
		// "in.txt" would otherwise give "source/toolin.txt".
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
	 * 读取ASCII码文件，写入二进制文件
	 * 每行读取后转换为整数写入4字节
	 */
	public void run() {
		
		try (BufferedReader inText = 
				new BufferedReader(new InputStreamReader
						(new FileInputStream(parentPath + inFile), "UTF-8"));
				FileOutputStream outBin = 
					new FileOutputStream(parentPath + outFile)) {

			byte[] word = new byte[4];
			String line;
			Long l;
			int i;
			
			// An empty or non-hex line throws NumberFormatException. None of the catches below
			// handle it, so it ends run, after both files are closed.
			while ((line = inText.readLine()) != null) {
				
				// 32bit整数最大0xffffffff用long表示
				l = Long.parseLong(line, 16);
				// The int cast keeps the low 32 bits, so "ffffffff" (4294967295) becomes -1, and
				// "1a2b3c4d" stays 0x1a2b3c4d.
				i = (int)(l&0xffffffff);
				for (int j = 0; j < 4; j++){
					
					// For j = 0..3 the byte takes bits 31-24, 23-16, 15-8 and 7-0, so 0x1a2b3c4d
					// is written as 1a 2b 3c 4d, most significant byte first.
					word[j] = (byte)(i >> (8*(3-j)));
				}
				outBin.write(word);
			}
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	/**
	 * 同run，但先写入类型、长度、基址三个4字节头，最后写入4字节0
	 */
	public void runWithHead() {
	
		File file = new File(parentPath + inFile);
		
		try (BufferedReader inText = 
				new BufferedReader(new InputStreamReader
						(new FileInputStream(file), "UTF-8"));
				FileOutputStream outBin = 
					new FileOutputStream(parentPath + outFile)) {

			int type = 0;
			// 4 bytes for each line, one word each, whatever its line break and whether or not
			// the last line has one.
			int length = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8).size() * 4;
			int base = 35840;
			// write(int) keeps only the low 8 bits, so each shift emits one header byte, high byte
			// first. Base 35840 comes out as 00 00 8c 00, and a 3-line file gives a length of 00
			// 00 00 0c.
			for (int i = 0; i < 4; i++){
								
				outBin.write(type >> (8*(3-i)));
			}
			
			for (int i = 0; i < 4; i++){
				
				outBin.write(length >> (8*(3-i)));
			}
			
			for (int i = 0; i < 4; i++){
				
				outBin.write(base >> (8*(3-i)));
			}
			
			byte[] word = new byte[4];
			String line;
			Long l;
			int i;
			
			while ((line = inText.readLine()) != null) {
				
				// 32bit整数最大0xffffffff用long表示
				l = Long.parseLong(line, 16);
				i = (int)(l&0xffffffff);
				for (int j = 0; j < 4; j++){
					
					word[j] = (byte)(i >> (8*(3-j)));
				}
				outBin.write(word);
				
			}
			
			// Four zero bytes follow the last word.
			for (int j = 0; j < 4; j++){
				
				outBin.write(0 >> (8*(3-j)));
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
