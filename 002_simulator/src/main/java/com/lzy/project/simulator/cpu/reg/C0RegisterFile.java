/*
 * Holds 32 coprocessor register values in an int array; reset zeroes them and sets the IR_BIT_SET
 * bits in the STATUS slot.
 */
package com.lzy.project.simulator.cpu.reg;

import com.lzy.project.simulator.util.C0Util;
import com.lzy.project.simulator.util.ExceptionUtil;

import java.util.Arrays;

public class C0RegisterFile {
	public static final int C0_REGISTER_NUM = 32;

	private int[] regFile = new int[C0_REGISTER_NUM];
	
	public C0RegisterFile() {
		reset();
	}
	
	/**
	 * 初始化
	 */
	public void reset(){
		//初始化寄存器
		Arrays.fill(regFile, 0);
		regFile[C0Util.STATUS] |= ExceptionUtil.IR_BIT_SET;
	}
	
	/**
	 * 读寄存器<br>
	 * @param index
	 * @return 
	 */
	public int read(int index){
		// Masking with 0x1f wraps any index into 0..31, so index 33 reads register 1 instead of
		// throwing.
		return regFile[index & 0x1f];
	}
	
	/**
	 * 写寄存器
	 * @param index
	 * @param data
	 */
	public void write(int index, int data){
		//保证寄存器号合法
		index &= 0x1f;
		// Unlike RegisterFile, slot 0 here accepts writes.
		regFile[index] = data;
	}

}
