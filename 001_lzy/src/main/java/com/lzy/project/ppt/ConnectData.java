/*
 * Wraps a file in place in a frame: a 12-byte header, the file's bytes, then a 4-byte zero
 * trailer. The header holds type 0, the length reported by available() before reading, and base
 * 35840, each as a big-endian 4-byte int. Output goes to a ".temp" sibling, which then replaces
 * the original by a delete and a rename.
 */
package com.lzy.project.ppt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ConnectData {
	public static void main(String[] args) {
		ConnectData demo = new ConnectData("in.txt","source/ppt");
		demo.run();
	}

	public ConnectData() {
		this("in.txt",".");
	}
	
	public ConnectData(String inFile, String parentPath) {
		this.inFile = inFile;
		setParentPath(parentPath);
	}
	
	private void setParentPath(String parentPath){
		if (!parentPath.endsWith("/")) {
			parentPath += "/";
		}
		this.parentPath = parentPath;
	}
	
	public void run() {
		try (FileInputStream inBin = new FileInputStream(parentPath + inFile);
				FileOutputStream outBin = new FileOutputStream(parentPath + inFile + ".temp")) {
			byte[] bytes = new byte[1024];
			int num;
			int type = 0;// frame type
			int len = inBin.available();// data length
			int base = 35840;
			// write header
			for (int i = 0; i < 4; ++i) {
				// write(int) keeps only the low 8 bits, so shifts of 24, 16, 8 and 0 emit the int
				// high byte first; a len of 2400 (0x960) becomes 0, 0, 9, 96.
				outBin.write(type>>(24-8*i));// type
			}
			for (int i = 0; i < 4; ++i) {
				outBin.write(len>>(24-8*i));// len
			}
			for (int i = 0; i < 4; ++i) {
				outBin.write(base>>(24-8*i));// base
			}
			// write data
			while ((num = inBin.read(bytes)) >= 0) {
				outBin.write(bytes, 0, num);
			}
			// write end
			for (int i = 0; i < 4; ++i) {
				outBin.write(0);// type
			}
			// The streams are closed before the delete and rename, so those act on files no longer
			// held open.
			inBin.close();
			outBin.close();
			File file = new File(parentPath + inFile);
			file.delete();
			file = new File(parentPath + inFile + ".temp");
			file.renameTo(new File(parentPath + inFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	private String parentPath;
	private String inFile;
}
