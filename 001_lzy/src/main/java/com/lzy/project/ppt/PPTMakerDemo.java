/*
 * Entry point that creates a VGA frame and makes it visible.
 */
package com.lzy.project.ppt;

public class PPTMakerDemo {
	public static void main(String[] args) {
		VGA pptMaker=new VGA();
		pptMaker.setVisible(true);
	}

}
