package com.lzy.project.tool;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class BinaryFileToCoe {
	
	// 工作目录
	private String parentPath;
	// 输入输出文件
	private String binFile;
	private String coeFile;
	
	public static void main(String[] args) {
		
		BinaryFileToCoe demo =
						new BinaryFileToCoe("source/tool/binaryToCoe/");
		
		demo.run();
	}

	
	/**
	 * 使用默认路径的构造函数
	 */
	public BinaryFileToCoe() {
		
		this("in.bin", "out.coe", "./");
	}
	
	
	/**
	 * 只定义路径，文件名使用默认的
	 * @param parentPath
	 */
	public BinaryFileToCoe(String parentPath) {
		
		// 设为in.bin out.coe
		this("in.bin", "out.coe", parentPath);
	}
	

	/**
	 * 定义输入输出文件和工作路径
	 * @param binFile
	 * @param coeFile
	 * @param parentPath
	 */
	public BinaryFileToCoe(String binFile, String coeFile, String parentPath) {
		
		this.binFile = binFile;
		this.coeFile = coeFile;
		// parentPath is used as given, with no '/' added, so it must already end with a separator.
		// The defaults pass "./".
		this.parentPath = parentPath;
	}

	
	/**
	 * 读取bin文件
	 * 按每行32字节写入coe文件
	 */
	public void run() {
		
		try (FileInputStream inBin = new FileInputStream(parentPath + binFile);
				PrintWriter outText = 
					new PrintWriter(new OutputStreamWriter
							(new FileOutputStream(parentPath + coeFile), "UTF-8"))) {
			
			// These header lines declare that the values below are hex.
			outText.println("memory_initialization_radix=16;");
			outText.println("memory_initialization_vector=");
			outText.println();
			
			byte[] words = new byte[32];
			int num;
			String line = "";
			
			// Each read of up to 32 bytes becomes one text line, and a shorter read near the end
			// gives a shorter line. An empty file leaves only the header.
			while ((num = inBin.read(words)) >= 0) {
				
				// The line of the previous read is printed once another read shows it is not the
				// last.
				if (!line.equals(""))
					outText.println(line);
				line = "";
				for (int i = 0; i < num; i++) {
					
					// The mask drops the sign extension of negative bytes, so 0xab gives "a" and
					// then "b".
					line += Integer.toHexString((words[i] >> 4)&0xf);
					line += Integer.toHexString((words[i] >> 0)&0xf);
					// A comma follows every second byte, so each value is 16 bits: bytes 12 ab
					// print as "12ab, ".
					if ((i+1) % 2 == 0)
						line += ", ";
				}
			}
			
			// The last value ends the vector with a semicolon in place of its comma.
			if (!line.equals(""))
				outText.println(line.replaceAll(", $", "") + ";");
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
