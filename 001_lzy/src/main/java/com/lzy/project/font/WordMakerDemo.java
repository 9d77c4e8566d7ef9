/*
 * Runs a WordMake job, then shows an "OK" dialog once run() returns.
 */
package com.lzy.project.font;

import javax.swing.JOptionPane;

public class WordMakerDemo
{
	public static void main(String[] args)
	{
		WordMake wordMake = new WordMake();
		
		wordMake.run();
		
		// 程序运行结束显示
		JOptionPane.showMessageDialog(null, "OK");
	}
}
