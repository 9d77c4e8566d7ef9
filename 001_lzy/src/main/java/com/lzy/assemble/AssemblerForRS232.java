/*
 * Writes the assembled words as a big-endian binary frame in place of coe text: a zero type word,
 * the code length in bytes, BASE, each word, and a closing zero word. Because it extends
 * AssemblerForStandCoe, run both assembles and saves.
 */
package com.lzy.assemble;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 汇编并保存为串口发送的帧：in.asm 汇编为 out.bin
 * 帧为：类型0、代码字节数、基址0x00008C00（各4字节，高字节在前），代码，4个0字节
 */
public class AssemblerForRS232 extends AssemblerForStandCoe {
	
	public AssemblerForRS232() {
		setOutFile("out.bin");
	}
	
	@Override
	public void save() {
		
		if (code == null)
			return;
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(getOutFile()));
			out.writeInt(0);
			// The length is in bytes, four per word; two words give 8.
			out.writeInt(code.length * 4);
			out.writeInt(BASE);
			for (int word : code) {
				out.writeInt(word);
			}
			out.writeInt(0);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
