/*
 * Names 32 registers with fixed numbers 0 to 31; slots 9 and 11 to 14 carry coprocessor names
 * instead of temporary ones. A static map filled once at class load turns any of these names into
 * its number for find.
 */
package com.lzy.project.simulator.cpu.reg;

import java.util.HashMap;
import java.util.Map;

/**
 * C0<br>
 * 协处理器<br>
 */
public enum C0Register {
	//常规寄存器
	$ZERO(0),
	$AT(1),
	$V0(2),
	$V1(3),
	$A0(4),
	$A1(5),
	$A2(6),
	$A3(7),
	$T0(8),
	//C0寄存器
	$COUNTER(9),
	$T2(10),
	$COMPARE(11),
	$STATUS(12),
	$CAUSE(13),
	$EPC(14),
	$T7(15),
	$S0(16),
	$S1(17),
	$S2(18),
	$S3(19),
	$S4(20),
	$S5(21),
	$S6(22),
	$S7(23),
	$T8(24),
	$T9(25),
	$K0(26),
	$K1(27),
	$GP(28),
	$SP(29),
	$FP(30),
	$RA(31);
	
	private int regNum;
	/** 给定名称查找寄存器 */
	private static Map<String, Integer> regMap = new HashMap<String, Integer>();
	static{
		for(C0Register reg : values()) {
			regMap.put(reg.name().toLowerCase(), reg.getNum());
		}
		
		// Adds the aliases r0 to r31 and $r0 to $r31 after the enum names; none of the enum names
		// clash with these keys.
		for(int i = 0; i < 32; i++){
			regMap.put("r"+i, i);
			regMap.put("$r"+i, i);
		}
	}

	private C0Register(int regNum) {
		this.regNum = regNum;
	}

	public int getNum() {
		return regNum;
	}

	/**
	 * 根据寄存器名称查找寄存器<br>
	 * 不区分大小写
	 * @param name
	 * @return 存在该名字的寄存器，返回该寄存器编号；否则返回null
	 */
	public static Integer find(String name) {
		// Lowercasing means "$EPC" and "R14" both give 14; an unknown name gives null.
		return regMap.get(name.toLowerCase());
	}
}
