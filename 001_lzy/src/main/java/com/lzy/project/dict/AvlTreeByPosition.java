/*
 * Holds dictionary characters in an AVL tree ordered by their position number (asciiNew), so an
 * in-order walk returns them in the order their positions were assigned. A tree comes from a text
 * file alone, from a text file plus a binary file of 32-byte records, or from nodes inserted by a
 * caller such as AvlTreeByValue.changeToTreeByPosition. writeToFile then writes the characters as
 * text and their records as bytes, both in the same in-order sequence. The n-th character of the
 * text file therefore lines up with the n-th record of the binary file.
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

public class AvlTreeByPosition {
	
	/**
	 * Counts the characters written on the current text line. It is static, so every instance
	 * shares it, and each text write resets it at the start.
	 */
	private static int count = 0;
	private Node root;
	
	public AvlTreeByPosition(){
		
	}
	//使用已有的文本，生成字典树
	public AvlTreeByPosition(String textFilePath){
		BufferedReader inText;
		try {
			inText = new BufferedReader(new InputStreamReader(new FileInputStream(textFilePath), "UTF-8"));
			String line;
			// Positions keep counting across lines instead of restarting, so the first character
			// of line two gets the index after the last character of line one.
			int asciiNew = 0;
			while((line=inText.readLine())!=null){
				for(int i=0;i<line.length();i++){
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
	//使用已有的文本和二进制文件，生成字典树
	public AvlTreeByPosition(String textFilePath, String binaryFilePath){
		try (BufferedReader inText = new BufferedReader(new InputStreamReader(new FileInputStream(textFilePath), "UTF-8"));
				FileInputStream inBin = new FileInputStream(binaryFilePath)) {
			String line;
			int ascii = 0;
			byte[] word;
			while((line=inText.readLine())!=null){
				// Each character owns BINARY_VALUE_SIZE (32) bytes, and a whole line's worth is
				// read at once: a line of 94 characters takes 3008 bytes, and record i is the
				// slice from i*32 to (i+1)*32.
				byte[] words = new byte[line.length()*Node.BINARY_VALUE_SIZE];
				inBin.read(words, 0, words.length);
				for(int i=0;i<line.length();i++){									
					word = Arrays.copyOfRange(words, i*Node.BINARY_VALUE_SIZE,(i+1)*Node.BINARY_VALUE_SIZE);
					Node node = new Node(line.charAt(i), ascii, word);
					this.insert(node);
					ascii++;
				}				
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void insert(Node node){
		this.root = insert(node, this.root);
	}
	
	/**
	 * Recursive AVL insert keyed on asciiNew that returns the new subtree root. A key that is
	 * already present matches neither branch, so the new node is dropped and the tree is
	 * unchanged. Example: inserting positions 0, 1 and 2 leaves 0 with detHeight -2 once 2 lands
	 * right of 1; since 2 > 1, a single right rotation makes 1 the root.
	 */
	private Node insert(Node node, Node root){
		if(root == null)
			root = node;
		else if(node.getAsciiNew() < root.getAsciiNew()){
			root.setLeft(insert(node, root.getLeft()));
			// A value of 2 means the left side just grew too tall. The side of the left child
			// where the new key went picks the fix: the outer side gets a single rotation and the
			// inner side a double rotation.
			if(root.detHeight()==2)
				if(node.getAsciiNew() < root.getLeft().getAsciiNew())
					root = root.singleRotateWithLeft();
				else if(node.getAsciiNew() > root.getLeft().getAsciiNew())
					root = root.doubleRotateWithLeft();
		}
		else if(node.getAsciiNew() > root.getAsciiNew()){
			root.setRight(insert(node, root.getRight()));
			if(root.detHeight()==-2)
				if(node.getAsciiNew() > root.getRight().getAsciiNew())
					root = root.singleRotateWithRight();
				else if(node.getAsciiNew() < root.getRight().getAsciiNew())
					root = root.doubleRotateWithRight();
		}
		// Heights are recomputed on the way back up, after any rotation; otherwise later balance
		// checks would read stale heights.
		root.resetHeight();
		return root;
	}
	
	public Node find(int asciiNew){
		return find(asciiNew, this.root);
	}
	
	/**
	 * Binary search on asciiNew that returns null when no node has that position.
	 */
	private Node find(int asciiNew, Node node){
		if(node == null)
			return null;
		else if(node.getAsciiNew() == asciiNew)
			return node;
		else if(asciiNew > node.getAsciiNew())
			return find(asciiNew, node.getRight());
		else
			return find(asciiNew, node.getLeft());
	}
	
	public void print(){
		// An empty tree prints nothing.
		if(this.root != null)
			print(this.root);
	}
	
	private void print(Node node){
		if(node.getLeft() != null)
			print(node.getLeft());
		node.print();
		if(node.getRight() != null)
			print(node.getRight());
	}
	
	/**
	 * Text is written before binary, and both walks visit nodes in the same in-order sequence, so
	 * the two files stay aligned record by record.
	 */
	public void writeToFile(String textFilePath, String binFilePath){
		writeToFileWithText(textFilePath);
		writeToFileWithBin(binFilePath);
	}
	
	public void writeToFileWithText(String textFilePath){
		try (PrintWriter outText = new PrintWriter(new OutputStreamWriter(new FileOutputStream(textFilePath), "UTF-8"))) {
			// Reset here so the line breaks in this file do not depend on any earlier write.
			count = 0;
			// An empty tree writes an empty file.
			if(this.root != null)
				writeToFile(this.root, outText);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}			
	}
	
	public void writeToFileWithBin(String binFilePath){
		try (FileOutputStream outBin = new FileOutputStream(binFilePath)) {
			if(this.root != null)
				writeToFile(this.root, outBin);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 		
	}
	
	private void writeToFile(Node node, PrintWriter outText) throws IOException{
		if(node.getLeft() != null)
			writeToFile(node.getLeft(), outText);	
		outText.print(node.getValue());
		count++;
		// A line break follows every 94 characters, so each line holds 94 characters except
		// possibly the last.
		if(count == 94){
			outText.println();
			count = 0;
		}
		if(node.getRight() != null)
			writeToFile(node.getRight(), outText);	
	}
	
	private void writeToFile(Node node, FileOutputStream outBin) throws IOException{
		if(node.getLeft() != null)
			writeToFile(node.getLeft(), outBin);	
		// Records are written back to back with no separator, so a reader splits them by the fixed
		// 32-byte size.
		byte[] word = node.getBinaryValue();
		outBin.write(word);
		if(node.getRight() != null)
			writeToFile(node.getRight(), outBin);	
	}


	
	/**
	 * Loads the standard dictionary from hzk.txt and its binary file, keeps only the characters
	 * found in myinput.txt, reorders them by position and writes myhzk.txt with its binary file.
	 */
	public static void main(String[] args) { 
			AvlTreeByValue avlTreeByCharStandard = new AvlTreeByValue("source/dict/hzk.txt", "source/dict/hzk");
			AvlTreeByValue avlTreeByValueMy = new AvlTreeByValue("source/dict/myinput.txt", avlTreeByCharStandard);
			AvlTreeByPosition avlTreeByPositionMy = avlTreeByValueMy.changeToTreeByPosition();			
			avlTreeByPositionMy.writeToFile("source/dict/myhzk.txt", "source/dict/myhzk");
			
			System.out.println("End");
	}

}
