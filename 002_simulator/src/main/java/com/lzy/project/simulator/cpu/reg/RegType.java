package com.lzy.project.simulator.cpu.reg;

/**
 * 寄存器类型<br>
 * <ol>
 * <li>GENERAL - 常规寄存器</li>
 * <li>C0      - C0</li>
 * </ol>
 */
public enum RegType {
	/** 常规寄存器 */
	GENERAL,
	/** C0 */
	C0;
}
