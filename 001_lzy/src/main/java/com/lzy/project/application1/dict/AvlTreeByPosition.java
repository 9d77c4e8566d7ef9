/*
 * Builds the same kind of self-balancing tree as the character tree, but ordered by the integer
 * position field, so find(int) maps a position to its node and glyph bytes. Builders read text
 * files line by line, in one case paired with a binary file of fixed-size glyphs, and insert one
 * node per character with rising positions. insert returns the new subtree root, which callers
 * must keep. A repeated position is not added and sets the shared static exist flag. createWithBin
 * uses a character tree and another position tree as lookups to build a tree of distinct
 * characters with their glyphs.
 */
package com.lzy.project.application1.dict;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * 利用AVL平衡树建立位置索引
 * 
 */
public class AvlTreeByPosition {
	public static final int BINARYVALUESIZE = 32;

	/**
	 * 新建树(按位置建立索引)
	 * 
	 * @param textFilePath
	 *            文件路径
	 * @return
	 * @throws IOException
	 */
	public static AvlTreeByPosition create(String textFilePath)
			throws IOException {
		// The seed root sits at position -1, before the count that starts at 0, so the first
		// character read is kept at position 0 like every other.
		byte word[] = new byte[AvlTreeByPosition.BINARYVALUESIZE];
		AvlTreeByPosition tree = new AvlTreeByPosition(-1, ' ', word);
		BufferedReader inRef = new BufferedReader(new FileReader(textFilePath));
		String str;
		int ascii = 0;
		while ((str = inRef.readLine()) != null) {
			for (int i = 0; i < str.length(); i++) {
				// These nodes carry no glyph bytes; only the seed has an array, of 32 zero bytes.
				AvlTreeByPosition node = new AvlTreeByPosition(ascii++, str.charAt(i));
				tree = tree.insert(node);
			}
		}
		inRef.close();
		return tree;
	}

	/**
	 * 以唯一性方式新建树
	 * 
	 * @param textFilePath
	 *            文件路径
	 * @return
	 * @throws IOException
	 */
	public static AvlTreeByPosition createUnique(String textFilePath)
			throws IOException {
		AvlTreeByPosition tree = new AvlTreeByPosition(0, ' ');
		BufferedReader inRef = new BufferedReader(new FileReader(textFilePath));
		String str;
		// The counter starts at 1, above the seed's 0, and each new key exceeds every key already
		// present. No insert is therefore a duplicate, and every character is kept, at 1, 2, 3 and
		// so on.
		int ascii = 1;
		while ((str = inRef.readLine()) != null) {
			for (int i = 0; i < str.length(); i++) {
				setExistFalse();
				AvlTreeByPosition node = new AvlTreeByPosition(ascii, str.charAt(i));
				tree = tree.insert(node);
				if (!exist) {
					ascii++;
				}
			}
		}
		inRef.close();
		return tree;
	}

	/**
	 * 以插入前设置位置的方式新建树
	 * 
	 * @param textFilePath
	 * @param binaryFilePath
	 * @return
	 * @throws IOException
	 */
	public static AvlTreeByPosition create(String textFilePath,
			String binaryFilePath) throws IOException {
		byte word[] = new byte[AvlTreeByPosition.BINARYVALUESIZE];
		// Seeded at -1 as in create(textFilePath), so the first character keeps position 0 and
		// its glyph.
		AvlTreeByPosition tree = new AvlTreeByPosition(-1, ' ', word);
		BufferedReader inText = new BufferedReader(new FileReader(textFilePath));
		FileInputStream inBinary = new FileInputStream(new File(binaryFilePath));

		String line;
		int ascii = 0;
		while ((line = inText.readLine()) != null) {
			// One glyph of BINARYVALUESIZE bytes is read per character of the line, in text order,
			// with none for line breaks.
			byte words[] = new byte[line.length() * BINARYVALUESIZE];
			inBinary.read(words, 0, words.length);
			for (int i = 0; i < line.length(); i++) {
				// Character i of a line takes bytes i*32 to i*32+31 of its block, for example 64
				// to 95 for i = 2.
				word = Arrays.copyOfRange(words, i * BINARYVALUESIZE, (i + 1)
						* BINARYVALUESIZE);
				AvlTreeByPosition node = new AvlTreeByPosition(ascii++, line.charAt(i),
						word);
				tree = tree.insert(node);
			}
		}
		inText.close();
		inBinary.close();
		return tree;
	}

	/**
	 * 新建树(建立字符与字库的对应关系)
	 * 把字库内字符对应放入文件树引用内
	 * 
	 * @param textFilePath
	 *            字符文本文件
	 * @param treeRefT
	 *            字符辞典树引用
	 * @param treeRefB
	 *            对应字库引用
	 * @return
	 * @throws IOException
	 */
	public static AvlTreeByPosition createWithBin(String textFilePath,
			AvlTreeByContent treeRefT, AvlTreeByPosition treeRefB) throws IOException {
		byte word[] = new byte[AvlTreeByPosition.BINARYVALUESIZE];
		AvlTreeByPosition tree = new AvlTreeByPosition(0, ' ', word);
		// Records which characters were already added. Its seed already holds a space, so spaces
		// never reach the result.
		AvlTreeByContent treeRefT1 = new AvlTreeByContent(0, ' ');

		BufferedReader inRef = new BufferedReader(new FileReader(textFilePath));
		String str;
		// Positions in the result start at 1 and advance only when a character is added, so they
		// are dense: for "abab", a gets 1 and b gets 2.
		int ascii = 1;
		while ((str = inRef.readLine()) != null) {
			for (int i = 0; i < str.length(); i++) {
				char c = str.charAt(i);
				AvlTreeByContent nodeT = new AvlTreeByContent(c);
				AvlTreeByPosition node = new AvlTreeByPosition(0, str.charAt(i));

				AvlTreeByContent nodeTmp = treeRefT.find(c);
				if (nodeTmp != null) {
					node.ascii = treeRefT.find(str.charAt(i)).getAscii();

					// The character's position in treeRefT is the key into treeRefB for its glyph;
					// the node then takes the running counter in its place.
					AvlTreeByPosition node1 = treeRefB.find(node.getAscii());
					node.binaryValue = node1.getBinaryValue();
					node.ascii = ascii;
					// 每个字符只插入一次
					if (treeRefT1.find(c) == null
							|| treeRefT1.find(c).getAscii() < 0) {
						// Recording the character in treeRefT1 right after adding it makes later
						// occurrences fail the check above.
						tree = tree.insert(node);
						treeRefT1 = treeRefT1.insert(nodeT);
						ascii++;
					}
				} else {
					// Characters missing from treeRefT are only echoed and get no position.
					System.out.println(str.charAt(i));
				}
			}
		}
		inRef.close();
		return tree;
	}

	private int ascii;
	private char value;
	private byte binaryValue[];
	private int height;
	AvlTreeByPosition left = null;
	AvlTreeByPosition right = null;

	public AvlTreeByPosition(int ascii, char value) {
		this.ascii = ascii;
		this.value = value;
		this.height = 0;
		this.left = null;
		this.right = null;
	}

	public AvlTreeByPosition(int ascii, char value, byte word[]) {
		this.ascii = ascii;
		this.value = value;
		this.binaryValue = word;
		this.height = 0;
		this.left = null;
		this.right = null;
	}

	/**
	 * Same balancing scheme as the character tree, keyed by position; the returned subtree root
	 * must be stored by the caller.
	 */
	public AvlTreeByPosition insert(AvlTreeByPosition node) {
		AvlTreeByPosition treeNew = this;
		if (node != null) {
			if (node.getAscii() < treeNew.getAscii()) {
				if (treeNew.left == null) {
					treeNew.left = node;
					treeNew.resetHeight();
				} else {
					treeNew.left = treeNew.left.insert(node);
				}
				// A missing child counts as height -1, so a left child of height 1 facing no right
				// child is a difference of 2.
				if ((treeNew.right == null && treeNew.left.height == 1)
						|| (treeNew.right != null && treeNew.left.height
								- treeNew.right.height == 2)) {
					if (node.ascii < treeNew.left.ascii) {
						treeNew = treeNew.singleRotateWithLeft();
					} else if (node.ascii > treeNew.left.ascii) {
						treeNew = treeNew.doubleRotateWithLeft();
					}
				}
			} else if (node.getAscii() > treeNew.getAscii()) {
				if (treeNew.right == null) {
					treeNew.right = node;
					treeNew.resetHeight();
				} else {
					treeNew.right = treeNew.right.insert(node);
				}
				if ((treeNew.left == null && treeNew.right.height == 1)
						|| (treeNew.left != null && treeNew.right.height
								- treeNew.left.height == 2)) {
					// Mirror of the left case: the right-right shape takes one rotation and the
					// right-left shape the double one.
					if (node.ascii > treeNew.right.ascii) {
						treeNew = treeNew.singleRotateWithRight();
					} else if (node.ascii < treeNew.right.ascii) {
						treeNew = treeNew.doubleRotateWithRight();
					}
				}
			} else {
				// An equal position is not inserted; only the shared flag records it.
				exist = true;
			}
		}
		treeNew.resetHeight();
		return treeNew;
	}

	/**
	 * Binary search by position, matching insert's ordering; it returns null when no node has that
	 * position.
	 */
	public AvlTreeByPosition find(int ascii) {
		AvlTreeByPosition node = this;
		if (ascii != node.ascii) {
			if (ascii < node.ascii) {
				if (node.left == null) {
					node = null;
				} else {
					node = node.left.find(ascii);
				}
			} else {
				if (node.right == null) {
					node = null;
				} else {
					node = node.right.find(ascii);
				}
			}
		}
		return node;
	}

	/**
	 * Lifts the left child to become the root; the old root takes the child's right subtree as its
	 * new left.
	 */
	private AvlTreeByPosition singleRotateWithLeft() {
		AvlTreeByPosition k2 = this;
		AvlTreeByPosition k1 = this.left;
		k2.left = k1.right;
		k1.right = k2;
		k2.resetHeight();
		k1.resetHeight();
		return k1;
	}

	private AvlTreeByPosition singleRotateWithRight() {
		AvlTreeByPosition k1 = this;
		AvlTreeByPosition k2 = this.right;
		k1.right = k2.left;
		k2.left = k1;
		k2.resetHeight();
		k1.resetHeight();
		return k2;
	}

	/**
	 * Turns the left-right shape into left-left by lifting the left child's right child, then
	 * applies the single left rotation.
	 */
	private AvlTreeByPosition doubleRotateWithLeft() {
		AvlTreeByPosition k3 = this;
		k3.left = k3.left.singleRotateWithRight();
		return k3.singleRotateWithLeft();
	}

	private AvlTreeByPosition doubleRotateWithRight() {
		AvlTreeByPosition k3 = this;
		k3.right = k3.right.singleRotateWithLeft();
		return k3.singleRotateWithRight();
	}

	/**
	 * A leaf has height 0; any other node is one more than its taller child.
	 */
	private void resetHeight() {
		if (this.left == null && this.right == null) {
			this.height = 0;
		} else if (this.left == null && this.right != null) {
			this.height = this.right.height + 1;
		} else if (this.left != null && this.right == null) {
			this.height = this.left.height + 1;
		} else {
			this.height = CommonFunc.max(this.left.height, this.right.height) + 1;
		}
	}

	public int getAscii() {
		return ascii;
	}

	public void setAscii(int ascii) {
		this.ascii = ascii;
	}

	public char getValue() {
		return value;
	}

	public void setValue(char value) {
		this.value = value;
	}

	public byte[] getBinaryValue() {
		return binaryValue;
	}

	public void setBinaryValue(byte[] binaryValue) {
		this.binaryValue = binaryValue;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * In-order walk, so rows come out by ascending position.
	 */
	public void print() {
		if (this.left != null) {
			this.left.print();
		}
		System.out.println(ascii + "\t" + height + "\t" + value);
		if (this.right != null) {
			this.right.print();
		}
	}

	public boolean hasLeft() {
		if (this.left != null) {
			return true;
		}
		return false;
	}

	public boolean hasRight() {
		if (this.right != null) {
			return true;
		}
		return false;
	}

	/**
	 * Shared by every tree of this class, and insert never clears it; callers reset it through
	 * setExistFalse before each insert they check.
	 */
	public static boolean exist = false;

	public static void setExistFalse() {
		exist = false;
	}

	/**
	 * Ten 'a' nodes get positions 1 to 10 because each counter value is new, so printing lists 11
	 * rows, starting with the seed at 0.
	 */
	public static void main(String[] args) {
		AvlTreeByPosition tree = new AvlTreeByPosition(0, 'a');
		AvlTreeByPosition node;
		int ascii = 1;
		for (int i = 0; i < 10; i++) {
			setExistFalse();
			node = new AvlTreeByPosition(ascii, 'a');
			tree = tree.insert(node);
			if (!exist) {
				ascii++;
			}
		}
		tree.print();
	}

}
