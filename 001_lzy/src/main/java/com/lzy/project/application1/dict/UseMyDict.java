/*
 * Turns a text file into assembly source that types the text out by calling routines named in the
 * output. The character tree, built from a character list, gives each character its code. The loop
 * runs once, for i = -1, and reads ppt0.txt. Each line is cut to 39 characters, each run of blanks
 * becomes one cursor_set call, every other character becomes an insert_key call, and each line
 * ends with a newline call.
 */
package com.lzy.project.application1.dict;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;

public class UseMyDict {

	public static void main(String[] args) throws IOException {
		// The position tree built here is discarded; only the character tree is used.
		AvlTreeByPosition
				.create("source/2011.08.09/dict/myhzk16.txt");
		AvlTreeByContent treeText = AvlTreeByContent
				.create("source/2011.08.09/dict/myhzk16.txt");
		treeText.print();

		String inPPTPath = "";
		PrintWriter outASM = new PrintWriter("source/2011.08.09/dict/ppt/ppt.asm");
		int ascii = 0;
		int cursor = 4;
		int whiteCount = 0;

		for (int i = -1; i < 0; i++) {
			inPPTPath = "source/2011.08.09/dict/ppt/ppt0" + ".txt";
			System.out.println(inPPTPath);
			BufferedReader inPPT = new BufferedReader(new FileReader(inPPTPath));
			outASM.println("//////////////////////////////////////////////////");
			// With i = -1, the label reads ppt-1 and the comment numbers the page 0.
			outASM.println("ppt" + i + ":\t// 第" + (i + 1) + "张");
			// The prologue saves $fp and $ra in an 8-byte stack frame, and the epilogue restores
			// them from the same slots.
			outASM.println("	addi $sp, $sp, -8;");
			outASM.println("	sw $fp, 4($sp);");
			outASM.println("	sw $ra, 0($sp);");
			outASM.println();
			outASM.println("	jal clr;");
			outASM.println("	lui $fp, 000C;");
			String str;
			while ((str = inPPT.readLine()) != null) {
				for (int index = 0; index < str.length() && index < 39; index++) {
					char c = str.charAt(index);
					if (c == ' ' || c == '\t') {
						whiteCount++;
						cursor += 4;
					} else {
						AvlTreeByContent nodeContent = treeText.find(c);
						// A character missing from the list stops the program with status 1.
						if (nodeContent == null) {
							System.out.println("Not found: " + c + " "
									+ (int) c);
							System.exit(1);
						}
						// 连续空白按每格4折算成光标偏移
						if (whiteCount > 0) {
							whiteCount = whiteCount * 4;
							// The offset is written in hex with no prefix: five blanks give 20,
							// printed as 14.
							outASM.println("addi $a0, $zero, "
									+ Integer.toHexString(whiteCount) + ';');
							outASM.println("jal cursor_set;");
						}
						// The code is the character's first position in the list, in hex, followed
						// by the character as a comment.
						outASM.println("addi $a0, $zero, "
								+ Integer.toHexString(nodeContent.getAscii())
								+ ';' + "	// " + nodeContent.getValue());
						outASM.println("jal insert_key;");
						whiteCount = 0;
					}
				}
				outASM.println("jal newline;");
				// Blanks at the end of a line are discarded because the count resets at each line
				// end.
				whiteCount = 0;
			}

			outASM.println("	lw $ra, 0($sp);");
			outASM.println("	lw $fp, 4($sp);");
			outASM.println("	addi $sp, $sp, 8;");
			outASM.println("	jr $ra;");
			inPPT.close();
		}
		outASM.flush();
		outASM.close();

	}

}
