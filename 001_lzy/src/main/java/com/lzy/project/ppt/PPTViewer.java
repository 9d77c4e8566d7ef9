/*
 * Entry point that opens a VGA1 frame with its default file names under the current directory and
 * shows it.
 */
package com.lzy.project.ppt;

public class PPTViewer {

	public static void main(String[] args) {
		VGA1 myFrame=new VGA1();
		myFrame.setVisible(true);
	}

}
