package com.lzy.project.simulator.cpu.reg;

import java.util.Arrays;

public class RegisterFile {
	public static final int GENERAL_REGISTER_NUM = 32;

	private int[] regFile = new int[GENERAL_REGISTER_NUM];
	
	public RegisterFile() {
		reset();
	}
	
	/**
	 * 初始化
	 */
	public void reset(){
		//初始化寄存器
		Arrays.fill(regFile, 0);
		//初始化GP,SP
		regFile[GeneralRegister.$GP.getNum()] = 56320;
		// After reset only $GP (56320, 0xDC00) and $SP (786432, 0xC0000) are nonzero.
		regFile[GeneralRegister.$SP.getNum()] = 786432;
	}
	
	/**
	 * 读寄存器<br>
	 * @param index
	 * @return 
	 */
	public int read(int index){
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
		//$0不可写
		if(index != 0){
			// Index 32 masks to 0, so it is ignored as well.
			regFile[index] = data;
		}
	}

}
