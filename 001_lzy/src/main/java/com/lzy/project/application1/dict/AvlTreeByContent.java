/*
 * Builds a self-balancing binary search tree of characters read from text files, ordered by each
 * node's char value. Each node also carries an integer position and, in some builders, a block of
 * glyph bytes. The static builders read a file line by line, make one node per character and pass
 * it to insert. insert places the node recursively, rebalances with single or double rotations and
 * returns the subtree's possibly new root, which the caller must keep. A character already present
 * is not added; the shared static exist flag is set instead, and find(char) then maps a character
 * to the position stored with it.
 */
package com.lzy.project.application1.dict;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * 利用AVL平衡树建立字符索引
 * 
 */
public class AvlTreeByContent {
	/**
	 * Bytes per character glyph; create(text, binary) cuts each line's block of the binary file
	 * into pieces of this size.
	 */
	public static final int BINARYVALUESIZE = 32;

	/**
	 * 新建树<br />
	 * 根据文件建立相应的AVL平衡树
	 * 
	 * @param textFilePath
	 *            文件路径
	 * @return
	 * @throws IOException
	 */
	public static AvlTreeByContent create(String textFilePath)
			throws IOException {
		// The seed root holds the space character at position -1, so any space read from the file
		// is dropped as a duplicate and looks up -1, where the position trees keep their blank
		// seed; position 0 is the first character's, as there.
		AvlTreeByContent tree = new AvlTreeByContent(-1, ' ');
		BufferedReader inRef = new BufferedReader(new FileReader(textFilePath));
		String str;
		int ascii = 0;
		// Positions count the characters of every line in reading order, line breaks excluded. For
		// "abca", a gets 0, b gets 1 and c gets 2, and the second a, at 3, is dropped as a
		// duplicate, so each character keeps its first position.
		while ((str = inRef.readLine()) != null) {
			for (int i = 0; i < str.length(); i++) {
				AvlTreeByContent node = new AvlTreeByContent(ascii++,
						str.charAt(i));
				tree = tree.insert(node);
			}
		}
		inRef.close();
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
	public static AvlTreeByContent createWithBin(String textFilePath,
			AvlTreeByContent treeRefT, AvlTreeByPosition treeRefB)
			throws IOException {
		// Seeded with a space at position 0. Each character found in treeRefT gets a running
		// position and the glyph bytes that treeRefB holds at the character's treeRefT position.
		AvlTreeByContent tree = new AvlTreeByContent(0, ' ');
		BufferedReader inRef = new BufferedReader(new FileReader(textFilePath));
		String str;
		int ascii = 0;
		while ((str = inRef.readLine()) != null) {
			for (int i = 0; i < str.length(); i++) {
				AvlTreeByContent node = new AvlTreeByContent(
						str.charAt(i));

				// Characters absent from treeRefT are only echoed to standard output and take no
				// position.
				AvlTreeByContent nodeTmp = treeRefT.find(str.charAt(i));
				if (nodeTmp != null) {
					node.ascii = treeRefT.find(str.charAt(i)).ascii;

					// The position read from treeRefT serves first as the key into treeRefB for
					// the glyph, then the running counter replaces it.
					AvlTreeByPosition node1 = treeRefB.find(node.getAscii());
					node.binaryValue = node1.getBinaryValue();
					// The counter advances for every character found, repeats included, so in
					// "xyx" the second x takes 2 before being dropped as a duplicate.
					node.ascii = ascii++;
					tree = tree.insert(node);
				} else {
					System.out.println(str.charAt(i));
				}
			}
		}
		inRef.close();
		return tree;
	}

	/**
	 * 以唯一性方式新建树(基于ASCII码)<br />
	 * 根据文件建立相应的AVL平衡树
	 * 
	 * @param textFilePath
	 *            文件路径
	 * @return
	 * @throws IOException
	 */
	public static AvlTreeByContent createUnique(String textFilePath)
			throws IOException {
		AvlTreeByContent tree = new AvlTreeByContent(0, ' ');
		BufferedReader inRef = new BufferedReader(new FileReader(textFilePath));
		String str;
		int ascii = 0;
		while ((str = inRef.readLine()) != null) {
			for (int i = 0; i < str.length(); i++) {
				// Clearing the shared flag before each insert lets the check below tell whether
				// the character was new. The counter advances only then, so positions are dense
				// over distinct characters: "abab" gives a=0 and b=1.
				setExistFalse();
				AvlTreeByContent node = new AvlTreeByContent(ascii,
						str.charAt(i));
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
	public static AvlTreeByContent create(String textFilePath,
			String binaryFilePath) throws IOException {
		AvlTreeByContent tree = new AvlTreeByContent(0, ' ');
		BufferedReader inText = new BufferedReader(new FileReader(textFilePath));
		FileInputStream inBinary = new FileInputStream(
				new File(binaryFilePath));

		String line;
		int ascii = 0;
		while ((line = inText.readLine()) != null) {
			// Reads one glyph per character of the line in text order, none for line breaks.
			byte words[] = new byte[line.length() * BINARYVALUESIZE];
			inBinary.read(words, 0, words.length);
			for (int i = 0; i < line.length(); i++) {
				// Character i takes bytes i*32 to i*32+31 of the line's block; the third
				// character, for example, takes bytes 64 to 95.
				byte word[] = Arrays.copyOfRange(words, i * BINARYVALUESIZE, (i + 1)
						* BINARYVALUESIZE);
				AvlTreeByContent node = new AvlTreeByContent(ascii++,
						line.charAt(i), word);
				tree = tree.insert(node);
			}
		}
		inText.close();
		inBinary.close();
		return tree;
	}

	/**
	 * The position or counter value a builder assigns; the tree is not ordered by it.
	 */
	private int ascii;
	private char value;
	private byte binaryValue[];
	/**
	 * Height of the subtree rooted here, 0 for a leaf; resetHeight keeps it current after inserts
	 * and rotations.
	 */
	private int height;
	AvlTreeByContent left = null;
	AvlTreeByContent right = null;

	public AvlTreeByContent(char value) {
		this(0, value);
	}

	public AvlTreeByContent(int ascii, char value) {
		this.ascii = ascii;
		this.value = value;
		this.height = 0;
		this.left = null;
		this.right = null;
	}

	public AvlTreeByContent(int ascii, char value, byte word[]) {
		this.ascii = ascii;
		this.value = value;
		this.binaryValue = word;
		this.height = 0;
		this.left = null;
		this.right = null;
	}

	/**
	 * Recursive insert keyed on value. It returns this subtree's root after any rotation, so
	 * callers must store the result, as in tree = tree.insert(node).
	 */
	public AvlTreeByContent insert(AvlTreeByContent node) {
		AvlTreeByContent treeNew = this;
		if (node != null) {
			if (node.value < treeNew.value) {
				if (treeNew.left == null) {
					treeNew.left = node;
					treeNew.resetHeight();
				} else {
					treeNew.left = treeNew.left.insert(node);
				}
				// A missing child counts as height -1, so a left child of height 1 facing no right
				// child is already a difference of 2.
				if ((treeNew.right == null && treeNew.left.height == 1)
						|| (treeNew.right != null && treeNew.left.height
								- treeNew.right.height == 2)) {
					// A node that went into the left child's left subtree needs one rotation; one
					// that went into its right subtree needs the double rotation.
					if (node.value < treeNew.left.value) {
						treeNew = treeNew.singleRotateWithLeft();
					} else if (node.value > treeNew.left.value) {
						treeNew = treeNew.doubleRotateWithLeft();
					}
				}
			} else if (node.value > treeNew.value) {
				if (treeNew.right == null) {
					treeNew.right = node;
					treeNew.resetHeight();
				} else {
					treeNew.right = treeNew.right.insert(node);
				}
				// Mirror of the left case: the right-right shape takes one rotation and the
				// right-left shape the double one.
				if ((treeNew.left == null && treeNew.right.height == 1)
						|| (treeNew.left != null && treeNew.right.height
								- treeNew.left.height == 2)) {
					if (node.value > treeNew.right.value) {
						treeNew = treeNew.singleRotateWithRight();
					} else if (node.value < treeNew.right.value) {
						treeNew = treeNew.doubleRotateWithRight();
					}
				}
			} else {
				// An equal value is not inserted; only the static flag records the hit.
				exist = true;
			}
		}
		// Recomputed after any child change or rotation, so that ancestors further up read the new
		// height.
		treeNew.resetHeight();
		return treeNew;
	}

	public AvlTreeByContent find(int ascii) {
		AvlTreeByContent node = this;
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
	 * Descends by char value, matching insert's ordering, and returns null when the character is
	 * absent.
	 */
	public AvlTreeByContent find(char value) {
		AvlTreeByContent node = this;
		if (value != node.value) {
			if (value < node.value) {
				if (node.left == null) {
					node = null;
				} else {
					node = node.left.find(value);
				}
			} else {
				if (node.right == null) {
					node = null;
				} else {
					node = node.right.find(value);
				}
			}
		}
		return node;
	}

	/**
	 * Lifts the left child to become the subtree root, and the old root takes the child's right
	 * subtree as its left. The old root's height is reset first because the new root's height
	 * depends on it.
	 */
	private AvlTreeByContent singleRotateWithLeft() {
		AvlTreeByContent k2 = this;
		AvlTreeByContent k1 = this.left;
		k2.left = k1.right;
		k1.right = k2;
		k2.resetHeight();
		k1.resetHeight();
		return k1;
	}

	private AvlTreeByContent singleRotateWithRight() {
		AvlTreeByContent k1 = this;
		AvlTreeByContent k2 = this.right;
		k1.right = k2.left;
		k2.left = k1;
		k2.resetHeight();
		k1.resetHeight();
		return k2;
	}

	/**
	 * First lifts the left child's right child above it, turning the left-right shape into
	 * left-left, then applies the single left rotation.
	 */
	private AvlTreeByContent doubleRotateWithLeft() {
		AvlTreeByContent k3 = this;
		k3.left = k3.left.singleRotateWithRight();
		return k3.singleRotateWithLeft();
	}

	private AvlTreeByContent doubleRotateWithRight() {
		AvlTreeByContent k3 = this;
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
	 * In-order walk, so lines come out in ascending char order, each with position, height,
	 * character and numeric code.
	 */
	public void print() {
		if (this.left != null) {
			this.left.print();
		}
		System.out.println(ascii + "\t" + height + "\t" + value + " " + (int) value);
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
	 * Shared by all trees of this class, and insert never clears it, so a builder must reset it
	 * before each insert whose outcome it reads.
	 */
	public static boolean exist = false;

	public static void setExistFalse() {
		exist = false;
	}

	/**
	 * The third insert unbalances a: its right child b has height 1 and a has no left child.
	 * Because c > b, a single rotation makes b the root, with a and c beneath it.
	 */
	public static void main(String[] args) {
		AvlTreeByContent tree = new AvlTreeByContent('a');
		AvlTreeByContent node = new AvlTreeByContent('b');
		tree = tree.insert(node);
		node = new AvlTreeByContent('c');
		tree = tree.insert(node);
		tree.print();
	}

}
