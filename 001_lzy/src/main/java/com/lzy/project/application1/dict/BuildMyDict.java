/*
 * Builds a glyph tree keyed by position and a character tree keyed by character from one character
 * list and its glyph file, then prints one character's glyph bytes as hex. Both trees number
 * characters from 0 in the same reading order, so a position found by character indexes the glyph
 * tree.
 */
package com.lzy.project.application1.dict;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class BuildMyDict {

	public static void main(String[] args) throws IOException {
		AvlTreeByPosition treeBinary = AvlTreeByPosition
				.create("source/2011.08.09/dict/hzk161.txt",
						"source/2011.08.09/dict/hzk16");
		AvlTreeByContent treeText = AvlTreeByContent
				.create("source/2011.08.09/dict/hzk161.txt");

		// 测试找元祖
		AvlTreeByContent node1 = treeText.find('室');
		// The character tree keeps each character's first position, which is where its glyph sits.
		AvlTreeByPosition node = treeBinary.find(node1.getAscii());
		byte[] word = node.getBinaryValue();
		// Bytes go out two at a time as four hex digits, giving 16 groups for a 32-byte glyph.
		for (int j = 0; j < word.length; j += 2) {
			dislpayByteHex(word[j]);
			dislpayByteHex(word[j + 1]);
			System.out.print(", ");
		}
		System.out.println();
	}

	/**
	 * Characters written on the current output line, kept across calls; after 94, a line break is
	 * written and the count restarts.
	 */
	public static int count = 0;

	public static void showByte(byte b) {
		for (int i = 7; i >= 0; i--) { // 高到低
			// Bits run from high to low, '*' for 1 and a space for 0; 0xA0 prints "* *" and five
			// spaces.
			if (((b >> i) & 0x01) == 0) { // 为0
				System.out.print(" ");
			} else { // 为1
				System.out.print("*");
			}
		}
	}

	public static void printToFile(AvlTreeByContent tree, PrintWriter out) {
		if (tree.hasLeft()) {
			printToFile(tree.left, out);
		}
		out.print(tree.getValue());
		if (tree.hasRight()) {
			printToFile(tree.right, out);
		}
	}

	public static void printToFile(AvlTreeByPosition tree, PrintWriter out,
			PrintWriter outBin, FileOutputStream outHex) throws IOException {
		if (tree.hasLeft()) {
			printToFile(tree.left, out, outBin, outHex);
		}
		// Skips ASCII digits and letters; every other character is written along with its glyph.
		if (!((tree.getValue() >= '0' && tree.getValue() <= '9')
				|| (tree.getValue() >= 'a' && tree.getValue() <= 'z') || (tree
				.getValue() >= 'A' && tree.getValue() <= 'Z'))) {
			out.print(tree.getValue());
			count++;
			if (count == 94) {
				out.print('\n');
				count = 0;
			}
			byte[] word = tree.getBinaryValue();
			outHex.write(word);
			for (int j = 0; j < word.length; j += 2) {
				outBin.print(Integer.toHexString(word[j] >> 4 & 0xf));
				outBin.print(Integer.toHexString(word[j] >> 0 & 0xf));
				outBin.print(Integer.toHexString(word[j + 1] >> 4 & 0xf));
				outBin.print(Integer.toHexString(word[j + 1] >> 0 & 0xf));
				outBin.print(", ");
			}
			outBin.println();
		}
		if (tree.hasRight()) {
			printToFile(tree.right, out, outBin, outHex);
		}
	}

	public static void dislpayByteHex(byte b) {
		// Masking with 0xf drops sign extension, so byte -1 prints "ff".
		System.out.print(Integer.toHexString(b >> 4 & 0xf));
		System.out.print(Integer.toHexString(b >> 0 & 0xf));
	}

}
