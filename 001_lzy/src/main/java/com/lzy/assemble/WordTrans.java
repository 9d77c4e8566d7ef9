/*
 * For each character of every line of in.txt, finds its row and column in the hzk16.txt table,
 * which is read as 94 characters per row. It then reads that glyph's 32 bytes from the binary
 * hzk16 file and writes them as sixteen four-hex-digit words, one glyph per output line, under a
 * radix-16 coe header. Both lookup files are reopened for every character.
 */
package com.lzy.assemble;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class WordTrans {
	public static void main(String[] args) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader("source/2011.08.09/dict/in.txt"));
		PrintWriter out = new PrintWriter("source/2011.08.09/dict/out.txt");
		
		// The embedded newline makes this two header lines, and the next println adds a blank
		// line.
		out.println("memory_initialization_radix=16;\nmemory_initialization_vector=");
		out.println();
		
		String inString = "";
		while ((inString = in.readLine()) != null) {
			for (int i = 0; i < inString.length(); ++i) {
				char c = inString.charAt(i);
				
				String inRefString = "";
				int lineNum = 0;
				int position = 0;
				// If c never appears in the table, position stays 0 and the glyph at offset 0 is
				// written.
				boolean flag = false;
				BufferedReader inRef = new BufferedReader(new FileReader("source/2011.08.09/dict/hzk16"
						+ ".txt"));
				while ((inRefString = inRef.readLine()) != null) {
					for (int j = 0; j < inRefString.length(); ++j) {
						if (inRefString.charAt(j) == c) {
							position = lineNum*94 + j;
							System.out.println(c);
							flag = true;
							break;
						}
					}
					if (flag)
						break;
					++lineNum;
				}
				inRef.close();
				
				FileInputStream inCont = new FileInputStream(new File(
						"source/2011.08.09/dict/hzk16"));
				byte[] word = new byte[32];
				inCont.skip(position*32);  //跳过前面的
				inCont.read(word, 0, 32);
				for (int j = 0; j < word.length; j += 2) { 
					dislpayByteHex(word[j]);
					dislpayByteHex(word[j + 1]);
					// Masking with 0xF after each shift keeps a negative byte's sign extension out
					// of the digit. Each pair of bytes thus becomes exactly four hex characters.
					out.print(Integer.toHexString((word[j]>>4)&0xF));
					out.print(Integer.toHexString((word[j]>>0)&0xF));
					out.print(Integer.toHexString((word[j+1]>>4)&0xF));
					out.print(Integer.toHexString((word[j+1]>>0)&0xF));
					out.print(", ");
				}
				out.println();
				System.out.println();
	
				inCont.close();
			}
		}
		
		in.close();
		out.close();
	}

	public static void dislpayByteHex(byte b) {
		System.out.print(Integer.toHexString((b >> 4) & 0xf));
		System.out.print(Integer.toHexString((b >> 0) & 0xf));
		System.out.print(" ");
	}
}
