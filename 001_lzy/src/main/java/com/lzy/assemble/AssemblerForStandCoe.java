/*
 * Makes run call save right after assembling, so a single call writes the output file.
 */
package com.lzy.assemble;

/**
 * 汇编并直接保存：in.asm 汇编为 out.coe
 */
public class AssemblerForStandCoe extends AssemblerForCoe {
	
	@Override
	public void run() {
		super.run();
		save();
	}
}
