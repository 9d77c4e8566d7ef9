/*
 * Reads 16 consecutive 32-byte glyphs from a font file. Each glyph is printed as a 16-row grid,
 * two bytes per row, with '*' for set bits scanned from the high bit down.
 */
package com.lzy.assemble;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WordDisplay {

	public static void main(String[] args) throws IOException {
		FileInputStream in = new FileInputStream(new File("source/2011.08.09/dict/myhzk16_1"));
		
		byte[] word = new byte[32];
		int base = 0;
		for (int index = 0; index < 16; ++index) {
			in.read(word, base, 32);
			
			System.out.println(""+(index+1)+"/////////////////////////////////////////////");
			// Printing the array object shows its type and identity hash, not its bytes.
			System.out.println(word);

			for (int i = 0; i < word.length; i += 2) {
				showByte(word[i]);
				showByte(word[i+1]);
				System.out.println();
			}
		}

		in.close();
	}

	public static void showByte(byte b) {
		for (int i = 7; i >= 0; --i) {
			if (((b >> i) & 1) == 0)
				System.out.print(" ");
			else
				System.out.print("*");
		}

	}
}
