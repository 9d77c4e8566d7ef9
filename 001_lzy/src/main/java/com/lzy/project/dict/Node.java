/*
 * Tree node shared by both AVL trees, holding a character, its position number, a 32-byte binary
 * record, child links and a cached height. Both trees call detHeight and the rotation methods from
 * their insert. Each rotation returns the new subtree root, which the caller must store in place
 * of the old one. Heights follow the rule that a leaf is 0 and a missing child counts as -1.
 */
package com.lzy.project.dict;

import com.lzy.project.application1.dict.CommonFunc;

public class Node {

	/**
	 * Returning -1 for null makes a missing child one below a leaf, so a node with only a leaf on
	 * its left has detHeight 0 - (-1) = 1.
	 */
	private static int getNodeHeigh(Node node){
		if(node == null)
			return -1;
		else
			return node.height;
	}
	private char value;
	private int asciiNew;
	private int height;
	public static final int BINARY_VALUE_SIZE = 32;	
	private byte[] binaryValue;
	private Node left;
	private Node right;
	
	public Node(char value){
		// A position of -1 marks a node that has no position assigned.
		this(value, -1, null);
	}

	public Node(char value, int asciiNew){
		this(value, asciiNew, null);
	}
	
	public Node(char value, int asciiNew, byte[] binaryValue){
		this.value = value;
		this.asciiNew = asciiNew;
		this.binaryValue = binaryValue;
		this.height = 0;
		this.left = null;
		this.right = null;
	}
	
	public Node(Node n){
		// Shares the source node's byte array; the children and the height are not copied.
		this(n.value, n.asciiNew, n.binaryValue);
	}
	
	/**
	 * Lifts the left child k1 above this node, and k1's right subtree becomes this node's left.
	 * This node's height is reset first because k1's new height depends on it.
	 */
	public Node singleRotateWithLeft(){
		Node k1 = this.getLeft();
		this.setLeft(k1.getRight());
		k1.setRight(this);
		this.resetHeight();
		k1.resetHeight();
		return k1;		
	}
	
	public Node singleRotateWithRight(){
		Node k2 = this.getRight();
		this.setRight(k2.getLeft());
		k2.setLeft(this);
		this.resetHeight();
		k2.resetHeight();
		return k2;		
	}
	
	/**
	 * Used when the left child leans right: the left child is rotated first, then this node is
	 * rotated with its new left child.
	 */
	public Node doubleRotateWithLeft(){
		this.left = this.left.singleRotateWithRight();
		return this.singleRotateWithLeft();		
	}
	
	public Node doubleRotateWithRight(){
		this.right = this.right.singleRotateWithLeft();
		return this.singleRotateWithRight();
	}
	
	/**
	 * Height is one more than the taller child, or 0 for a leaf, so both children must already
	 * hold correct heights.
	 */
	public void resetHeight(){
		if(this.left == null && this.right == null)
			this.height = 0;
		else if(this.left == null && this.right != null)
			this.height = this.right.height + 1;
		else if(this.left != null && this.right == null)
			this.height = this.left.height + 1;
		else 
			this.height = CommonFunc.max(this.left.height, this.right.height) + 1;
	}
	
	/**
	 * Positive when the left side is taller; a value of 2 or -2 triggers a rotation in the trees'
	 * insert.
	 */
	public int detHeight(){
		return getNodeHeigh(this.left) - getNodeHeigh(this.right);
	}

	public char getValue() {
		return value;
	}

	public void setValue(char value) {
		this.value = value;
	}

	public int getAsciiNew() {
		return asciiNew;
	}

	public void setAsciiNew(int asciiNew) {
		this.asciiNew = asciiNew;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public byte[] getBinaryValue() {
		return binaryValue;
	}

	public void setBinaryValue(byte[] binaryValue) {
		this.binaryValue = binaryValue;
	}

	public Node getLeft() {
		return left;
	}

	public void setLeft(Node left) {
		this.left = left;
	}

	public Node getRight() {
		return right;
	}

	public void setRight(Node right) {
		this.right = right;
	}

	public void print(){
		System.out.println("value: "+this.value+"\tasciiReal: "+(int)this.value+"\tasciiNew: "+this.asciiNew+"\theight: "+this.height);
	}

}
