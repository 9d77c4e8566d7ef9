/*
 * Builds myhzk.txt and its binary file from hzk.txt and its records, keeping only the characters
 * in myinput.txt, in the order they first appear there. A dialog shows OK once both writes return.
 */
package com.lzy.project.dict;

import javax.swing.JOptionPane;

//1.在hzk.txt中找到myinput.txt中所出现的字
//2.生成myhzk.txt和它对应的二进制文件myhzk，保持顺序一致，其中myinput.txt中没有的字舍弃
public class BuildMyDictOK {

	static private String parentPath = "source/dict/";

	public static void main(String[] args) {
		AvlTreeByValue avlTreeByCharStandard = new AvlTreeByValue(parentPath + "hzk.txt", parentPath + "./hzk");
		AvlTreeByValue avlTreeByValueMy = new AvlTreeByValue(parentPath + "myinput.txt", avlTreeByCharStandard);
		AvlTreeByPosition avlTreeByPositionMy = avlTreeByValueMy.changeToTreeByPosition();
		avlTreeByPositionMy.writeToFile(parentPath + "myhzk.txt", parentPath + "myhzk");
		JOptionPane.showMessageDialog(null, "OK");
	}

}
