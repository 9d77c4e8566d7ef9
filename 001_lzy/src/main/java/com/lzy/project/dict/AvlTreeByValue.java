/*
 * Holds dictionary characters in an AVL tree ordered by the character itself, which makes it the
 * lookup side of the dictionary tools. A standard tree is loaded from a text file plus a binary
 * file of 32-byte records. A second tree is built from a user's text file, taking each character's
 * record from the standard tree through find and ending the program if a character is missing.
 * changeToTreeByPosition copies the result into an AvlTreeByPosition keyed by position, which
 * restores reading order before the files are written.
 */
package com.lzy.project.dict;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Arrays;

import javax.swing.JOptionPane;

public class AvlTreeByValue {

	/**
	 * Counts the characters on the current text line. It is static, so all instances share it, and
	 * each text write resets it first.
	 */
	private static int count = 0;
	private Node root;

	public AvlTreeByValue() {

	}

	// 使用已有的文本，生成字典树
	public AvlTreeByValue(String textFilePath) {
		BufferedReader inText;
		try {
			inText = new BufferedReader(new InputStreamReader(new FileInputStream(textFilePath), "UTF-8"));
			String line;
			int asciiNew = 0;
			while ((line = inText.readLine()) != null) {
				System.out.println(line);
				for (int i = 0; i < line.length(); i++) {
					Node node = new Node(line.charAt(i), asciiNew);
					this.insert(node);
					asciiNew++;
				}
			}
			inText.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 1.读文本
	// 2.找新ascii
	// 3.查找旧库给出二维码
	// 4.字典树
	// use avlTreeByValueStandard to make avlTreeByValueMy
	public AvlTreeByValue(String textFilePath, AvlTreeByValue avlTreeByValueStandard) {
		BufferedReader inText;
		try {
			inText = new BufferedReader(new InputStreamReader(new FileInputStream(textFilePath), "UTF-8"));
			String line;
			// Every character read advances the position, duplicates included. For input "abca",
			// a, b and c get 0, 1 and 2; the second a gets 3 but insert drops it because a is
			// already a key, so later positions keep the gap.
			int ascii = 0;
			while ((line = inText.readLine()) != null) {
				for (int i = 0; i < line.length(); i++) {
					Node node = new Node(line.charAt(i), ascii);
					// The lookup uses only the character value; the found node's position in the
					// standard file is not carried over.
					Node nodeFind = avlTreeByValueStandard.find(node.getValue());
					if (nodeFind == null) {
						// A character missing from the standard dictionary ends the whole program
						// after the dialog, with a failure status, before anything is written.
						JOptionPane.showMessageDialog(null, node.getValue() + " is not found! " + ascii);
						System.exit(1);
					}
					// The new node shares the standard node's byte array instead of holding a
					// copy.
					node.setBinaryValue(nodeFind.getBinaryValue());
					this.insert(node);
					ascii++;
				}
			}
			inText.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 使用已有的文本和二进制文件，生成字典树
	public AvlTreeByValue(String textFilePath, String binaryFilePath) {
		try (BufferedReader inText = new BufferedReader(new InputStreamReader(new FileInputStream(textFilePath), "UTF-8"));
				FileInputStream inBin = new FileInputStream(binaryFilePath)) {
			String line;
			int ascii = 0;
			byte[] word;
			while ((line = inText.readLine()) != null) {
				// Reads 32 bytes per character for the whole line, the same layout
				// AvlTreeByPosition reads.
				byte[] words = new byte[line.length() * Node.BINARY_VALUE_SIZE];
				inBin.read(words, 0, words.length);
				for (int i = 0; i < line.length(); i++) {
					// The postfix ascii++ gives this node the current count and then advances the
					// count.
					Node node = new Node(line.charAt(i), ascii++);
					word = Arrays.copyOfRange(words, i * Node.BINARY_VALUE_SIZE, (i + 1) * Node.BINARY_VALUE_SIZE);
					node.setBinaryValue(word);
					this.insert(node);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void insert(Node node) {
		this.root = insert(node, this.root);
	}

	/**
	 * Same AVL insert as AvlTreeByPosition but keyed on the char value, so a repeated character
	 * keeps its first node along with that node's position and record. Example: after inserting
	 * 'c' and 'a', 'b' goes right of 'a', which gives 'c' a detHeight of 2; since 'b' > 'a', the
	 * double rotation makes 'b' the root.
	 */
	private Node insert(Node node, Node root) {
		if (root == null)
			root = node;
		else if (node.getValue() < root.getValue()) {
			root.setLeft(insert(node, root.getLeft()));
			if (root.detHeight() == 2)
				if (node.getValue() < root.getLeft().getValue())
					root = root.singleRotateWithLeft();
				else if (node.getValue() > root.getLeft().getValue())
					root = root.doubleRotateWithLeft();
		} else if (node.getValue() > root.getValue()) {
			root.setRight(insert(node, root.getRight()));
			if (root.detHeight() == -2)
				if (node.getValue() > root.getRight().getValue())
					root = root.singleRotateWithRight();
				else if (node.getValue() < root.getRight().getValue())
					root = root.doubleRotateWithRight();
		}
		root.resetHeight();
		return root;
	}

	public Node find(char value) {
		return find(value, this.root);
	}

	private Node find(char value, Node node) {
		if (node == null)
			return null;
		else if (node.getValue() == value)
			return node;
		else if (value > node.getValue())
			return find(value, node.getRight());
		else
			return find(value, node.getLeft());
	}

	public void print() {
		// An empty tree prints nothing.
		if (this.root != null)
			print(this.root);
	}

	private void print(Node node) {
		if (node.getLeft() != null)
			print(node.getLeft());
		node.print();
		if (node.getRight() != null)
			print(node.getRight());
	}

	/**
	 * In-order walk that inserts a fresh node into the target for each entry, keeping the value,
	 * the position and the same byte array. The target rebalances by position, so the order of
	 * insertion changes only the target's shape, not its in-order result.
	 */
	private void changeToTreeByPositionImp(Node node, AvlTreeByPosition avlTreeByPosition) {
		if (node.getLeft() != null)
			this.changeToTreeByPositionImp(node.getLeft(), avlTreeByPosition);
		Node nodeNew = new Node(node.getValue(), node.getAsciiNew(), node.getBinaryValue());
		avlTreeByPosition.insert(nodeNew);
		if (node.getRight() != null)
			changeToTreeByPositionImp(node.getRight(), avlTreeByPosition);
	}

	public AvlTreeByPosition changeToTreeByPosition() {
		// For an empty tree nothing is inserted, and the returned tree's root stays null.
		AvlTreeByPosition avlTreeByPosition = new AvlTreeByPosition();
		// An empty tree gives an empty one.
		if (this.root != null)
			changeToTreeByPositionImp(this.root, avlTreeByPosition);
		return avlTreeByPosition;
	}

	/**
	 * Writes characters in ascending char order, 94 to a line, the same way the position tree's
	 * writer does.
	 */
	public void writeToFileWithText(String textFilePath) {
		PrintWriter outText;
		try {
			count = 0;
			outText = new PrintWriter(new OutputStreamWriter(new FileOutputStream(textFilePath), "UTF-8"));
			writeToFile(this.root, outText);
			outText.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void writeToFileWithBin(String binFilePath) {
		FileOutputStream outBin;
		try {
			outBin = new FileOutputStream(binFilePath);
			writeToFile(this.root, outBin);
			outBin.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writeToFile(Node node, PrintWriter outText) throws IOException {
		if (node.getLeft() != null)
			writeToFile(node.getLeft(), outText);
		outText.print(node.getValue());
		count++;
		if (count == 94) {
			outText.println();
			count = 0;
		}
		if (node.getRight() != null)
			writeToFile(node.getRight(), outText);
	}

	private void writeToFile(Node node, FileOutputStream outBin) throws IOException {
		if (node.getLeft() != null)
			writeToFile(node.getLeft(), outBin);
		byte[] word = node.getBinaryValue();
		outBin.write(word);
		if (node.getRight() != null)
			writeToFile(node.getRight(), outBin);
	}

	/**
	 * Loads a tree from text only, which leaves every binary record null, prints all nodes in
	 * character order and then looks up 'a'.
	 */
	public static void main(String[] args) {

		AvlTreeByValue avlTreeByValue = new AvlTreeByValue("source/simulator/vga/myhzk.txt");
		Node node = null;
		avlTreeByValue.print();
		char c = 'a';
		node = avlTreeByValue.find(c);
		if (node == null) {
			System.out.println("not found");
		} else {
			node.print();
		}
	}

}
